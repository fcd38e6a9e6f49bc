/*
 * Shows a goods item's trace text and a list of trace images, both read from one NewGoodsInfoBean.
 * The bean must be handed in through setDatas or setInfos before initData runs, because
 * setAuthInfo reads it only once, when initData is called; a bean set later is not drawn. The text
 * view gets tracedInfo, and the list view gets an AuthAdapter over getTracedImg, which loads each
 * image URL into a row.
 */
package com.solmetec.appclient.commdity.fragment

import android.content.Context
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.custlistview.MyListView
import com.solmetec.applib.vo.BaseFragment

//商品认证
class GoodsAuthFragment:BaseFragment() {
     /**
      * Holds the bean that setAuthInfo reads; it stays null until one of the two setters is
      * called.
      */
     private var datas: NewGoodsInfoBean? = null
    override fun getLayoutId(): Int = R.layout.fragment_goods_auth

    fun getDatas(): NewGoodsInfoBean? {
        return datas
    }

    fun setDatas(datas: NewGoodsInfoBean?) {
        this.datas = datas
    }


    /**
     * Same effect as setDatas, but it only accepts a non-null bean.
     */
    fun setInfos(datas: NewGoodsInfoBean){
        this.datas = datas
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        setAuthInfo()
    }

    /**
     * Needs the fragment's view and context to exist, because both are dereferenced with !!, so it
     * is only called from initData.
     */
    private fun setAuthInfo() {
        view!!.findViewById<TextView>(R.id.goods_auth_tv).text = "${datas?.tracedInfo}"
        // A null bean or a null image list falls back to an empty list, so the adapter always gets
        // a list and shows no rows instead of failing.
        var lists = datas?.getTracedImg()?:ArrayList<String>()
        view!!.findViewById<MyListView>(R.id.goods_auth_lv).setAdapter(AuthAdapter(context!!,lists))
    }

    private fun setWeb() {
        val webSettings: WebSettings= view!!.findViewById<WebView>(R.id.goods_auth_web).getSettings() as WebSettings
        webSettings.setJavaScriptEnabled(true)
        //设置自适应屏幕，两者合用
        webSettings.setSupportZoom(false)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setDefaultTextEncodingName("utf-8") //设置字符编码
         webSettings.setLoadsImagesAutomatically(true) //支持自动加载图片

        val htmlData: String = "${datas!!.tracedInfo}"
        view!!.findViewById<WebView>(R.id.goods_auth_web).loadData(htmlData, "text/html; charset=UTF-8", null)
    }

    /**
     * Binds each image URL string into the auth_item layout; default_img4 is the placeholder image
     * handed to SimpleLoader.
     */
    class AuthAdapter(context: Context,list:List<String>):BaselistAdapter<String>(context,list, R.layout.auth_item){
        override fun convert(holder: BHelper?, item: String?, position: Int, itemCount: Int) {
               var item_img = holder!!.getV(R.id.auth_item_img) as AppImageView
            SimpleLoader.loadImage(item_img,item,R.mipmap.default_img4)
        }
    }
}
