/*
 * Shows a full-width coupon list pinned to the bottom of the screen, fed by a
 * CommReceiveCardListener that both supplies the coupons and receives the id of a chosen one.
 * onCreate inflates the layout and wires the close icon. It then calls initInfo, which builds a
 * NewComCouponDiaAdapter with this dialog as its NewCouponListener and loads
 * listener.getCouponlist() through setList. When the adapter reports a pick through getOneCoupon,
 * the id goes straight to listener.getCoupon. Only the (context, listener) constructor sets the
 * listener, and initInfo dereferences it with !!, so that constructor is required before the
 * dialog is shown.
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
import android.widget.LinearLayout
import android.widget.ListView
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.NewComCouponDiaAdapter

class CommdityCouponDialog : Dialog, View.OnClickListener, NewComCouponDiaAdapter.NewCouponListener {
    private var mContext: Context? = null
    private var adapter: NewComCouponDiaAdapter? = null
    private var listener: CommReceiveCardListener? = null
    private var commdity_coupon_close: ImageView? = null
    private var commdity_coupon_linear: LinearLayout? = null
    private var commdity_coupon_lv: ListView? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    /**
     * Applies the dataselectstyle theme and stores the listener that onCreate and getOneCoupon
     * depend on.
     */
    constructor(context: Context, listener: CommReceiveCardListener) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.listener = listener
    }

    constructor(context: Context) : super(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.commdity_coupon_dailog)
        commdity_coupon_close = findViewById(R.id.commdity_coupon_close) as ImageView
        commdity_coupon_linear = findViewById(R.id.commdity_coupon_linear) as LinearLayout
        commdity_coupon_lv = findViewById(R.id.commdity_coupon_lv) as ListView
        commdity_coupon_close!!.setOnClickListener(this)
        // Must follow the findViewById calls, because initInfo uses commdity_coupon_lv with !!.
        initInfo()
        // Window becomes MATCH_PARENT wide and WRAP_CONTENT tall, anchored at the bottom, so the
        // sheet spans the screen width.
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setGravity(Gravity.BOTTOM)
    }

    override fun getOneCoupon(id: String) {
        // Called by the adapter; with no listener set, the chosen id is silently dropped.
        if (this.listener != null) this.listener!!.getCoupon(id)
    }

    private fun initInfo() {
        // The adapter is created before the list is fetched, so the setList call below finds a
        // non-null adapter.
        adapter = NewComCouponDiaAdapter(getContext(), this)
        commdity_coupon_lv!!.adapter = adapter
        val list = listener!!.getCouponlist()
        setList(list)
    }

    /**
     * Before onCreate has built the adapter, the list passed in is discarded; afterwards it
     * replaces the adapter's rows and triggers a redraw.
     */
    fun setList(list: List<Map<String, Any>>) {
        if (null != adapter) {
            adapter!!.setList(list)
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.commdity_coupon_close) {
            dismiss()
        }
    }

    interface CommReceiveCardListener {
        fun getCouponlist(): List<Map<String, Any>>
        fun getCoupon(ids: String)
    }
}
