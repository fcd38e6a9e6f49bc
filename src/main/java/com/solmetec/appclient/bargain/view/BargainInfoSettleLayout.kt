/*
 * Bottom action bar for a bargain goods page. The left side opens BargainActivity, and the right
 * side's colour, label and sub-line are picked by setBargaininfo from the bean's lineState, the
 * login status, state and taskCode. Only in the "task already started" case does it run the
 * countdown from taskTime. Right-side clicks and the countdown end go to the one listener given
 * through setListener; until then those events do nothing. The countdown is stopped when the view
 * leaves the window.
 */
package com.solmetec.appclient.bargain.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainActivity
import com.solmetec.appclient.bargain.bean.BargainGoodsInfoBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.bargain_info_settle_layout.view.*

class BargainInfoSettleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    // Last bean passed in, kept so the branches below can read it.
    private var datas: BargainGoodsInfoBean? = null

    // Stays null until setListener is called; every callback checks it first.
    private var listener: BargainInfoSettleListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bargain_info_settle_layout, this)
        initLayout()
    }

    /**
     * 底部按钮点击事件
     */
    private fun initLayout() {

        //左侧布局，跳转砍价页面
        bargain_info_settle_layout_left.onNoDoubleClick {
            // Starts the bargain page from this view's context with no extras.
            val ins = Intent(context!!, BargainActivity::class.java)
            context.startActivity(ins)
        }

        //右侧砍价布局
        bargain_info_settle_layout_right.onNoDoubleClick {
            // Forwarded in every display state, including offline and ended, so the listener must
            // decide what the click means.
            if (listener != null) {
                listener!!.onActionDo()
            }
        }
    }

    /**
     *  设置数据
     */
    @SuppressLint("SetTextI18n")
    fun setBargaininfo(bargainGoodsInfoBean: BargainGoodsInfoBean?) {
        this.datas = bargainGoodsInfoBean
        // A null bean leaves the previous display and any running countdown as they were.
        if (datas != null) {
            val stateLow = datas!!.lineState//1商品下架
            // Stopping the countdown and replacing its end listener with an empty one means a
            // countdown from an earlier bean cannot call onTimeDataEnd after the bar has been
            // redrawn into another state.
            bargain_info_settle_layout_down.stop()
            bargain_info_settle_layout_down.setOnCountdownEndListener {

            }

            // Only exactly 1 counts as off the shelf; null or any other value, such as 0, goes on
            // to the login and state checks.
            if (stateLow == null || stateLow != 1) {//商品未下架
                val state = datas!!.state//2为砍价结束

                // Login is checked before state, so a logged-out user sees the start label even
                // when state is 2.
                if (!AppUntil.isLogin()) {//用户未登录
                    bargain_info_settle_layout_right.setBackgroundColor(Color.parseColor("#FF0000"))
                    bargain_info_settle_layout_rtop.text = "砍价免费拿"
                    bargain_info_settle_layout_rbtm.visibility = View.GONE

                } else if (state == null || state != 2) {//砍价活动未结束
                    // An empty taskCode means no bargain task has been started yet.
                    if (AppUntil.isStrNull(datas!!.taskCode)) {//用户未发起砍价任务
                        bargain_info_settle_layout_right.setBackgroundColor(Color.parseColor("#FF0000"))
                        bargain_info_settle_layout_rtop.text = "砍价免费拿"
                        bargain_info_settle_layout_rbtm.visibility = View.GONE

                    } else {//用户已经发起砍价任务
                        bargain_info_settle_layout_right.setBackgroundColor(Color.parseColor("#0050C4"))
                        bargain_info_settle_layout_rtop.text = "继续砍价"
                        bargain_info_settle_layout_rbtm.visibility = View.VISIBLE
                        // This is the only branch that shows the sub-line and restarts the
                        // countdown.
                        bargain_info_settle_layout_down.start(datas!!.taskTime!!)
                        // Replaces the empty end listener set above, so only this state reports
                        // the end of the countdown.
                        bargain_info_settle_layout_down.setOnCountdownEndListener {
                            //倒计时已经结束
                            if (listener != null) {
                                listener!!.onTimeDataEnd()
                            }
                        }
                    }

                } else {//砍价活动已经结束
                    bargain_info_settle_layout_right.setBackgroundColor(Color.parseColor("#B3B3B3"))
                    bargain_info_settle_layout_rtop.text = "砍价已结束"
                    bargain_info_settle_layout_rbtm.visibility = View.GONE
                }
            } else {//商品已经下架
                bargain_info_settle_layout_right.setBackgroundColor(Color.parseColor("#F2F4F8"))
                bargain_info_settle_layout_rtop.text = "已下架"
                bargain_info_settle_layout_rbtm.visibility = View.GONE
            }
        }
    }

    // Stops the countdown so it does not keep running after the view is removed.
    override fun onDetachedFromWindow() {
        if (bargain_info_settle_layout_down != null) {
            bargain_info_settle_layout_down.stop()
        }
        super.onDetachedFromWindow()
    }

    // Replaces any earlier listener, because only one is held.
    fun setListener(listener: BargainInfoSettleListener) {
        this.listener = listener
    }


}
