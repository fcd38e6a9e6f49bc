/*
 * Shows the agreement in a web view and a text view, and in confirm mode lets the user accept it.
 * initView reads the mode and gets the view model, and initData wires the accept button, observes
 * agreement data, then requests it with a cached version code. Each value that arrives writes its
 * content into the text view and its title into the host activity.
 */
package com.solmetec.appclient.protocol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.appclient.constance.ConstanceParent

//1 是查看协议  2 是同意用户注册协议
class ProtocolFragment: BaseWebFragment() {

    var mType = 2;
    private var viewModel: ProtocolViewModel? = null
    fun setContent(content:String,title:String){

        val tv = requireView().findViewById<TextView>(R.id.protocol_content);
        tv.text = content;
        // The host must be a ProtocolActivity, because any other host makes this cast throw.
        val activity = root() as ProtocolActivity;
        activity.setTitles(title);

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_protocol;
    }

    override fun initView() {
        // A missing argument bundle or key falls back to 2, the confirm mode.
        mType = arguments?.getInt("type",2)?:2;
        viewModel = AppUntil.obtainViewModel(this, ProtocolViewModel::class.java)
        super.initView()
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener();

        viewModel!!.proData.observe(this, Observer {  setContent(it!!.content,it.title) })
        getProContent()
    }
    private fun getProContent() {
        // Sends the version code stored under "preo_v", or "0" when none is stored.
        val vcode = AppAppliction.appliction.preShare.getString("preo_v","0");
        viewModel!!.getProContent(vcode);
    }

    override fun pageFinished(view: WebView, url: String) {
        super.pageFinished(view, url)
        notShowTitleBar(view);
    }

    override fun showWeb(wv: WebView) {
        val url = "${ConstanceParent.BASE_URL}/#/Agreement/Info"

        wv.loadUrl(url);

    }
    override fun dealurl(url: String, url_para: Map<String, String>?) {

    }

    fun initListener(){
        val tv = requireView().findViewById<TextView>(R.id.protocol_bnt);
        tv.onNoDoubleClick {
            val intent = Intent();
            // Accepting returns RESULT_OK with isCheck=true to a caller that used
            // startActivityForResult, then closes the screen.
            intent.putExtra("isCheck",true);
            root().setResult(Activity.RESULT_OK,intent);
            root().finish();
        };
        // Only mode 2 shows the confirm area, and mode 1 or any other value hides it.
        if(mType == 2){
            requireView().findViewById<LinearLayout>(R.id.protocol_linear).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.protocol_linear).visibility = View.GONE
        }
    }
}
