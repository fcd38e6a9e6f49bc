/*
 * Shows the user's own evaluations as a paged list, with a total count and a delete action on each
 * item. Page loads go from onRefrshLoad to the view model, whose evaListLiveData feeds setList and
 * the count label. A delete request passes from the item holder's callback through a confirm
 * dialog to deleteEvaluate, and deleteStat then either reloads the first page or shows a failure
 * toast. The view model is created in initView and must exist before initData, which dereferences
 * it with !!.
 */
package com.solmetec.appclient.evaluate

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.evaluate.holder.MeEvaluateHolder
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.ToastUtils
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType

/**
 * @description: 我的评价
 */
class EvaluateFragent : ListFragment<GoodsComment>(), MeEvaluateHolder.MeEvaluteOnClickListener {
    private var viewModel: EvalyateViewModel? = null
    override fun initView() {
        // Assigned before super.initView so the view model exists for every later !! access in
        // this class.
        viewModel = AppUntil.obtainViewModel(this@EvaluateFragent, EvalyateViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_EVA
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_order, "您还没有评价～", "去首页逛逛")
    }

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        // Only the empty-state button leaves the list, opening the main screen with 1; other
        // reload triggers fall through to the base behaviour.
        if (type == CallBackType.EMPTY && stat == PageStats.TYPE_EMPTY) {
            MainActivity.toMain(context!!, 1)
            return
        }
        super.onReload(v, type, stat, isBnt)
    }

    override fun getContentId(): Int {
        return R.layout.fragment_evalauate
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        setBaseUpdata(viewModel!!)
        // Each emitted page is handed to setList, and the label shows the total dataCount, e.g. 7
        // becomes 共贡献了7条评价.
        viewModel!!.evaListLiveData.observe(this, Observer { it: ListBean<GoodsComment> ->
            setList(it)
            val val_count = view!!.findViewById<TextView>(R.id.evaluate_count)
            val_count.text = "共贡献了${it.dataCount}条评价"
        })
        viewModel!!.deleteStat.observe(this, Observer {
            // Only a value of exactly 1 counts as success; null or any other value shows the
            // failure toast.
            if (it != null && it == 1) {
                delSuccess()
            } else {
                ToastUtils.showMessage("删除失败，请稍后再试~")
            }
        })
    }

    override fun getItemLayout(): Int {
        return R.layout.item_me_evaluate
    }

    override fun getItemBind(): IItemBind<GoodsComment> {
        val meEvaluateHolder = MeEvaluateHolder(context!!)
        // Registers this fragment so the holder's delete action reaches onDelEvalute.
        meEvaluateHolder.clickListener = this
        return meEvaluateHolder
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getMeEvaluateLs(pageIndex, pagerCount)
    }

    override fun onDelEvalute(id: String, orderCode: String) {
        showTipDelDialog(id, orderCode)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private fun delSuccess() {
        ToastUtils.showMessage("删除评价成功！")
        // Reloads from page 1 with 20 items so the list reflects the deletion.
        onRefrshLoad(1, 20)
    }

    private fun showTipDelDialog(id: String, orderCode: String) {
        BackDialog(context!!, object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only a callback type of 2 starts the deletion; any other type leaves the
                // evaluation in place.
                if (type == 2) {
                    delEvaOperation(id, orderCode)
                }
            }
        }, "删除后不可恢复，是否确认删除?", "否", "是")
            .show()
    }

    private fun delEvaOperation(id: String, orderCode: String) {
        // The outcome is reported through the deleteStat observer registered in initData.
        viewModel?.deleteEvaluate(id, orderCode)
    }
}
