/*
 * A bottom-docked two-list picker: the left list shows each BusinessItem through getLeftShowStr,
 * and the right list shows the selected item's getRightList, one List<String> per row. Tapping a
 * left row only browses; it moves selectLeft_po and reloads the right list. Tapping a right row
 * commits the choice: left_po takes the browsed index, right_po takes the tapped row, the listener
 * gets both with their values, and the dialog closes. onCreate dereferences times and the adapters
 * with !!, so it needs the five-argument constructor. initviews has to run before getList.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.comorder.bean.BusinessItem
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.custlistview.MyListView

class CommOrderTimeDialog : Dialog, View.OnClickListener {
    private var commordertime_dailog_date: MyListView? = null//时间
    private var commordertime_dailog_time: ListView? = null//时间段
    //时间段对应 时间
    var times: List<BusinessItem>? = null
    private var backListener: TimeCallBackListener? = null
    private var mContext: Context? = null
    /**
     * Committed right-row index; -1 means no period is marked. A row's mark and blue text show
     * only when this index matches and the browsed left row equals the committed one.
     */
    var right_po = -1//当前选中的时间段对应 时间
    /**
     * left_po is the left row last committed by a right-row tap; selectLeft_po is the row
     * currently browsed and highlighted.
     */
    var left_po = 0//当前选中的时间 对应数据
    var selectLeft_po = 0//选择的时间 对应数据
    private var leftAdapter: BaselistAdapter<BusinessItem>? = null
    var rightAdapter: BaselistAdapter<List<String>>? = null

    constructor(context: Context) : super(context) {}
    constructor(
        context: Context,
        leftSele: Int,
        rightSele: Int,
        times: List<BusinessItem>,
        backListener: TimeCallBackListener
    ) : super(context, R.style.dataselectstyle) {
        mContext = context
        left_po = leftSele
        right_po = rightSele
        // Browsing starts on the committed left row, so its periods and mark show on first
        // display.
        selectLeft_po = left_po
        this.times = times
        this.backListener = backListener
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.commordertime_dailog)
        initviews()
        // After the content is set, the window is stretched to full width, wraps its height and is
        // anchored to the bottom of the screen.
        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.setAttributes(params)
        window!!.setGravity(Gravity.BOTTOM)
        // The adapters are created inside initviews, so loading the data before it would hit the
        // null !! adapters.
        getList()
    }

    private fun getList() {
        leftAdapter!!.setList(times)
        leftAdapter!!.notifyDataSetChanged()
        // A negative committed index falls back to entry 0, and a negative browsed index is
        // aligned to it. For example, left_po = -1 loads entry 0's periods, and selectLeft_po = -1
        // becomes 0, so the highlighted left row matches the right list.
        var rightDefalut: Int = left_po
        if (rightDefalut < 0) rightDefalut = 0
        if (selectLeft_po < 0) selectLeft_po = rightDefalut
        // With an empty times list, the right list stays empty and only the left list is set.
        if (times!!.size > 0) {
            rightAdapter!!.setList(times!![rightDefalut].getRightList())
            rightAdapter!!.notifyDataSetChanged()
        }
    }

    private fun initviews() {
        findViewById<ImageView>(R.id.commordertime_dailog_cancel).setOnClickListener(this)
        val commordertime_dailog_title: TextView =
            findViewById<TextView>(R.id.commordertime_dailog_title)
        commordertime_dailog_title.setText("期望时间")
        commordertime_dailog_date = findViewById<MyListView>(R.id.commordertime_dailog_date)
        commordertime_dailog_time = findViewById<ListView>(R.id.commordertime_dailog_time)
        initAdapter()
    }

    fun initAdapter() {
        leftAdapter = object :
            BaselistAdapter<BusinessItem>(context, R.layout.commorder_time_left) {
            override fun convert(
                viewHolder: BHelper?,
                item: BusinessItem?,
                position: Int,
                itemCount: Int
            ) {
                // The browsed row gets a white background and every other row gets a grey one, so
                // the highlight follows browsing rather than the committed choice.
                if (selectLeft_po == position) {
                    viewHolder!!.setBackgroundColor(
                        R.id.commorder_time_left_linear,
                        context.resources.getColor(R.color.app_main_white)
                    )
                } else {
                    viewHolder!!.setBackgroundColor(
                        R.id.commorder_time_left_linear,
                        Color.parseColor("#F2F4F8")
                    )
                }
                if (left_po == position) {
                    viewHolder.setVisible(R.id.commorder_time_left_stat, false)
                } else {
                    viewHolder.setVisible(R.id.commorder_time_left_stat, false)
                }
                viewHolder.setText(R.id.commorder_time_left_tv, item!!.getLeftShowStr())
                // Tapping the row already browsed does nothing. Tapping another row redraws the
                // highlight and swaps in that entry's periods without committing. For example,
                // with committed left 2 and right 1, browsing to 0 hides the mark, and returning
                // to 2 shows it again on row 1.
                viewHolder.itemView.onNoDoubleClick {
                    if (selectLeft_po != position) {
                        selectLeft_po = position
                        notifyDataSetChanged()
                        rightAdapter!!.setList(times!![selectLeft_po].getRightList())
                        rightAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
        rightAdapter = object :
            BaselistAdapter<List<String>>(context, R.layout.commorder_time_right) {
            override fun convert(
                viewHolder: BHelper?,
                item: List<String>?,
                position: Int,
                itemCount: Int
            ) {
                // Each period row needs at least two strings, joined as first--second; for example
                // ["a","b"] shows as "a--b".
                val showStr: String = item!!.get(0) + "--" + item[1]
                viewHolder!!.setText(R.id.commorder_time_right_tv, showStr)
                if (right_po == position && left_po == selectLeft_po) {
                    viewHolder.setVisible(R.id.commorder_time_right_stat, true)
                    viewHolder.setTextColorRes(
                        R.id.commorder_time_right_tv,
                        R.color.app_mains_blue
                    )
                } else {
                    viewHolder.setVisible(R.id.commorder_time_right_stat, false)
                    viewHolder.setTextColorRes(
                        R.id.commorder_time_right_tv,
                        R.color.app_main_title
                    )
                }
                // Every tap commits, including a tap on the period that is already marked.
                viewHolder.itemView.onNoDoubleClick {
                    right_po = position
                    setBackClick(item)
                }
            }
        }
        //设置左右适配器
        commordertime_dailog_date!!.setAdapter(leftAdapter)
        commordertime_dailog_time!!.setAdapter(rightAdapter)
    }

    //类型选择完成点击
    internal fun setBackClick(item: List<String>) {
        // The browsed index is copied before the lookup, so the reported left index, the
        // BusinessItem and the tapped period all come from the same left row.
        left_po = selectLeft_po
        val left = times!![left_po]
        //type(自定义区分的类型)1（时间），left_po, right_po,时间，时间段
        backListener!!.timeBack(1, left_po, right_po, left, item)
        dismiss()

    }

    /**
     * Receivers get the type code, the left and right indices, the chosen BusinessItem and its
     * List<String> period.
     */
    interface TimeCallBackListener {
        fun timeBack(code: Long, left: Int, right: Int, value1: Any, value2: Any)
    }

    /**
     * Only the cancel icon is handled. It closes the dialog without a callback, so left_po and
     * right_po are not reported.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.commordertime_dailog_cancel -> {
                dismiss()
            }
            else -> {}
        }
    }
}
