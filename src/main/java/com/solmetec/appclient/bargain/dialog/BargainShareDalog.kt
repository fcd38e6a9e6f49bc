/*
 * Shows a centered dialog with the bargain price, a header image and a grid of four share targets.
 * Its adapter calls toShare with the media_type of the tapped item. toShare notifies the share
 * listener, closes the dialog, and hands the type, the share data and the callback to
 * AppUntil.toShare. Only the five-argument constructor supplies the data, listeners and mContext
 * that initsed and toShare dereference with !!.
 */
package com.solmetec.appclient.bargain.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.custlistview.MyGridView
import java.util.ArrayList

/**
 * 分享
 */
class BargainShareDalog : Dialog, View.OnClickListener {
    private var bargain_share_dailog_gv: MyGridView? = null
    private var bargain_share_dailog_price: TextView? = null
    private var bargain_share_dailog_topimg: AppImageView? = null
    private var mAdapter: BargainShareDialogAdapter? = null
    private var mContext: Context? = null
    private var datas: BargainTaskBean? = null
    /**
     * Passed unchanged to AppUntil.toShare together with the chosen media type.
     */
    private var shareData: Map<String, String>? = null
    private var listener: CallBackListener? = null
    private var sharelistener: ShareItemClickListener? = null

    constructor(context: Context, datas: BargainTaskBean, shareData: Map<String, String>, listener:CallBackListener,sharelistener:ShareItemClickListener) : super(
        context,
        R.style.dataselectstyle
    ) {
        this.mContext = context
        this.datas = datas
        this.shareData = shareData
        this.listener = listener
        this.sharelistener = sharelistener
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bargain_share_dailog)
        initsed()
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        // Unlike the record dialog, this one wraps its content and sits in the middle of the
        // screen.
        window!!.setGravity(Gravity.CENTER)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.bargain_share_dailog_cancel) {
            dismiss()
        }
    }

    fun initsed() {
        (findViewById(R.id.bargain_share_dailog_cancel) as ImageView).setOnClickListener(this)
        bargain_share_dailog_price = findViewById(R.id.bargain_share_dailog_price)
        bargain_share_dailog_topimg = findViewById(R.id.bargain_share_dailog_topimg)
        bargain_share_dailog_gv = findViewById(R.id.bargain_share_dailog_gv)

        val list = getShareItemList()
        // The adapter receives this dialog so that its cell clicks can call toShare.
        mAdapter = BargainShareDialogAdapter(mContext!!, this, list)
        bargain_share_dailog_gv!!.adapter = mAdapter
        // The price is wrapped in the ￥ and 元 marks and passed through ToolUntil.ToDBC before it
        // is displayed.
        val sellPstr = datas!!.bargainPriceStr
        val p: String = ToolUntil.ToDBC("￥" + sellPstr + "元")
        bargain_share_dailog_price?.text = p
        SimpleLoader.loadLocalImage(
            bargain_share_dailog_topimg, R.mipmap.bargain_share_dialog_top,
            R.mipmap.default_img4
        )
    }

    /**
     * The share listener hears of the tap before the dialog is dismissed and before the share
     * itself starts.
     */
    fun toShare(media_type: Int) {
        sharelistener?.itemClick()
        this.dismiss()
        AppUntil.toShare(context!!,media_type,shareData!!,listener!!)
    }

    /**
     * Each entry pairs a label and an icon with a media_type from 1 to 4, which toShare forwards.
     * The grid shows the entries in this order.
     */
    fun getShareItemList(): List<BargainShareItem> {
        val list = ArrayList<BargainShareItem>()

        list.add(BargainShareItem("微信好友", R.mipmap.share_weixin, 1))
        list.add(BargainShareItem("朋友圈", R.mipmap.share_weixin_friend, 2))
        list.add(BargainShareItem("QQ群聊", R.mipmap.share_qq, 3))
        list.add(BargainShareItem("QQ空间", R.mipmap.share_qq_zong, 4))
        return list
    }
}
