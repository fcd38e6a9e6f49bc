/*
 * Wraps a FamousShareView in a full-width bottom dialog and passes its picks to the caller's
 * listener. Callers construct it, call builder() to inflate the layout and create the dialog, then
 * call show(). Until builder() runs, show and dismiss do nothing because the dialog is still null.
 * Picking an item dismisses the dialog and drops the reference, so builder() must run again before
 * the next show.
 */
package com.solmetec.appclient.famacti

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.solmetec.appclient.R
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.famacti.view.FamousShareView

class FamousShareDialog : FamousShareListener{
    private var dialog: Dialog? = null
    private val display: Display
    private var famous_share_view: FamousShareView? = null
    private var context: Context
    /**
     * Set only by the three-argument constructor.
     */
    var data: Any? = null 
    private var listener: FamousShareListener?

    constructor(context: Context, listener: FamousShareListener) {
        this.context = context
        this.listener = listener
        display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }

    constructor(context: Context, data : Any, listener: FamousShareListener) {
        this.context = context
        this.listener = listener
        this.data = data
        display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }

    fun builder(): FamousShareDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.famous_share_bottom, null)
        // A minimum width equal to the display width makes the content fill the screen
        // horizontally.
        view.minimumWidth = display.width
        famous_share_view = view.findViewById(R.id.famous_share_view)
        famous_share_view!!.setListener(this)
 
        dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog!!.setContentView(view)
        val dialogWindow = dialog!!.window!!
        // Left-bottom gravity with zero offsets and MATCH_PARENT width pins the sheet to the
        // bottom edge across the full width.
        dialogWindow.setGravity(Gravity.LEFT or Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.x = 0
        lp.y = 0
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
    override fun itemClick(position: Int, media_type: Int, info: String) {
        dialog?.apply {
            // A pick is only passed on while the dialog is showing. Later picks are ignored
            // because the dialog is nulled.
            if (isShowing){
                dismiss()
                // Clearing the reference before calling the listener makes later show or dismiss
                // calls do nothing.
                dialog = null
                listener?.itemClick(position,media_type,info)
            }
        }
    }

    fun show() {
        dialog?.show()
    }
}
