/*
 * Shows a centered notice dialog that cannot be cancelled, with a title, a message and one button
 * that closes it and reports to an optional listener. The title and message come from the
 * constructor, and the two-argument form supplies a default pair. onCreate applies them to the
 * views together with the window size.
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
import com.solmetec.appclient.R

class CloseBusinessDialog : Dialog, View.OnClickListener {
    private var backListener : CloseBusinessListener? = null
    private var mContext: Context? = null
    /**
     * w and h are read only in onCreate, so set them before the dialog is first shown. Both must
     * be nonzero: for example, w=600 with h=0 falls back to WRAP_CONTENT for both.
     */
    var w:Int = 0
    var h:Int = 0
    var title : String = ""
    var content : String = ""
    private var closebusiness_title:TextView? = null
    private var closebusiness_content:TextView? = null
    private var closebusiness_bnt:TextView? = null

    interface CloseBusinessListener {
        fun close(type:Int)
    }

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {}

    constructor(context: Context, backListener: CloseBusinessListener?) : this(context, "暂停营业中", "门店暂停营业，如有疑问请与店家联系咨询", backListener){
    }

    /**
     * Only this constructor, and the one that delegates to it, set mContext, which onCreate uses
     * to get the window service.
     */
    constructor(context: Context, title:String, content:String, backListener: CloseBusinessListener?)
    : super(context, R.style.dataselectstyle) {
        this.mContext = context
        this.backListener = backListener
        this.content = content
        this.title = title
    }

    constructor(context: Context?, cancelable: Boolean,
                cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.closebusiness_dailog)
        val m = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = m.defaultDisplay
        val p = window!!.attributes // 获取对话框当前的参数值
        if (w != 0 && h != 0) {
            p.width = w
            p.height = h
        } else {
            p.width = WindowManager.LayoutParams.WRAP_CONTENT
            p.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window!!.attributes = p
        window!!.setGravity(Gravity.CENTER)

        closebusiness_title = findViewById(R.id.closebusiness_title)
        closebusiness_content = findViewById(R.id.closebusiness_content)
        closebusiness_bnt = findViewById(R.id.closebusiness_bnt)
        closebusiness_bnt!!.setOnClickListener(this)
        closebusiness_title!!.text = title
        closebusiness_content!!.text = content
        // Because outside touches and the back key are both ignored, the button is the only way
        // shown here to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onClick(v: View) {
        if(v.id == R.id.closebusiness_bnt){
            // The dialog is dismissed before the listener is called with type 1. If there is no
            // listener, the dialog just closes.
            dismiss()
            backListener?.close(1)
        }
    }
}
