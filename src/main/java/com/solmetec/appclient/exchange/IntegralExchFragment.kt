/*
 * Collects a name, phone and address for redeeming one commodity and submits them through
 * IntegralViewModel. initView reads commodityId from the fragment arguments and obtains the view
 * model; it must run before initData, whose helpers dereference viewModel with !!. Edits to any of
 * the three fields re-evaluate whether the submit button is enabled. The view model's state
 * LiveData then drives the exit: success returns RESULT_OK to the caller, and an error closes the
 * screen.
 */
package com.solmetec.appclient.exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.integral.IntegralActivity
import com.solmetec.appclient.integral.IntegralViewModel
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType

class IntegralExchFragment : CustomFragment(), TextWatcher {
    override fun getContentId(): Int {
        return R.layout.fragmnet_integralexch
    }
    var  viewModel: IntegralViewModel?=null
    var commodityId:String?=null
    override fun initView() {
        commodityId = arguments?.getString("commodityId")
        viewModel = AppUntil.obtainViewModel(this, IntegralViewModel::class.java)
        super.initView()

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initlistner()
        upDataUi()
        // Starts disabled; the button stays so until afterTextChanged sees all three fields
        // filled.
        check(false)
        requireView().findViewById<EditText>(R.id.integralexch_user).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.integralexch_tel).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.integralexch_address).addTextChangedListener(this)
        showView(CallBackType.SUCCESS)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getExchangeStat().observe(this, Observer {
            // Only a state of exactly 1 counts as success; null or any other value is ignored.
            if(it !=null&& it==1){
                exchGoodsForWebOk()
            }
        })
        viewModel!!.getExchangeStatErr().observe(this, Observer {
            // An error state of 1 closes the screen without setting a result, so the caller never
            // sees the success flag.
            if(it !=null&& it==1){
                root()?.finish()
            }
        })
    }

    /***
     * 兑换商品成功
     */
    private fun exchGoodsForWebOk() {
        var intents=Intent(getContext(),IntegralActivity::class.java)
        // The caller started this screen with request code 100 and can read this flag from the
        // result intent.
        intents.putExtra("exchenge_ok",1)
        root().setResult(Activity.RESULT_OK,intents)
        root().finish()

    }

    private fun initlistner() {
         onNoDoubleClick(requireView().findViewById<TextView>(R.id.integralexch_bnt)){
              setback()
         }
    }
    private fun setback() {
        var name=  requireView().findViewById<EditText>(R.id.integralexch_user).text.toString()
        var tel=requireView().findViewById<EditText>(R.id.integralexch_tel).text.toString()
        var address=requireView().findViewById<EditText>(R.id.integralexch_address).text.toString()
        // Checks run in the order name, phone, address; only the first empty field is reported,
        // and nothing is sent until all three pass.
        if(TextUtils.isEmpty(name)){
            toast("请输入姓名")
            return
        }
        if(TextUtils.isEmpty(tel)){
            toast("请输入电话")
            return
        }
        if(TextUtils.isEmpty(address)){
            toast("请输入地址")
            return
        }
        toExchange(name,tel,address)


    }

    private fun toExchange(
        name:String,
        tel: String,
        address: String) {
        viewModel!!.exchGoodsForWeb(commodityId.toString(),name,tel,address)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Fires after every edit in any of the three fields, so the button state follows the current
     * text.
     */
    override fun afterTextChanged(s: Editable?) {
        setBntClick()
    }

    private fun setBntClick() {
        var name=  requireView().findViewById<EditText>(R.id.integralexch_user).text.toString()
        var tel=requireView().findViewById<EditText>(R.id.integralexch_tel).text.toString()
        var address=requireView().findViewById<EditText>(R.id.integralexch_address).text.toString()
        // Example: name "A", phone empty and address "B" give flag true, so check(false) disables
        // the button.
        var flag = TextUtils.isEmpty(name)
                || TextUtils.isEmpty(tel)
                || TextUtils.isEmpty(address)
        check(!flag)
    }


    /**
     * Clickable and selected are always set to the same value, so the button's look and whether it
     * responds never disagree.
     */
    fun check(flag:Boolean){
        requireView().findViewById<TextView>(R.id.integralexch_bnt)!!.isClickable=flag
        requireView().findViewById<TextView>(R.id.integralexch_bnt)!!.isSelected=flag
    }
}
