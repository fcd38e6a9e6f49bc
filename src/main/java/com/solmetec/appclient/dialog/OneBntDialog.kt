/*
 * Shows a centered message box with a single button. The message and the button label come from
 * the four-argument constructor. Tapping the button dismisses the dialog and then reports type 2
 * to the optional BackListener. Window size defaults to wrap-content unless both w and h are set
 * to non-zero values before onCreate runs. Only that constructor sets mContext, which onCreate
 * dereferences with !!.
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

class OneBntDialog : Dialog, View.OnClickListener {
    /**
     * Read only in onCreate, which runs once when the dialog is first shown; later changes do not
     * resize an already created window.
     */
    var w: Int = 0
    var h: Int = 0
    private var mContext: Context? = null

    private var one_bnt_dailog_ok: TextView? = null
    private var one_bnt_dailog_content: TextView? = null
    private var one_bnt_dailog_linear: LinearLayout? = null
    private var backListener: BackListener? = null
    private var ok: String? = null
    /**
     * Stays empty, and ok stays null, unless the four-argument constructor is used.
     */
    private var content: String = ""

    /**
     * Receives a type code; this dialog only ever passes 2.
     */
    interface BackListener {
        fun back(type: Int)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    constructor(context: Context, backListener: BackListener?, content: String, ok: String) : super(
        context,
        R.style.dataselectstyle
    ) {
        mContext = context
        this.backListener = backListener
        this.content = content
        this.ok = ok
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.one_bnt_dailog)
        val wm: WindowManager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.getDefaultDisplay()
        val p: WindowManager.LayoutParams = window!!.attributes

        // Both must be non-zero: for example, w=600 with h=0 falls back to WRAP_CONTENT for width
        // and height alike.
        if (w != 0 && h != 0) {
            p.width = w
            p.height = h
        } else {
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window!!.attributes = p
        window!!.setGravity(Gravity.CENTER)
        one_bnt_dailog_ok = findViewById(R.id.one_bnt_dailog_ok) as TextView
        one_bnt_dailog_content = findViewById(R.id.one_bnt_dailog_content) as TextView
        one_bnt_dailog_linear = findViewById(R.id.one_bnt_dailog_linear) as LinearLayout
        one_bnt_dailog_ok!!.text = ok
        one_bnt_dailog_content!!.text = content
        one_bnt_dailog_ok!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.one_bnt_dailog_ok -> {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closed.
                this.dismiss()
                if (backListener != null) backListener!!.back(2)
            }
        }
    }
}
