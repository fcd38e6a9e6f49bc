/*
 * Pairs a scanned QR security code with a product looked up by barcode, then submits the pairing
 * for the shop passed in the launching intent. Scan results arrive over EventBus from the scanner
 * screen: type 2 carries a QR code, and any other type carries a barcode that is written into
 * edit_code. A query through BindCodeModel fills goodsId and goodsName via an observer. Binding
 * needs both a QR value and a goodsId. Success, errors and validation messages all appear in
 * BindSeccessDialog, and its continue mark resets the form through operateMark.
 */
package com.solmetec.appclient.commoditybindcode

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.commoditybindcode.bean.SearchBarcodeBean
import com.solmetec.appclient.commoditybindcode.dialog.BindSeccessDialog
import com.solmetec.appclient.coupon.bean.AllDilogParams
import com.solmetec.appclient.coupon.event.EventMessageInfo
import com.solmetec.appclient.coupon.interfacex.AllDialogMark
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick

import kotlinx.android.synthetic.main.activity_commodity_bind_code_second_step.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Passed as the second argument to each BindSeccessDialog it creates; operateMark reacts only to
 * the "tag_click_bind_goon" mark.
 */
class CommodityBindCodeSecondStepActivity : CustomActivity(), AllDialogMark {

    private lateinit var viewModel: BindCodeModel

    /**
     * Holds the part after the last "/" of an accepted scan, or an empty string after a rejected
     * scan or a reset; binding refuses to run while it is null or empty.
     */
    var qrcideValue: String? = null
    var barCodeValue: String? = null
    var shopId: String? = null
    var shopName: String? = null
    var shopAddress: String? = null
    /**
     * Set only by the barcode search observer and nulled on every edit_code change, so a bind
     * never uses a product found for an earlier code.
     */
    var goodsId: String? = null
    var goodsName: String? = null
    override fun inits() {
        super.inits()
        viewModel = AppUntil.obtainViewModel(this, BindCodeModel::class.java)
        // Registration here is paired with unregister in onDestroy; scan results reach
        // onMessageTabEvent on the main thread.
        EventBus.getDefault().register(this)
        setTitile("商品绑码")

        // These shop values are later force-unwrapped by both query and bind.
        shopName = intent.getStringExtra("shopName")
        shopId = intent.getStringExtra("shopId")
        shopAddress = intent.getStringExtra("shopAddress")
        Log.i(
            "TAGBIND", "shopid=" + shopId + "  shopName=" + shopName +
                    " shopAddress=" + shopAddress
        )
        findViewById<LinearLayout>(R.id.base_title_bar).setBackgroundColor(Color.parseColor("#2E2E2E"))
        findViewById<TextView>(R.id.base_title_name).setTextColor(-0x1)
        findViewById<View>(R.id.base_title_line).visibility = View.GONE
        findViewById<ImageView>(R.id.base_title_back).imageTintList = ColorStateList.valueOf(-0x1)

        initListener()
        // Stores the product found for the queried barcode and shows its name in place of the scan
        // prompt.
        viewModel.searchBarCodeCodeBack().observe(this, Observer<SearchBarcodeBean> {
            goodsName = it.goodsName
            goodsId = it.goodsId
            tv_scan_tiaoxin_code.text = goodsName
        })
        //绑定码回调
        viewModel.bindingCodeBack().observe(this, Observer {
            val bindSeccessDialog = BindSeccessDialog(this, this)
            bindSeccessDialog.showDilog()
        })
        // Shows the server's error text from it.mess in the same dialog type used for success.
        viewModel.getErrData().observe(this, Observer<ResponseData> {
            val bindSeccessDialog = BindSeccessDialog(this, this)
            bindSeccessDialog.setStyle(it.mess,"确定").showDilog()
        })
        viewModel.dialog().observe(this, getDialogObserver())
    }

    private fun initListener() {
        tv_scan_qrcode.onNoDoubleClick{
            startActivity(Intent(this, ScannBindActivity::class.java))
        }
        tv_scan_tiaoxin_code.onNoDoubleClick {
            startActivity(Intent(this, ScannBindActivity::class.java))
        }
        bt_confrim_bind.onNoDoubleClick {
            // The QR check runs first, so with both values missing only the QR prompt is shown.
            if (TextUtils.isEmpty(qrcideValue)) {
                var bindSeccessDialog = BindSeccessDialog(this, this)
                bindSeccessDialog.setStyle("请先扫描二维码后再绑定", "确定").showDilog()
                return@onNoDoubleClick
            }
            if (TextUtils.isEmpty(goodsId)) {
                var bindSeccessDialog = BindSeccessDialog(this, this)
                bindSeccessDialog.setStyle("未找到商品", "重试").showDilog()
                return@onNoDoubleClick
            }
            viewModel.bindingCode(
                qrcideValue!!,
                shopId!!,
                shopName!!,
                goodsId!!,
                edit_code.text.toString().trim(),
                goodsName!!,
                shopAddress!!
            )

        }
        bt_query_code.onNoDoubleClick {
            viewModel.searchBarCode(shopId!!, edit_code.text.toString().trim())
        }
        edit_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                goodsId = null
                goodsName = null
                // Both buttons need non-blank text: "  " trims to length 0 and disables them,
                // while "69" enables them.
                bt_query_code.isEnabled = s.toString().trim().length > 0
                bt_confrim_bind.isEnabled = s.toString().trim().length > 0
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_bind_code_second_step
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageTabEvent(event: EventMessageInfo<ScannBindFragment.MessageScanInfo>) {
        Log.i("TAGBIND", "type=" + event.info.type + "  result=" + event.info.result)
        // Type 2 is the QR scanner; everything else is treated as a barcode.
        if (event.info.type == 2) {
            //二维码扫描结果
            qrcideValue = event.info.result
            if (!TextUtils.isEmpty(qrcideValue) && AppUntil.isSecurityCode(qrcideValue!!)) {


                // Keeps only the text after the last slash, e.g. "a/b/C1" becomes "C1"; with no
                // slash, lastIndexOf gives -1, so the whole string is kept.
                qrcideValue = qrcideValue!!.substring(qrcideValue!!.lastIndexOf("/") + 1, qrcideValue!!.length)
                tv_scan_qrcode.text = "id:" + qrcideValue
                tv_qrccode_scansuccess.visibility = View.VISIBLE
                return
            }
            // A rejected scan clears any previously accepted QR value as well.
            tv_scan_qrcode.text = ""
            qrcideValue = ""
            var bindSeccessDialog = BindSeccessDialog(this, this)
            bindSeccessDialog.setStyle("不是防伪码,识别内容失败~", "重试").showDilog()
        } else {
            //条码扫描结果
            barCodeValue = event.info.result
            // setText fires afterTextChanged, which clears any earlier product and enables the
            // query button; the user must query again before binding.
            edit_code.setText(barCodeValue)
            tv_tiaoma_scansuccess.visibility = View.VISIBLE
        }
    }

    override fun operateMark(params: AllDilogParams<out Any>?) {
        // The reset uses empty strings rather than null, which still fails the isEmpty checks
        // before a bind; clearing edit_code also disables both buttons through the text watcher.
        when (params!!.mark) {
            "tag_click_bind_goon" -> {
                Log.i("TAGBIND", "点了继续绑定")
                //清空数据
                barCodeValue = ""
                qrcideValue = ""
                goodsId = ""
                goodsName = ""
                tv_qrccode_scansuccess.visibility = View.INVISIBLE
                tv_tiaoma_scansuccess.visibility = View.INVISIBLE
                tv_scan_qrcode.text = "扫二维码"
                tv_scan_tiaoxin_code.text = "扫商品条形码"
                edit_code.setText("")
            }
        }
    }
}
