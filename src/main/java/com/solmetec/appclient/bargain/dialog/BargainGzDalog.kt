/*
 * Bottom-anchored, full-width dialog that shows text passed to its main constructor in a
 * scrollable TextView, with a close button that dismisses it. onCreate sets the layout, wires the
 * views through initsed and then adjusts the window attributes.
 */
package com.solmetec.appclient.bargain.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R

class BargainGzDalog : Dialog, View.OnClickListener {
    private var mContext: Context? =null
    private var bargain_gz_dailog_content:TextView?=null
    private var gzContentStr:String?=null
    /**
     * Only this constructor sets gzContentStr and the ActionSheetDialogStyle theme; with the
     * others the text stays null and the TextView shows nothing.
     */
    constructor(context: Context,gzContentStr:String): super(context, R.style.ActionSheetDialogStyle) {
        this.mContext = context
        this.gzContentStr=gzContentStr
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
        setContentView(R.layout.bargain_gz_dailog)
        initsed()

        // MATCH_PARENT width with BOTTOM gravity spans the bottom edge of the screen, while the
        // height wraps the content.
        val params = window!!.attributes
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height =FrameLayout.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setGravity(Gravity.BOTTOM)
    }
    override fun onClick(v: View) {
        when (v.id){
            R.id.bargain_gz_dailog_cancel->dismiss()
        }
    }
    /**
     * Must run after setContentView, since findViewById searches the layout set there.
     */
    fun initsed(){
        findViewById<ImageView>(R.id.bargain_gz_dailog_cancel).setOnClickListener(this)

        bargain_gz_dailog_content = findViewById<TextView>(R.id.bargain_gz_dailog_content)
        // ScrollingMovementMethod lets the TextView scroll text longer than its height without a
        // surrounding ScrollView.
        bargain_gz_dailog_content?.setMovementMethod(ScrollingMovementMethod.getInstance());
        bargain_gz_dailog_content?.setText(gzContentStr)

    }
}
