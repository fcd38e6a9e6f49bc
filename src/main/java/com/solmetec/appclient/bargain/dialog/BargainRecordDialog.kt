/*
 * Shows a bottom-sheet dialog that lists bargain task records one page at a time. The dialog
 * observes the activity-scoped ViewModel's bargainTaskDatas LiveData with observeForever and asks
 * for a page through getSuccessTaskList. setTaskList then merges each delivered page into the
 * adapter and updates the load-more footer and the empty view. Reaching the end of the list
 * triggers onLoadMore, which requests the next page. Tapping a row opens the order or bargain
 * detail screen and closes the dialog.
 */
package com.solmetec.appclient.bargain.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainDetailActivity
import com.solmetec.appclient.bargain.adapter.BargainRecordAdapter
import com.solmetec.appclient.bargain.adapter.BargainRecordListener
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import java.io.Serializable

/**
 * 砍价记录列表
 */
class BargainRecordDialog : Dialog, View.OnClickListener, BargainRecordListener, OnLoadMoreListener {
    private var recordAdapter: BargainRecordAdapter? = null
    private var record_dailog_lv: ListView? = null
    private var record_dailog_nodata: TextView? = null
    private var record_dailog_refreshLayout: SmartRefreshLayout? = null
    /**
     * Page to request next. It is overwritten by the page number each response reports, so
     * onLoadMore counts on from the server's value.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Stays false until the first request. A value the shared LiveData already holds is delivered
     * as soon as the observer is attached, and this flag makes the dialog ignore it.
     */
    private var listRequested = false

    var successTaskObserver = Observer<ListBean<BargainTaskBean>?> {
        if (it != null && listRequested) setTaskList(it)
    }
    /**
     * observeForever is not tied to a lifecycle, so the observer must be removed here. Otherwise
     * the LiveData keeps a reference to this dialog and keeps pushing pages to it.
     */
    override fun onDetachedFromWindow() {
        viewModel!!.bargainTaskDatas.removeObserver(successTaskObserver)
        super.onDetachedFromWindow()
    }

    constructor(context: Context): super(context)

    constructor(context: Context, themeResId: Int):super(context,themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    private var mContext: Context? = null
    private var viewModel: BargainDialogViewmodel? = null

    /**
     * Only this constructor sets mContext and viewModel, which onCreate, initsed and
     * onDetachedFromWindow dereference with !!. Because the ViewModel comes from the activity, it
     * is shared with anything else in that activity that uses BargainDialogViewmodel.
     */
    constructor(context: FragmentActivity) : super(context, R.style.ActionSheetDialogStyle) {
        mContext = context
        pageIndex = 1
        viewModel = ViewModelProviders.of(context).get(BargainDialogViewmodel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bargain_record_dailog)
        initsed()
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setGravity(Gravity.BOTTOM)
        // The observer is attached before the first request so that the response cannot arrive
        // unobserved.
        upDataUi()
        getList()

    }

    private fun getList() {
        listRequested = true
        viewModel!!.getSuccessTaskList(pageIndex, pageSize)
    }

    /**
     * 刷新ui
     */
    private fun upDataUi() {
        viewModel!!.bargainTaskDatas.observeForever(successTaskObserver)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        getList()
    }


    internal fun setTaskList(it: ListBean<BargainTaskBean>) {
        // Example: pageIndex 2, pageSize 20 and dataCount 35 give 40 >= 35, so the last page is
        // reached and no further load is offered. Page 1 gives 20 < 35, so loading more stays
        // enabled.
        pageIndex = it.pageIndex
        val pagerCount = it.pageSize
        val dataSize = it.dataCount
        // Page 1 replaces the list instead of appending to it.
        if (pageIndex == 1) {
            recordAdapter!!.clear()
        }
        recordAdapter?.addList(it.dataList)
        recordAdapter?.setIsLast(pageIndex * pagerCount >= dataSize)
        recordAdapter?.notifyDataSetChanged()
        record_dailog_refreshLayout?.finishLoadMore()

        if (pageIndex * pagerCount >= dataSize)
            record_dailog_refreshLayout?.finishLoadMoreWithNoMoreData()
        else
            record_dailog_refreshLayout?.finishLoadMore()

        // The empty view appears only when the first page comes back with no rows. Later empty
        // pages leave the list visible.
        if (pageIndex == 1) {
            if (recordAdapter!!.count == 0) {
                record_dailog_nodata?.visibility = View.VISIBLE
                record_dailog_refreshLayout?.visibility = View.GONE
                return
            }
        }
        record_dailog_nodata?.visibility = View.GONE
        record_dailog_refreshLayout?.visibility = View.VISIBLE
    }


    override fun onClick(v: View) {
        if (v.id == R.id.bargain_record_dailog_cancel) {
            dismiss()
        }
    }

    fun initsed() {
        (findViewById(R.id.bargain_record_dailog_cancel) as ImageView).setOnClickListener(this)
        record_dailog_nodata = findViewById(R.id.bargain_record_dailog_nodata)
        record_dailog_lv = findViewById(R.id.bargain_record_dailog_lv)
        record_dailog_refreshLayout = findViewById(R.id.bargain_record_dailog_refreshLayout)
        recordAdapter = BargainRecordAdapter(mContext!!, this)
        record_dailog_lv?.adapter = recordAdapter
        record_dailog_refreshLayout?.setOnLoadMoreListener(this)
    }


    /**
     * clickType 1 opens the order detail with the item's orderCode and orderType. clickType 2
     * opens the bargain detail with taskCode converted to a string. Other values do nothing. The
     * dialog closes after either navigation.
     */
    override fun onClick(position: Int, clickType: Int, itemData: BargainTaskBean?) {
        if (clickType == 1) {
            val tIn = Intent(context, OrderInfoActivty::class.java)
            tIn.putExtra("orderCode", itemData!!.orderCode)
            tIn.putExtra("orderType", itemData.orderType as Serializable)
            context.startActivity(tIn)
            dismiss()
        } else if (clickType == 2) {
            val context = this.context
            BargainDetailActivity.toBargainDetail(context, "" + itemData!!.taskCode)
            dismiss()
        }

    }
}
