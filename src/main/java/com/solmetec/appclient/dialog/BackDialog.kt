/*
 * Shows a centred confirm dialog with a message and two buttons whose texts come from the
 * five-argument constructor, and reports the user's choice to a BackListener. onCreate sizes the
 * window and binds the texts and click listeners. onClick dismisses first and then calls back with
 * 1 for cancel or 2 for ok.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R

class BackDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null

    private var backListener: BackListener? = null

    private var content = ""
    private var cancel: String? = null
    private var ok: String? = null
    private var mytoast_dialog_cancel: TextView? = null
    private var mytoast_dialog_ok: TextView? = null
    private var mytoast_dialog_content: TextView? = null
    private var mytoast_dialog_linear: LinearLayout? = null
    /**
     * w and h take effect only when both are non-zero and set before onCreate runs; otherwise the
     * window wraps its content.
     */
    var w = 0
    var h = 0

    /**
     * Declared as a fun interface, so callers can pass a lambda such as { type -> ... }.
     */
    fun interface BackListener {
        fun back(type: Int)
    }

    //设置morendialog效果
    constructor(context: Context) : super(context) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    /**
     * Only this constructor sets mContext and the texts. onCreate dereferences mContext with !!,
     * so dialogs built with the other constructors throw when shown.
     */
    constructor(
        context: Context, backListener: BackListener?, content: String,
        cancel: String, ok: String
    ) : super(
        context, R.style.dataselectstyle
    ) {
        mContext = context
        this.backListener = backListener
        this.content = content
        this.cancel = cancel
        this.ok = ok
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.back_dailog)
        val m = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        m.defaultDisplay
        val window = window
        if (window == null) throw NullPointerException()
        val layoutParams = window.attributes
        // Example: w = 600 with h = 0 still falls back to wrap content, because either value being
        // zero disables the fixed size.
        if (w == 0 || h == 0) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.width = w
            layoutParams.height = h
        }
        window.attributes = layoutParams
        window.setGravity(Gravity.CENTER)
        mytoast_dialog_cancel = findViewById(R.id.mytoast_dialog_cancel)
        mytoast_dialog_ok = findViewById(R.id.mytoast_dialog_ok)
        mytoast_dialog_content = findViewById(R.id.mytoast_dialog_content)
        mytoast_dialog_linear = findViewById(R.id.mytoast_dialog_linear)
        mytoast_dialog_cancel!!.text = cancel
        mytoast_dialog_cancel!!.setOnClickListener(this)
        mytoast_dialog_ok!!.text = ok
        mytoast_dialog_ok!!.setOnClickListener(this)
        mytoast_dialog_content!!.text = content
    }

    /**
     * The listener is reached only through these two buttons; dismissing or cancelling the dialog
     * any other way never calls back.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.mytoast_dialog_cancel) {
            dismiss()
            backListener?.back(1)
        } else if (v.id == R.id.mytoast_dialog_ok) {
            dismiss()
            backListener?.back(2)
        }
    }
}
