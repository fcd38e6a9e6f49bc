/*
 * Shows a centered dialog that lists ReceivePacket entries in a ListView. The dialog closes
 * through a cancel view, or through a bottom button that first notifies a ReceiveDialogListener.
 * The list constructor stores the list, the listener and two pixel sizes. onCreate inflates the
 * layout, and initsed binds the views, gives them BitmapUntil bitmaps and hands the list to the
 * adapter. setList pushes data and calls setHeight, which sizes the container from the adapter's
 * item count. The same view fields carry bitmaps that are recycled on each window detach and set
 * again on attach.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ReceivePacketAdapter
import com.solmetec.appclient.data.ReceivePacket
import com.solmetec.applib.until.BitmapUntil

/**
 * 领红包弹窗
 */

public class ReceivePacketDialog  : Dialog , View.OnClickListener {

    /**
     * Created in initsed, so it stays null until onCreate runs and setList only refreshes data
     * after that.
     */
    private var mAdapter: ReceivePacketAdapter? = null
    private var top_img : ImageView?=null
    private var bottom_img : View?=null
    private var dialog_click : TextView? = null
    private var dialog_rel : ConstraintLayout? = null
    private var mContext: Context?=null
    private var listener : ReceiveDialogListener ?=null
    /**
     * Held from the constructor until initsed passes it to the adapter; a null list reaches the
     * adapter as null.
     */
    private var list : MutableList<ReceivePacket> ?=null
    /**
     * Read once in the list constructor, like topBottomMargin; the other constructors leave both
     * at 0 and the listener and list at null.
     */
    private var itemHeight : Int =0
    private var topBottomMargin : Int =0
    constructor(context: Context, list:MutableList<ReceivePacket> ?,listener: ReceiveDialogListener) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.listener = listener
        this.list = list
        itemHeight = context.resources.getDimension(R.dimen.dimen_100px).toInt()
        topBottomMargin = context.resources.getDimension(R.dimen.dimen_110px).toInt()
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
        setContentView(R.layout.receivecard_dailog)
        initsed()
        // The window wraps its content, so the content, including the height setHeight gives the
        // container, decides the dialog size.
        val params = this.window!!.attributes
        params.width= ConstraintLayout.LayoutParams.WRAP_CONTENT
        params.height= ConstraintLayout.LayoutParams.WRAP_CONTENT
        this.window!!.attributes = params
        this.window!!.setGravity(Gravity.CENTER)
    }



    fun  initsed() {
        top_img = findViewById<ImageView>(R.id.receivecard_dailog_top)
        findViewById<View>(R.id.receivecard_dailog_cancel).setOnClickListener(this)

        bottom_img = findViewById(R.id.receivecard_dailog_bootom_img);

        dialog_click = findViewById<TextView>(R.id.receivecard_dailog_bootom_click)
        dialog_click?.setOnClickListener(this)

        dialog_rel = findViewById<ConstraintLayout>(R.id.receivecard_dailog_rel);

        val lv = findViewById<View>(R.id.receivecard_dailog_list) as ListView
        mAdapter = ReceivePacketAdapter(context)

        if (top_img !=null)
            top_img!!.setImageDrawable(BitmapUntil.getBitmap(context,R.mipmap.receivecard_dailog_top))
        if (bottom_img !=null)
            bottom_img!!.background = BitmapUntil.getBitmap(context,R.mipmap.receivecard_dailog_bt)

        if (dialog_click !=null)
            dialog_click!!.background = BitmapUntil.getBitmap(context,R.mipmap.receivecard_dailog_bnt)

        lv.adapter = mAdapter
        // Runs only after the adapter is attached to the ListView, so setHeight reads a count that
        // matches the data.
        setList(list)




    }

    /**
     * Hands the list to the adapter by reference and then resizes the container to the new count.
     */
    fun setList(list:MutableList<ReceivePacket>?){
        if (mAdapter !=null) {
            mAdapter!!.list = list
            mAdapter!!.notifyDataSetChanged()
        }
        setHeight()
    }

    /**
     * 根据数据的个数动态设置弹框的高度
     */
    fun setHeight(){
        // For example, with itemHeight 100 and topBottomMargin 110, a count of 2 gives 100*1.8+110
        // = 290, and any count from 3 up gives 300+110 = 410, so the height never grows past three
        // rows.
        var count = mAdapter!!.count
        var height:Int
         if (count<3)//当数据小于3的时，显示1.8个item的高度和上下的空白
             height = (itemHeight*1.8 +topBottomMargin).toInt()
        else//item个数不小于3时，显示三个item和上下的空白
             height = itemHeight*3 +topBottomMargin

        var relparams = dialog_rel!!.layoutParams;
        relparams.height = height
        if (dialog_rel !=null)
            dialog_rel!!.layoutParams = relparams

    }


    override fun onClick(v: View) {
        when (v.id) {

            R.id.receivecard_dailog_cancel -> {
                dismiss()
            }
            R.id.receivecard_dailog_bootom_click -> {
                if (listener !=null)
                    // The callback fires before dismiss() closes the dialog.
                    listener!!.onBntClick(1)

                dismiss()
            }

        }
    }

    /**
     * On the first show, initsed has already set all three images, so these checks only refill
     * what onDetach cleared to null.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sets the bitmaps again when an earlier detach has recycled them.
        if (top_img !=null && top_img!!.drawable == null)
            top_img!!.setImageDrawable(BitmapUntil.getBitmap(context,R.mipmap.receivecard_dailog_top))
        if (bottom_img !=null && bottom_img!!.background == null)
            bottom_img!!.background = BitmapUntil.getBitmap(context,R.mipmap.receivecard_dailog_bt)
        if (dialog_click !=null && dialog_click!!.background == null)
            dialog_click!!.background = BitmapUntil.getBitmap(context,R.mipmap.receivecard_dailog_bnt)
    }

    override fun onDetachedFromWindow() {
        // Recycles the bitmaps set in initsed each time the window detaches; onAttachedToWindow
        // sets them again.
        onDetach()
        super.onDetachedFromWindow()
    }

    /**
     * top_img loses its drawable through setImageDrawable(null), and the other two lose their
     * backgrounds through setBackgroundResource(0). Those are exactly the null values that
     * onAttachedToWindow tests for.
     */
    private fun onDetach() {
        if (bottom_img !=null)
            recycle(bottom_img!!)
        if (dialog_click !=null)
            recycle(dialog_click!!)
        if (top_img !=null)
            recycleBitmap(top_img!!)
    }

    /**
     * A drawable that is not a BitmapDrawable makes the cast throw before anything changes, and
     * the empty catch leaves the view as it was.
     */
    private fun recycleBitmap(iv:ImageView?) {
        try {
            if (iv!!.drawable !=null) {
                val bitmapDrawable = iv!!.drawable as BitmapDrawable
                // The ImageView drops the drawable before the bitmap is recycled, so it no longer
                // draws that bitmap.
                iv!!.setImageDrawable(null)
                val bitmap = bitmapDrawable!!.bitmap
                if (bitmap !=null)
                    bitmap!!.recycle()
            }
        }catch (e:Exception){

        }
    }

    /**
     * A null or non-bitmap background throws on the cast and is left in place. Otherwise the
     * callback is cleared so the drawable no longer refers to the view, and an already recycled
     * bitmap is skipped.
     */
    private fun recycle(view : View){
        try {
            val newBitmapDrawable = view.background as BitmapDrawable
            view.setBackgroundResource(0)
            newBitmapDrawable.callback = null
            val newBitmap = newBitmapDrawable.bitmap
            if (newBitmap !=null){
                if (!newBitmap.isRecycled)
                    newBitmap.recycle()
            }
        }catch (e:Exception){

        }

    }


}
