/*
 * Shows a centred dialog that lists activity details taken from a map. The map-taking constructor
 * stores the context and the map, and onCreate inflates the layout and calls initsed. initsed
 * wires the two close controls and the list adapter, then calls setDatas to fill the title and
 * rows from NewActiivtyDialogShowData. Both close controls simply dismiss the dialog.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.bean.Actinfo
import com.solmetec.appclient.newshop.bean.NewActiivtyDialogShowData
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.custlistview.MyListView

class ActiivtyInfoDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null
    private var mData: NewActiivtyDialogShowData? = null
    private var mAdapter: ActiivtyDialogAdapter? = null

    private var activityInfo: Map<String, Any>? = null// 待展示活动信息


    private var actiivtyinfo_dailog_title: TextView? = null//活动名称
    private var actiivtyinfo_dailog_list: MyListView? = null//活动内容 列表

    //设置morendialog效果
    constructor(context: Context) : super(context) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
    }

    /**
     * Only this constructor sets mContext and activityInfo. A dialog built with any other
     * constructor throws NullPointerException during onCreate.
     */
    constructor(context: Context, acInfo: Map<String, Any>) : super(
        context,
        R.style.dataselectstyle
    ) {
        mContext = context
        activityInfo = acInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actiivtyinfo_dailog)
        // Runs after setContentView because the view lookups in initsed need the inflated layout.
        initsed()
        val window = window
        if (window == null) throw NullPointerException()
        val layoutParams = window.attributes
        // Wrap-content width and height, together with centre gravity, let the inflated layout
        // decide the dialog's size and keep it mid-screen.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        window.setGravity(Gravity.CENTER)
    }

    /**
     * The close text and the cancel image both end the dialog the same way; any other view id is
     * ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.actiivtyinfo_dailog_cancel -> {
                dismiss()
            }
            R.id.actiivtyinfo_dailog_close -> {
                dismiss()
            }
        }
    }

    fun initsed() {
        findViewById<TextView>(R.id.actiivtyinfo_dailog_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.actiivtyinfo_dailog_cancel).setOnClickListener(this)
        actiivtyinfo_dailog_title = findViewById(R.id.actiivtyinfo_dailog_title)
        actiivtyinfo_dailog_list = findViewById(R.id.actiivtyinfo_dailog_list)
        // The adapter must exist and be attached to the list before setDatas, which pushes rows
        // into it.
        mAdapter = ActiivtyDialogAdapter(mContext?:throw  NullPointerException())
        (actiivtyinfo_dailog_list ?: throw NullPointerException()).adapter = mAdapter
        setDatas()
    }

    private fun setDatas() {
        // Rebuilt from the stored context and map, so the title and rows always reflect
        // activityInfo as it was given at construction.
        mData = NewActiivtyDialogShowData(mContext?:throw NullPointerException(), activityInfo?:throw NullPointerException())
        (actiivtyinfo_dailog_title ?: throw NullPointerException()).text = (mData ?: throw NullPointerException()).getActivityTypeShowTitle()
        (mAdapter ?: throw NullPointerException()).setList((mData ?: throw NullPointerException()).getActivityShowList())
        (mAdapter ?: throw NullPointerException()).notifyDataSetChanged()
    }

    /**
     * Binds each Actinfo to a row layout, putting its name and value into the two text views. A
     * null item sets both texts to null, and a missing view is left untouched.
     */
    class ActiivtyDialogAdapter : BaselistAdapter<Actinfo> {
        constructor(context: Context) : super(context, R.layout.actiivty_dialog_infoitem)
        constructor(context: Context, list: List<Actinfo>) : super(
            context,
            list,
            R.layout.actiivty_dialog_infoitem
        )

        override fun convert(
            viewHolder: BHelper?,
            item: Actinfo?,
            position: Int,
            itemCount: Int
        ) {
            val name_tv: TextView? = viewHolder?.getV(R.id.actiivty_dialog_infoitem_name)
            val value_tv: TextView? = viewHolder?.getV(R.id.actiivty_dialog_infoitem_value)
            name_tv?.text = item?.name
            value_tv?.text = item?.value
        }
    }

}
