/*
 * Shows a centered confirmation dialog whose only handled view is an OK text; tapping it dismisses
 * the dialog and then reports code 1 to the optional BackListener. The window uses w and h when
 * both are nonzero and otherwise wraps its content.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.solmetec.appclient.R

class ShopCardToastDialog : Dialog, View.OnClickListener {
    private var mContext: Context?=null
    /**
     * w and h are read once in onCreate, so set them before the dialog is first shown. For
     * example, w = 600 with h = 0 still gives wrap content.
     */
    var w = 0
    var h = 0
    private var shopcard_toast_dailog_ok: TextView?=null
    private var backListener: BackListener?=null

    /**
     * Only this constructor stores the context and listener. onCreate dereferences mContext, so
     * the dialog has to be built through this constructor.
     */
    constructor(context: Context, backListener: BackListener?) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.backListener = backListener
    }

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId) {}
    constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context!!, cancelable, cancelListener)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopcard_toast_dailog)
        val m = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        m.getDefaultDisplay()
        val window: Window = window!!
        val params: WindowManager.LayoutParams = window.getAttributes()
        if (w != 0 && h != 0) {
            params.width = w
            params.height = h
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window.setAttributes(params)
        window.setGravity(Gravity.CENTER)
        shopcard_toast_dailog_ok = this.findViewById<View>(R.id.shopcard_toast_dailog_ok) as TextView?
        shopcard_toast_dailog_ok!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.shopcard_toast_dailog_ok -> {
                // dismiss runs before the callback, so the listener always sees the dialog already
                // closed.
                dismiss()
                if (backListener != null) backListener!!.back(1)
            }
            else -> {}
        }
    }

    interface BackListener {
        fun back(type: Int)
    }
}
