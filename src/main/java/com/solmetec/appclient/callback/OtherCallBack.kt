/*
 * A load-state Callback that switches one layout between three modes based on the type given to
 * onAttach: a spinner, a location-failure panel, or an image-message-button panel. onViewCreate
 * must run first to find the views and register this object as their click listener. onAttach
 * stores type, which showEmptyView and onClick read later. Panel text comes from CallBackData, or
 * for EMPTY from onViewListener's data. Clicks are turned into PageStats codes and sent to
 * onViewListener.onReload.
 */
package com.solmetec.appclient.callback

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.loadsir.callback.Callback
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.view.imageview.SpinView
import com.solmetec.applib.view.viewgroup.NestedScrollView

class OtherCallBack : Callback(), View.OnClickListener {
    var other_root: NestedScrollView? = null
    var other_retry_view: LinearLayout? = null
    var other_img: ImageView? = null
    var other_loading: SpinView? = null
    var other_mess: TextView? = null
    var other_bnts: LinearLayout? = null
    var other_local_bnts: LinearLayout? = null
    var other_empty_bnt: TextView? = null
    var other_local_bnt1: TextView? = null
    var other_local_bnt2: TextView? = null
    override fun getLayout(): Int {
        return R.layout.layout_other_callback
    }

    override fun onViewCreate(context: Context?, view: View?) {
        // When view is null each lookup yields null, and later ?. calls do nothing. A found view
        // of the wrong class throws ClassCastException.
        other_root = view?.findViewById<View>(R.id.other_callback_root) as NestedScrollView?
        other_retry_view = view?.findViewById<View>(R.id.other_callback_retry_view) as LinearLayout?
        other_img = view?.findViewById<View>(R.id.other_callback_img) as ImageView?
        other_loading = view?.findViewById<View>(R.id.other_callback_loading) as SpinView?
        other_mess = view?.findViewById<View>(R.id.other_callback_mess) as TextView?
        other_bnts = view?.findViewById<View>(R.id.other_callback_bnts) as LinearLayout?
        other_empty_bnt = view?.findViewById<View>(R.id.other_callback_empty_bnt) as TextView?
        other_local_bnts = view?.findViewById<View>(R.id.other_callback_local_bnts) as LinearLayout?
        other_local_bnt1 = view?.findViewById<View>(R.id.other_callback_local_bnt1) as TextView?
        other_local_bnt2 = view?.findViewById<View>(R.id.other_callback_local_bnt2) as TextView?
        other_root?.setOnClickListener(this)
        // The root and every button share this listener. onClick tells them apart by view id.
        other_retry_view?.setOnClickListener(this)
        other_empty_bnt?.setOnClickListener(this)
        other_local_bnt1?.setOnClickListener(this)
        other_local_bnt2?.setOnClickListener(this)
    }

    override fun onAttach(context: Context?, callBackType: CallBackType?) {
        // Stored before branching because showEmptyView and onClick read type.
        type = callBackType
        if (callBackType === CallBackType.LOADING) {
            other_loading?.visibility = View.VISIBLE
            other_img?.visibility = View.GONE
            other_mess?.text = "正在加载～"
            other_bnts?.visibility = View.GONE
        } else if (callBackType === CallBackType.NOTLOCATION) {
            other_img?.visibility = View.VISIBLE
            other_loading?.visibility = View.GONE
            // Unlike its neighbours this uses !!, so it throws if the empty button was not found.
            other_empty_bnt!!.visibility = View.GONE
            other_bnts?.visibility = View.VISIBLE
            // The location panel shows the two local buttons in place of the single empty button.
            other_local_bnts?.visibility = View.VISIBLE
            other_mess?.text = "定位失败～"
            other_img?.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.not_address))
        } else {
            // Every other type goes here, including null.
            showEmptyView()
        }
    }

    fun setLoadingBg(color: Int) {
        // Requires onViewCreate to have found the root first, otherwise this throws.
        other_root!!.setBackgroundColor(color)
    }

    private fun showEmptyView() {
        other_img?.visibility = View.VISIBLE
        other_loading?.visibility = View.GONE
        other_bnts?.visibility = View.VISIBLE
        other_local_bnts?.visibility = View.GONE
        // With no listener, the button is hidden and pageStat is 0, so the defaults from
        // CallBackData(type) are used.
        val isBntShow = if (onViewListener != null) onViewListener!!.isShowBnt else false
        val pageStat = if (onViewListener != null) onViewListener!!.pageType else 0
        var callShowData: CallBackData = CallBackData(type)
        if (type === CallBackType.EMPTY) {
            if (isBntShow) {
                other_empty_bnt?.visibility = View.VISIBLE
            } else {
                other_empty_bnt?.visibility = View.GONE
            }
            // The listener's data overrides the defaults only for EMPTY with a pageType above 0.
            // For example, pageType 1 with data uses the listener's image and text, while pageType
            // 0 uses the built-in EMPTY text. Non-CallBackData data throws on the cast.
            if (pageStat > 0) {
                val data = if (onViewListener != null) onViewListener!!.callBackData else null
                if (data != null) {
                    callShowData = data as CallBackData
                }
            }
        } else if (type === CallBackType.NOT_NET || type === CallBackType.NOT_SHOP_COUNT
                || type === CallBackType.NOT_PERMISS || type === CallBackType.NOTlOGIN) {
            // Types outside both branches leave the empty button's visibility as it was.
            other_empty_bnt?.visibility = View.VISIBLE
        }
        // Applied for each type that reaches this method, so image, message and button label
        // always come from the chosen CallBackData.
        other_img?.setImageDrawable(BitmapUntil.getBitmap(context, callShowData.getResImg()))
        other_mess?.setText(callShowData.getTvMessStr())
        other_empty_bnt?.setText(callShowData.getBntsStr())
    }

    override fun onClick(v: View?) {
        // v!! throws on a null view. Taps on the root and retry view pass false as the last
        // argument. Taps on the buttons pass true.
        if (v!!.id == R.id.other_callback_root) {
            if (onViewListener != null) onViewListener!!.onReload(v, type, PageStats.TYPE_PAGE, false)
        } else if (v.id == R.id.other_callback_retry_view) {
            if (onViewListener != null) onViewListener!!.onReload(v, type, PageStats.TYPE_RETRY, false)
        } else if (v.id == R.id.other_callback_empty_bnt) {
            if (onViewListener != null) onViewListener!!.onReload(v, type, PageStats.TYPE_EMPTY, true)
        } else if (v.id == R.id.other_callback_local_bnt1) {
            if (onViewListener != null) onViewListener!!.onReload(v, type, PageStats.TYPE_LOCAL_ONE, true)
        } else if (v.id == R.id.other_callback_local_bnt2) {
            if (onViewListener != null) onViewListener!!.onReload(v, type, PageStats.TYPE_LOCAL_TWO, true)
        }
    }
}
