/*
 * Shows a centered dialog that only its cancel view can close, then reports that close to an
 * optional ScanBackListener. onCreate sizes the window from w and h, turns off back-key and
 * outside-touch cancel, and wires the cancel view to onClick.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.solmetec.appclient.R

class ScannDialog  : Dialog , View.OnClickListener {

    private var scan_toast_dailog_cancel : TextView? = null
    private var mContext: Context?=null
    /**
     * onCreate reads w and h once, so they must be set before the first show. A 0 in either means
     * wrap content for both, so w = 600 with h = 0 still wraps.
     */
    var w = 0;
    var h = 0;
    private var listener : ScanBackListener ?=null

    constructor(context: Context,listener: ScanBackListener?) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.listener = listener
    }

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {

    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scan_toast_dailog)

        val m = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = m.defaultDisplay


        val params = this.window!!.attributes
        if (w ==0||h == 0) {
            params.width= ConstraintLayout.LayoutParams.WRAP_CONTENT
            params.height= ConstraintLayout.LayoutParams.WRAP_CONTENT
        } else {
            params.width=w
            params.height=h
        }
        this.window!!.attributes = params
        // The back key and outside touches no longer close the dialog, so onClick is the path that
        // reaches the listener.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        this.window!!.setGravity(Gravity.CENTER)
        scan_toast_dailog_cancel = findViewById(R.id.scan_toast_dailog_cancel)
        scan_toast_dailog_cancel!!.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {

            R.id.scan_toast_dailog_cancel -> {
                // The dialog is dismissed before back() runs, so the listener is called while it
                // is already closing.
                dismiss()
                if (listener !=null){
                    listener!!.back()
                }
            }

        }
    }


    /**
     * Callback for the cancel view; it takes no arguments.
     */
    interface ScanBackListener{
        fun back()
    }

}
