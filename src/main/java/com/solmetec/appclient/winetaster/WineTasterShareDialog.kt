/*
 * Builds a full-width share sheet anchored to the bottom of the screen on top of a Dialog, and
 * reports a tap on its share area to a CallBackListener. The constructor stores the context and
 * listener and reads the default display. builder() then inflates the layout, wires the cancel and
 * share views and creates the dialog, so it must run before setCancelable,
 * setCanceledOnTouchOutside or show, which all dereference the dialog with !!. Both taps dismiss
 * the sheet and clear the dialog reference, so showing it again needs another builder() call.
 */
package com.solmetec.appclient.winetaster

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.applib.listener.CallBackListener

class WineTasterShareDialog {
    /**
     * Read once in the constructor; builder() uses its width as the layout's minimum width so the
     * sheet spans the screen.
     */
    private val display: Display
    private var context: Context? = null
    private var dialog: Dialog? = null
    private var dialog_share_cancel: TextView? = null
    private var dialog_share_click: LinearLayout? = null
    private var listener: CallBackListener? = null
    private var shareData: Map<String, String>? = null

    constructor(context: Context, shareData: Map<String, String>, listener: CallBackListener){
        this.context = context
        this.listener = listener
        this.shareData = shareData
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    fun builder(): WineTasterShareDialog {
        // 获取Dialog布局
        val view = LayoutInflater.from(context).inflate(R.layout.winetaster_dialog_share, null)

        // 设置Dialog最小宽度为屏幕宽度
        view!!.minimumWidth = display.width

        // findViewById returns null when the layout lacks an id, so both views are nullable and
        // get a click listener only when found.
        dialog_share_cancel = view.findViewById<View>(R.id.winetaster_dialog_share_cancel) as TextView?
        dialog_share_click = view.findViewById<View>(R.id.winetaster_dialog_share_click) as LinearLayout?

        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog_share_cancel?.setOnClickListener {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }

        dialog_share_click?.setOnClickListener {
            toShares()
        }
        dialog!!.setContentView(view)
        val dialogWindow = dialog!!.window
        // LEFT|BOTTOM gravity with x and y of 0 pins the window to the bottom-left corner, and the
        // full-width view fills the rest of the row.
        dialogWindow!!.setGravity(Gravity.LEFT or Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        return this
    }

    fun setCancelable(cancel: Boolean): WineTasterShareDialog {
        dialog!!.setCancelable(cancel)
        return this
    }

    fun dismiss(){
        dialog?.dismiss()
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): WineTasterShareDialog {
        dialog!!.setCanceledOnTouchOutside(cancel)
        return this
    }



    private fun toShares() {
        // The sheet is dismissed before the callback, and the callback fires only while the sheet
        // is still showing, so the listener hears at most one share tap per builder() call.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
            if(listener != null)  listener!!.callBack(11,1,null,null)
        }
    }


    fun show() {
        dialog!!.show()
    }

}
