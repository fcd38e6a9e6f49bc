/*
 * Shows a full-width promotion panel pinned to the bottom of the screen, with a close icon that
 * dismisses it. The (context, datas) constructor applies the dataselectstyle theme and is the only
 * one that stores mContext. onCreate dereferences mContext with !!, so this constructor must be
 * used before the dialog is shown.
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
import com.solmetec.appclient.R

class PromotionDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null

    private var promotion_dailog_close: ImageView? = null

    private var datas: List<Any>? = null

    /**
     * Keeps the context for onCreate's WindowManager lookup and stores the supplied list.
     */
    constructor(context: Context, datas: List<Any>) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.datas = datas
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.promotion_dailog)

        val wm: WindowManager =
            mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.getDefaultDisplay()
        // Width MATCH_PARENT, height WRAP_CONTENT, gravity BOTTOM: the panel spans the screen and
        // sits at its foot.
        val p: WindowManager.LayoutParams = window!!.attributes
        p.width = WindowManager.LayoutParams.MATCH_PARENT
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = p
        window!!.setGravity(Gravity.BOTTOM)
        promotion_dailog_close = findViewById(R.id.promotion_dailog_close) as ImageView
        promotion_dailog_close!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The close icon is the only click target handled; any other view id is ignored.
            R.id.promotion_dailog_close -> this.dismiss()
        }
    }
}
