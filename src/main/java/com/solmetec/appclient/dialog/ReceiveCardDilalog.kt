/*
 * Shows a centered, wrap-content dialog listing store coupons supplied by a ReceiveCardListener.
 * When the StoreCouponAdapter reports a pick, the coupon id is forwarded to listener.getCoupon,
 * and the cancel icon dismisses the dialog. onCreate sets the layout and calls initsed before
 * sizing the window. initsed wires the cancel icon, creates the adapter with this dialog as its
 * CouponListener, and loads listener.getlist() through setList. Only the (context, listener)
 * constructor sets the listener, which initsed dereferences with !!.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.StoreCouponAdapter
import com.solmetec.applib.adapter.BaselistAdapter

class ReceiveCardDilalog : Dialog, View.OnClickListener, StoreCouponAdapter.CouponListener {

    private var mContext: Context? = null



    /**
     * Held as the BaselistAdapter base type, so setList and notifyDataSetChanged are reached
     * through it.
     */
    private var mAdapter: BaselistAdapter<Map<String, Any>>? = null
    private var listener: ReceiveCardListener? = null

    /**
     * Invoked by StoreCouponAdapter; with no listener set, the id is dropped.
     */
    override fun getOneCoupon(id: String) {
        if (this.listener != null) this.listener!!.getCoupon(id)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    constructor(context: Context, listener: ReceiveCardListener) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.listener = listener
    }

    constructor(context: Context) : super(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shop_receivecard_dailog)

        initsed()
        val p: WindowManager.LayoutParams = window!!.attributes
        p.width = WindowManager.LayoutParams.WRAP_CONTENT
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = p
        window!!.setGravity(Gravity.CENTER)
    }

    /**
     * Must run after setContentView, since it looks up the cancel icon and the list view in the
     * inflated layout.
     */
    fun initsed() {
        findViewById<ImageView>(R.id.shop_receivecard_dailog_cancel).setOnClickListener(this)
        val lv = findViewById<ListView>(R.id.shop_receivecard_dailog_list)
        mAdapter = StoreCouponAdapter(context, this)
        lv.adapter = mAdapter
        val list = listener!!.getlist()
        setList(list)
    }

    interface ReceiveCardListener {
        fun getlist(): List<Map<String, Any>>
        /**
         * Takes a nullable id, although getOneCoupon always passes a non-null String.
         */
        fun getCoupon(ids: String?)

    }

    /**
     * Before initsed has created the adapter, the list is discarded; afterwards it replaces the
     * rows and refreshes the view.
     */
    fun setList(list: List<Map<String, Any>>) {
        if (null != mAdapter) {
            mAdapter!!.setList(list)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.shop_receivecard_dailog_cancel -> {
                dismiss()
            }
        }
    }

}
