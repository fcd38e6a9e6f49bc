/*
 * Shows the action buttons at the bottom of an order detail screen and turns taps on them into
 * typed events for a listener. setOrderInfo stores an OrderItemBean and, by its orderType, calls
 * one of five private setters. Each setter first hides all four button groups and the bar itself,
 * then reveals and labels buttons for the order's mainState and isComment. Each tap handler is
 * wired once in initLayout, reads the stored bean again at tap time, maps its type and status to a
 * BntType, and passes that with the bean to the listener given to setOnBntClicks. The labels
 * chosen by the setters and the actions chosen by the handlers live in separate parallel when
 * tables, so a status added to one side has to be added to the other.
 */
package com.solmetec.appclient.orderinfo.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.views.onNoDoubleClick

/**
 * A LinearLayout whose children come from R.layout.order_info_bottom_bnts. It keeps no references
 * to its child views, so every setter and handler looks them up again with findViewById on each
 * call.
 */
class OrderInfoBottomLayout : LinearLayout {
    /**
     * Receiver of button events. It is null until setOnBntClicks is called, and every handler
     * calls it with ?., so taps before that are dropped without error.
     */
    private var bntClicks: BottomBntsClicksListener? = null
    /**
     * The order last passed to setOrderInfo. Click handlers read it at tap time rather than at
     * display time, and while it is still null every handler does nothing.
     */
    private var orderInfo: OrderItemBean? = null

    /**
     * This is the only constructor, and it is the two-argument form that Android layout inflation
     * calls when the view is declared in XML. Code that creates the view directly has to pass an
     * AttributeSet or null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout, which is what lets the findViewById calls in initLayout and in every
        // setter find them.
        LayoutInflater.from(context).inflate(R.layout.order_info_bottom_bnts, this)
        // Must run after the inflate above, because before it the child ids do not exist under
        // this view and the lookups would not find the buttons to wire.
        initLayout()
    }

    /**
     * The bean's stateInfo, stateInfo.mainState and isComment must be non-null for every listed
     * order type, since the !! operators throw NullPointerException otherwise. The stored bean
     * also decides what every later tap dispatches, so it may be set before or after the listener.
     */
    fun setOrderInfo(orderInfo: OrderItemBean) {
        // Stored before the layout is updated, so the labels shown and the actions the handlers
        // later send come from the same bean.
        this.orderInfo = orderInfo
        // An orderType not listed below calls no setter, so the buttons keep whatever visibility
        // and labels the previous call left on screen.
        orderInfo?.let { i ->
            when (i.orderType) {
                // run makes the bean the receiver, so stateInfo and isComment in the call below
                // are the bean's own properties.
                OrderTypes.PLAT.code -> i.run {
                    setPlatBntStat(stateInfo!!.mainState!!, isComment!!)
                }
                OrderTypes.SEC.code -> i.run {
                    setSecBntStat(stateInfo!!.mainState!!, isComment!!)
                }
                OrderTypes.BAN.code -> i.run {
                    setBanBntStat(stateInfo!!.mainState!!, isComment!!)
                }
                // GRY has its own setter because it alone has a 480 state, which shows the bnts4
                // group.
                OrderTypes.GRY.code -> i.run {
                    setGryBntStat(stateInfo!!.mainState!!, isComment!!)
                }
                // GEN and NOG share one button table, and they are the only types that also fill
                // the total field.
                OrderTypes.GEN.code, OrderTypes.NOG.code -> i.run {
                    setCustomBntStat(stateInfo!!.mainState!!, isComment!!)
                    // The string template turns the value into text, so a null value would show as
                    // the text null. Other order types leave this field unchanged from any earlier
                    // call.
                    findViewById<TextView>(R.id.order_info_bottom_total).text =
                        "${i.realPayAmountStr}"
                }
            }
        }
    }

    /**
     * Registers one tap handler per button view through onNoDoubleClick. The handlers only read
     * state at tap time, so this runs once and does not need repeating when the order changes.
     */
    private fun initLayout() {
        // bnts1 is a single view whose meaning changes with status, so its handler works the
        // action out again on every tap instead of having a fixed one.
        findViewById<TextView>(R.id.order_info_bottom_bnts1).onNoDoubleClick {
            bottomBnts1Click()
        }
        // The pay and cancel handlers send their action without any status check, so only the
        // visibility of the views holding them limits when they can be tapped.
        findViewById<TextView>(R.id.order_info_bottom_pay).onNoDoubleClick {
            bottomPayClick()
        }
        findViewById<TextView>(R.id.order_info_bottom_cancel).onNoDoubleClick {
            bottomCancel()
        }
        // The eva and delete views belong to the bnts2 group. Their handlers look at status only
        // for PLAT orders, where 499 relabels both of them.
        findViewById<TextView>(R.id.order_info_bottom_eva).onNoDoubleClick {
            bottomEva()
        }
        findViewById<TextView>(R.id.order_info_bottom_delete).onNoDoubleClick {
            bottomDelete()
        }
        // bnts4_bnt is the button inside the bnts4 group, which only setGryBntStat shows, at
        // status 480.
        findViewById<TextView>(R.id.order_info_bottom_bnts4_bnt).onNoDoubleClick {
            bottom4Bnt()
        }
    }

    /**
     * Public shortcut that shows bnts1 alone with the delete label, without reading any order. It
     * does not change orderInfo, so a tap on bnts1 still sends whatever bottomBnts1Click maps the
     * stored bean to. For a PLAT bean at 600 that is DELETE_ORDER, and for one at 500 it is
     * CONFIRM_RECEIPT.
     */
    fun setCustomStat200Stytle() {
        // The whole bar is shown first because a setter may have left it GONE, and a child made
        // visible inside a GONE parent would still not appear.
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_info_bottom_bnts1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts4).visibility = View.GONE
        findViewById<TextView>(R.id.order_info_bottom_bnts1).text = "删除订单"
        findViewById<TextView>(R.id.order_info_bottom_bnts1)
            .setBackgroundResource(R.drawable.order_info_bottom_gray)
        findViewById<TextView>(R.id.order_info_bottom_bnts1)
            .setTextColor(Color.parseColor("#454552"))
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the bnts3 group only. The
     * bar itself is left alone, so this has no visible effect while a setter has left the bar
     * GONE.
     */
    fun setBottomBnt3Vis(visiable: Int) {
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = visiable
    }

    /**
     * Maps a tap on bnts1 to an action from the stored order type and mainState. These pairs
     * mirror the labels the setters put on bnts1: a SEC order at 499 is labelled by setSecBntStat
     * with the remind text, and here the same pair sends ORDER_REMIND. A pair not listed sends
     * nothing.
     */
    private fun bottomBnts1Click() {
        orderInfo?.also {
            // The !! operators throw NullPointerException when the bean lacks orderType, stateInfo
            // or mainState, so a tap on such a bean crashes instead of being ignored.
            val orType = it.orderType!!
            val stat = it.stateInfo!!.mainState!!
            when (orType) {
                // For PLAT, 600 is listed because setPlatBntStat puts the delete label on bnts1
                // when isComment is neither 0, 1 nor 3. The statuses 440 and 750 match its single
                // delete case.
                OrderTypes.PLAT.code -> when (stat) {
                    699, 700 -> {
                        //取消申请
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.CANCEL_APPLY_REFUND,
                            it
                        )
                    }
                    200, 440, 600, 750 -> {
                        //删除订单
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.DELETE_ORDER,
                            it
                        )
                    }
                    499 -> {
                        //提醒发货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.ORDER_REMIND,
                            it
                        )
                    }
                    500 -> {
                        //确认收货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.CONFIRM_RECEIPT,
                            it
                        )
                    }
                }
                // SEC, BAN and GRY share the same three cases here. Status 600 covers the
                // isComment fallback in which their setters put the delete label on bnts1.
                OrderTypes.SEC.code -> when (stat) {
                    200, 600 -> {
                        //删除订单
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.DELETE_ORDER,
                            it
                        )
                    }
                    499 -> {
                        //提醒发货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.ORDER_REMIND,
                            it
                        )
                    }
                    500 -> {
                        //确认收货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.CONFIRM_RECEIPT,
                            it
                        )
                    }
                }
                OrderTypes.BAN.code -> when (stat) {
                    200, 600 -> {
                        //删除订单
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.DELETE_ORDER,
                            it
                        )
                    }
                    499 -> {
                        //提醒发货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.ORDER_REMIND,
                            it
                        )
                    }
                    500 -> {
                        //确认收货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.CONFIRM_RECEIPT,
                            it
                        )
                    }
                }
                // GRY matches SEC and BAN here. Its extra 480 state uses the bnts4 button, handled
                // by bottom4Bnt, not bnts1.
                OrderTypes.GRY.code -> when (stat) {
                    200, 600 -> {
                        //删除订单
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.DELETE_ORDER,
                            it
                        )
                    }
                    499 -> {
                        //提醒发货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.ORDER_REMIND,
                            it
                        )
                    }
                    500 -> {
                        //确认收货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.CONFIRM_RECEIPT,
                            it
                        )
                    }
                }
                // For GEN and NOG, 400 and 500 both carry the refund label from setCustomBntStat,
                // so both send APPLY_REFUND, and 700 carries the cancel-application label.
                OrderTypes.GEN.code, OrderTypes.NOG.code -> when (stat) {
                    200, 440, 600, 750 -> {
                        //删除订单
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.DELETE_ORDER,
                            it
                        )
                    }
                    400, 500 -> {
                        //申请退款
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.APPLY_REFUND,
                            it
                        )
                    }
                    700 -> {
                        //取消申请
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.CANCEL_APPLY_REFUND,
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends PAY for each listed order type whatever the mainState, passing the current status
     * along so the listener can check it. BAN has no branch here, so a tap on a BAN order sends
     * nothing.
     */
    private fun bottomPayClick() {
        orderInfo?.also {
            val orType = it.orderType!!
            val stat = it.stateInfo!!.mainState!!
            when (orType) {
                OrderTypes.PLAT.code -> {
                    //去支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.PAY,
                        it
                    )
                }
                OrderTypes.SEC.code -> {
                    //去支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.PAY,
                        it
                    )
                }
                OrderTypes.GRY.code -> {
                    //去支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.PAY,
                        it
                    )
                }
                OrderTypes.GEN.code, OrderTypes.NOG.code -> {
                    //去支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.PAY,
                        it
                    )
                }
            }
        }
    }

    /**
     * Works the same way as bottomPayClick but sends CANCEL_PAY: there is no status check, and
     * nothing is sent for BAN orders.
     */
    private fun bottomCancel() {
        orderInfo?.also {
            val orType = it.orderType!!
            val stat = it.stateInfo!!.mainState!!
            when (orType) {
                OrderTypes.PLAT.code -> {
                    //取消支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.CANCEL_PAY,
                        it
                    )
                }
                OrderTypes.SEC.code -> {
                    //取消支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.CANCEL_PAY,
                        it
                    )
                }
                OrderTypes.GRY.code -> {
                    //取消支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.CANCEL_PAY,
                        it
                    )
                }
                OrderTypes.GEN.code, OrderTypes.NOG.code -> {
                    //取消支付
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.CANCEL_PAY,
                        it
                    )
                }
            }
        }
    }

    /**
     * For PLAT the eva view has two meanings. At 600 it is the evaluate button, and at 499
     * setPlatBntStat relabels it as remind, so the status picks EVA or ORDER_REMIND. Other types
     * send EVA at any status. The write-evaluation and view-evaluation labels both send EVA, so
     * the listener tells them apart through the bean's isComment.
     */
    private fun bottomEva() {
        orderInfo?.also {
            val orType = it.orderType!!
            val stat = it.stateInfo!!.mainState!!

            when (orType) {
                OrderTypes.PLAT.code -> when (stat) {
                    600 -> {
                        //评价
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.EVA,
                            it
                        )
                    }
                    499 -> {
                        //提醒发货
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.ORDER_REMIND,
                            it
                        )
                    }
                }
                OrderTypes.SEC.code -> {
                    //评价
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.EVA,
                        it
                    )
                }
                OrderTypes.BAN.code -> {
                    //评价
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.EVA,
                        it
                    )
                }
                OrderTypes.GRY.code -> {
                    //评价
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.EVA,
                        it
                    )
                }
                OrderTypes.GEN.code, OrderTypes.NOG.code -> {
                    //评价
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.EVA,
                        it
                    )
                }
            }
        }
    }

    /**
     * Matches bottomEva, but for the delete view. A PLAT order at 499 shows the refund label there
     * and sends APPLY_REFUND, and at 600 it sends DELETE_ORDER. Other PLAT states send nothing,
     * while every other listed type sends DELETE_ORDER at any status.
     */
    private fun bottomDelete() {
        orderInfo?.also {
            val orType = it.orderType!!
            val stat = it.stateInfo!!.mainState!!
            when (orType) {
                // Example: a PLAT order at 600 with isComment 0 shows bnts2, with eva labelled to
                // evaluate and delete labelled to delete the order. Tapping delete lands here and
                // sends DELETE_ORDER, and tapping eva sends EVA from bottomEva.
                OrderTypes.PLAT.code -> when (stat) {
                    600 -> {
                        //删除
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.DELETE_ORDER,
                            it
                        )
                    }
                    499 -> {
                        //申请退款
                        bntClicks?.bottomBntClick(
                            orType,
                            stat,
                            BntType.APPLY_REFUND,
                            it
                        )
                    }
                }
                OrderTypes.SEC.code -> {
                    //删除
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.DELETE_ORDER,
                        it
                    )
                }
                OrderTypes.BAN.code -> {
                    //删除
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.DELETE_ORDER,
                        it
                    )
                }
                OrderTypes.GRY.code -> {
                    //删除
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.DELETE_ORDER,
                        it
                    )
                }
                OrderTypes.GEN.code, OrderTypes.NOG.code -> {
                    //删除
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.DELETE_ORDER,
                        it
                    )
                }
            }
        }
    }

    /**
     * Only GRY orders send INVITE_FRIENDS, and a tap for any other type is ignored. The button is
     * reachable only after setGryBntStat shows bnts4 at status 480.
     */
    private fun bottom4Bnt() {
        orderInfo?.also {
            val orType = it.orderType!!
            val stat = it.stateInfo!!.mainState!!
            when (orType) {
                OrderTypes.GRY.code -> {
                    //邀约好友
                    bntClicks?.bottomBntClick(
                        orType,
                        stat,
                        BntType.INVITE_FRIENDS,
                        it
                    )
                }
            }
        }
    }

    /**
     * 按订单状态和评价状态显示底部按钮
     */
    private fun setPlatBntStat(status: Int, isComment: Int) {
        // Every group starts hidden, so no button from a previously shown order survives into this
        // one. Only visibility is reset here; texts and styles stay until a case below writes them
        // again.
        findViewById<TextView>(R.id.order_info_bottom_bnts1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts4).visibility = View.GONE
        // Hiding the bar itself means a status without a case below shows nothing at all. For
        // example, a PLAT order at 300 leaves the whole bar GONE.
        visibility = View.GONE

        when (status) {
            // At 100 the bnts3 group shows, and its bnts3_mess child is set INVISIBLE, which hides
            // that child but keeps its space in the row.
            100 -> {
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts3_mess).visibility =
                    View.INVISIBLE
                visibility = View.VISIBLE
            }
            // The delete label gets the order_info_bottom_gray background and dark text.
            // bottomBnts1Click sends DELETE_ORDER for each of these three statuses.
            200, 440, 750 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    text = "删除订单"
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.order_info_bottom_gray)
                    setTextColor(Color.parseColor("#454552"))
                }
            }
            // bnts1 is restyled in every case because the same view switches between the gray and
            // blue backgrounds across statuses, and a style left from the previous order would
            // otherwise remain. bottomBnts1Click sends CONFIRM_RECEIPT here.
            500 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "确认收货"
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            // At 600, isComment picks the layout. A value of 0, 1 or 3 shows the two-button bnts2
            // group, and any other value falls back to a single delete button on bnts1.
            600 -> {
                visibility = View.VISIBLE
                when (isComment) {
                    0 -> {
                        //未评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "去评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    // Shows the same two buttons as the 0 case, and only the eva label differs.
                    // Both labels send EVA, so the listener reads isComment to tell them apart.
                    1, 3 -> {
                        //已评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "查看评价"
                        }
                    }
                    else -> {
                        // This fallback covers any other isComment value, for example 2. Only
                        // delete is offered, through bnts1, and bottomBnts1Click sends
                        // DELETE_ORDER for a PLAT order at 600.
                        findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                            visibility = View.VISIBLE
                            text = "删除订单"
                            setBackgroundResource(R.drawable.order_info_bottom_gray)
                            setTextColor(Color.parseColor("#454552"))
                        }
                    }
                }

            }
            // Status 499 reuses bnts2 with both labels replaced. bottomDelete and bottomEva check
            // for 499 on PLAT orders, so the relabelled buttons send APPLY_REFUND and
            // ORDER_REMIND.
            499 -> {
                visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility = View.VISIBLE
                // Both texts are written here, and again in the 600 case, because the reset above
                // changes only visibility and the labels from the last order would otherwise stay.
                findViewById<TextView>(R.id.order_info_bottom_delete).text = "申请退款"
                findViewById<TextView>(R.id.order_info_bottom_eva).text = "提醒发货"
            }
            // Both 699 and 700 show the cancel-application label, and bottomBnts1Click sends
            // CANCEL_APPLY_REFUND for either one on PLAT orders.
            699, 700 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    text = "取消申请"
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }

    }

    /**
     * 按订单状态和评价状态显示底部按钮
     */
    private fun setSecBntStat(status: Int, isComment: Int) {
        // Uses the same reset as setPlatBntStat: hide every group and the bar, then show only what
        // the matching status case asks for.
        findViewById<TextView>(R.id.order_info_bottom_bnts1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts4).visibility = View.GONE
        visibility = View.GONE

        when (status) {
            // Behaves as PLAT does at 100. SEC has no 440, 750, 699 or 700 case, so those statuses
            // hide the bar for SEC orders.
            100 -> {
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts3_mess).visibility =
                    View.INVISIBLE
                visibility = View.VISIBLE
            }
            200 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "删除订单"
                    setBackgroundResource(R.drawable.order_info_bottom_gray)
                    setTextColor(Color.parseColor("#454552"))
                }
            }
            500 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "确认收货"
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            // The isComment handling at 600 is the same as for PLAT: bnts2 for 0, 1 or 3, and a
            // lone delete on bnts1 otherwise.
            600 -> {
                visibility = View.VISIBLE
                when (isComment) {
                    0 -> {
                        //未评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "去评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    1, 3 -> {
                        //已评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "查看评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                            visibility = View.VISIBLE
                            text = "删除订单"
                            setBackgroundResource(R.drawable.order_info_bottom_gray)
                            setTextColor(Color.parseColor("#454552"))
                        }
                    }
                }

            }
            // Unlike PLAT, SEC shows remind as the single bnts1 button at 499, and
            // bottomBnts1Click sends ORDER_REMIND for it.
            499 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "提醒发货"
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }

    }

    /**
     * 按订单状态和评价状态显示底部按钮
     */
    private fun setBanBntStat(status: Int, isComment: Int) {
        // BAN has no 100 case, so the bnts3 group never shows for BAN orders. bottomPayClick and
        // bottomCancel have no BAN branch either.
        findViewById<TextView>(R.id.order_info_bottom_bnts1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts4).visibility = View.GONE
        visibility = View.GONE

        when (status) {
            200 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "删除订单"
                    setBackgroundResource(R.drawable.order_info_bottom_gray)
                    setTextColor(Color.parseColor("#454552"))
                }
            }

            500 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "确认收货"
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            // At 600 BAN follows the same isComment split as the other types, and the bnts2
            // buttons send EVA and DELETE_ORDER through bottomEva and bottomDelete.
            600 -> {
                visibility = View.VISIBLE
                when (isComment) {
                    0 -> {
                        //未评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "去评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    1, 3 -> {
                        //已评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "查看评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                            visibility = View.VISIBLE
                            text = "删除订单"
                            setBackgroundResource(R.drawable.order_info_bottom_gray)
                            setTextColor(Color.parseColor("#454552"))
                        }
                    }
                }

            }
            // As for SEC, remind sits alone on bnts1 in the blue style, matching the ORDER_REMIND
            // case in bottomBnts1Click.
            499 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "提醒发货"
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }

    }

    /**
     * 按订单状态和评价状态显示底部按钮
     */
    private fun setGryBntStat(status: Int, isComment: Int) {
        // Applies the same full reset as the other setters before the GRY-specific cases below.
        findViewById<TextView>(R.id.order_info_bottom_bnts1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts4).visibility = View.GONE
        visibility = View.GONE

        when (status) {
            // Same as PLAT and SEC at 100, including setting bnts3_mess to INVISIBLE.
            100 -> {
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts3_mess).visibility =
                    View.INVISIBLE
                visibility = View.VISIBLE
            }
            200 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "删除订单"
                    setBackgroundResource(R.drawable.order_info_bottom_gray)
                    setTextColor(Color.parseColor("#454552"))
                }
            }
            500 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "确认收货"
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            600 -> {
                visibility = View.VISIBLE
                when (isComment) {
                    0 -> {
                        //未评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "去评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    1, 3 -> {
                        //已评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "查看评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                            visibility = View.VISIBLE
                            text = "删除订单"
                            setBackgroundResource(R.drawable.order_info_bottom_gray)
                            setTextColor(Color.parseColor("#454552"))
                        }
                    }
                }

            }
            499 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    visibility = View.VISIBLE
                    text = "提醒发货"
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            // This 480 case exists only for GRY. It shows the bnts4 group, whose button sends
            // INVITE_FRIENDS through bottom4Bnt.
            480 -> {
                visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts4).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 按订单状态和评价状态显示底部按钮
     */
    private fun setCustomBntStat(status: Int, isComment: Int) {
        // Hides everything first, as the other setters do, for GEN and NOG orders.
        findViewById<TextView>(R.id.order_info_bottom_bnts1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_info_bottom_bnts4).visibility = View.GONE
        visibility = View.GONE

        when (status) {
            // Matches the PLAT delete statuses 200, 440 and 750, and bottomBnts1Click sends
            // DELETE_ORDER for the same three.
            200, 440, 750 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    text = "删除订单"
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.order_info_bottom_gray)
                    setTextColor(Color.parseColor("#454552"))
                }
            }

            // Both 400 and 500 get the refund label in the gray style. For every other type with a
            // 500 case, 500 shows confirm receipt instead. bottomBnts1Click matches this with
            // APPLY_REFUND.
            400, 500 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    text = "申请退款"
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.order_info_bottom_gray)
                    setTextColor(Color.parseColor("#454552"))
                }
            }
            // Uses the same isComment split as the other setters. The fallback on bnts1 is matched
            // by the 600 entry in the GEN and NOG delete case of bottomBnts1Click.
            600 -> {
                visibility = View.VISIBLE
                when (isComment) {
                    0 -> {
                        //未评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "去评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    1, 3 -> {
                        //已评价
                        findViewById<LinearLayout>(R.id.order_info_bottom_bnts2).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.order_info_bottom_eva).run {
                            text = "查看评价"
                        }
                        findViewById<TextView>(R.id.order_info_bottom_delete).run {
                            text = "删除订单"
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                            visibility = View.VISIBLE
                            text = "删除订单"
                            setBackgroundResource(R.drawable.order_info_bottom_gray)
                            setTextColor(Color.parseColor("#454552"))
                        }
                    }
                }

            }
            // Only 700 is handled here, not 699 as for PLAT, so a GEN or NOG order at 699 hides
            // the bar.
            700 -> {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnts1).run {
                    text = "取消申请"
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.order_info_bottom_blue)
                    setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            // Unlike the other setters, this does not touch bnts3_mess. That child keeps the
            // visibility from the layout file, or the INVISIBLE left by an earlier call for
            // another order type on this same view.
            100 -> {
                findViewById<LinearLayout>(R.id.order_info_bottom_bnts3).visibility = View.VISIBLE
                visibility = View.VISIBLE
            }
        }

    }

    /**
     * Replaces any earlier listener, because only one receiver is kept.
     */
    fun setOnBntClicks(bntClicks: BottomBntsClicksListener) {
        this.bntClicks = bntClicks
    }

    /**
     * Receives every tap that maps to an action, together with the raw order type and mainState,
     * so the receiver can branch without re-reading the bean.
     */
    interface BottomBntsClicksListener {
        /**
         * orderInfo is the bean stored by setOrderInfo, passed as the same object reference.
         */
        fun bottomBntClick(orderType: Int, mainStatus: Int, bntType: BntType, orderInfo: OrderItemBean)
    }

    /**
     * These are the action ids the handlers can send. PAY and CANCEL_PAY come only from the pay
     * and cancel views, INVITE_FRIENDS only from bnts4_bnt, and EVA only from the eva view.
     * CONFIRM_RECEIPT and CANCEL_APPLY_REFUND come only from bnts1. DELETE_ORDER, APPLY_REFUND and
     * ORDER_REMIND can each come from two views, depending on type and status.
     */
    enum class BntType {
        PAY, EVA, DELETE_ORDER, CANCEL_PAY, APPLY_REFUND, CANCEL_APPLY_REFUND, ORDER_REMIND, CONFIRM_RECEIPT, INVITE_FRIENDS
    }


}
