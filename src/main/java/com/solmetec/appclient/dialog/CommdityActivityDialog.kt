/*
 * A bottom-docked, read-only dialog lists GoodsInfoActListData entries, each row showing an icon
 * chosen by the entry's type and the entry's activity name. The close icon dismisses the dialog.
 * No selection is reported back. Only the two-argument data constructor sets the context and the
 * list that onCreate dereferences with !!.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsInfoActListData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class CommdityActivityDialog : Dialog, View.OnClickListener {

    private var commdity_activity_lv: ListView? = null
    private var commdity_activity_linear: LinearLayout? = null
    private var commdity_activity_close: ImageView? = null//关闭
    private var mContext: Context? = null
    private var datas :List<GoodsInfoActListData> ?= null
    private var adapter : CommAcAdapter?=null


    constructor(
        context: Context,
        datas: List<GoodsInfoActListData>
    ) :
            super(context, R.style.dataselectstyle) {
        // The other constructors leave mContext and datas null, and initInfo would then fail on
        // its !! calls.
        this.mContext = context
        this.datas = datas

    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.commdity_actiivty_dailog)
        commdity_activity_close = findViewById<ImageView>(R.id.commdity_activity_close)
        commdity_activity_linear = findViewById<LinearLayout>(R.id.commdity_activity_linear)
        commdity_activity_lv = findViewById<ListView>(R.id.commdity_activity_lv)
        commdity_activity_close!!.setOnClickListener(this)
        // The list is filled before the window is sized. The window then spans the full width,
        // wraps its height and sits at the bottom of the screen.
        initInfo()
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.setAttributes(params)
        window!!.setGravity(Gravity.BOTTOM)
    }

    private fun initInfo() {
        adapter = CommAcAdapter(mContext!!, datas!!)
       commdity_activity_lv!!.setAdapter(adapter)
    }

    class CommAcAdapter : BaselistAdapter<GoodsInfoActListData> {

        /**
         * Each adapter instance fetches its own type-to-icon table from AppUntil.
         */
        var eventImgs: SparseArray<Int>? = AppUntil.getEventImgDraws()

        constructor(context: Context) : super(context, R.layout.commdity_activity_lv_item) {}

        constructor(context: Context, data: List<GoodsInfoActListData>) : super(
            context,
            data,
            R.layout.commdity_activity_lv_item
        ) {
        }

        override fun convert(
            viewHolder: BHelper?,
            item: GoodsInfoActListData?,
            position: Int,
            itemCount: Int
        ) {
            // A null type falls back to key 1, and the value found is used directly as a drawable
            // resource id for the row's icon.
            val img: Int = eventImgs!!.get(item!!.getType() ?: 1)
            viewHolder!!.getV<ImageView>(R.id.rulerv_item_stat).setImageResource(img)
            viewHolder.getV<TextView>(R.id.rulerv_item_decr).setText(item.getActivityName())
        }


    }

    /**
     * Only the close icon is handled; any other view id is ignored.
     */
    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.commdity_activity_close -> {
                dismiss()
            }
            else -> {}
        }
    }
}
