/*
 * Turns an order's refund state code into the ordered steps of a refund timeline for display.
 * getRefundStatList picks auto or manual mode by finding mainState in one of two code arrays and
 * stores that choice in the shared TYPE field. getAutoRefundStatListV2 then calls the four step
 * builders in a fixed order. Each builder takes its time text from the bean fields for that mode
 * and derives a status number by comparing mainState with fixed codes.
 */
package com.solmetec.appclient.refund.data

import com.solmetec.appclient.order.bean.OrderStateBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.refund.bean.RefundProgress
import com.solmetec.appclient.untils.AppUntil

object RefundData {

    /**
     * Shared by every call on this singleton; when mainState is in neither array the field is left
     * unchanged, so the mode from the previous call is reused.
     */
    private var TYPE = 0//0标志后台自动退款，1标志申请的人工退款

    private val autoRefundTypes = intArrayOf(410, 420, 430, 440)//自动退款
    private val manualRefundTypes = intArrayOf(
        700, 710, 720, 730, 740, 750, 699
    )// 申请人工退款


    /**
     * 根据订单状态去显示售后进度
     *
     * @param stateInfo 订单当前状态
     * @param orderType 订单类型，13为拼团订单
     */
    fun getRefundStatList(stateInfo: OrderStateBean, orderType: Int): MutableList<RefundProgress> {

        // Throws if mainState is null, because of the non-null assertion.
        val mainState: Int = stateInfo.mainState!!
        val auStat = autoRefundTypes
        val reStat = manualRefundTypes

        if (auStat.contains(mainState)) TYPE = 0//自动退款
        else if (reStat.contains(mainState)) TYPE = 1// 申请退款

        //0 自动退款  1 申请退款
        return getAutoRefundStatListV2(TYPE, mainState, stateInfo, orderType)
    }


    /**
     * Steps are added in display order: start, confirm, in progress, complete; group-buy orders
     * (OrderTypes.GRY) get only three steps because the confirm step is skipped.
     */
    fun getAutoRefundStatListV2(
        type: Int, mainState: Int,
        stateInfo: OrderStateBean, orderType: Int
    ): ArrayList<RefundProgress> {
        //创建动态链表
        val stats = ArrayList<RefundProgress>()

        //退款申请
        val refundStart = getRefundStart(type, mainState, orderType, stateInfo)
        stats.add(refundStart)

        //同意退款--拼团自动退款无此状态
        if (orderType != OrderTypes.GRY.code) {
            val confirmRefund = getConfirmRefund(type, mainState, stateInfo)
            stats.add(confirmRefund)
        }

        //退款中
        val refundIng = getRefundIng(type, mainState, stateInfo)
        stats.add(refundIng)

        //退款完成
        val refundComplete = getRefundComplete(type, mainState, stateInfo)
        stats.add(refundComplete)
        return stats
    }


    /**
     * 退款申请时间
     * 拼团订单标题显示为拼团失败
     */
    private fun getRefundStart(
        type: Int,
        mainState: Int,
        orderType: Int,
        stateInfo: OrderStateBean
    ): RefundProgress {
        // The time stays empty when the matching bean field is null or rejected by isStrNull.
        var startTime = ""//退款开始申请时间
        var title = "申请退款"
        var status = 0//1表示申请退款，2退款完成

        when (type) {
            0 -> {//后台自动退款
                stateInfo.autoRefundStartTime?.let {
                    if (!AppUntil.isStrNull(it)) startTime = it
                }
                // Auto refunds mark this step with status 2 whatever the state code.
                status = 2
            }
            1 -> {//用户申请退款
                stateInfo.applyRefundTime?.let {
                    if (!AppUntil.isStrNull(it)) startTime = it
                }
                // 699 sits below 700 yet counts as just applied; for example 710 gives 2 and 699
                // gives 1, while any other code leaves 0.
                if (mainState > 700) status = 2
                else if (mainState == 700 || mainState == 699) status = 1
            }
        }

        //退款类型，如果是拼团退款需要修改标题
        if (orderType == OrderTypes.GRY.code) title = "拼团失败"
        val refundProgress = RefundProgress(title, "", startTime, status)
        return refundProgress
    }

    /**
     * 是否同意退款
     * 拼团失败：无此阶段
     *
     * //自动退款和申请退款都要同时判断
     */
    private fun getConfirmRefund(
        type: Int,
        mainState: Int,
        stateInfo: OrderStateBean
    ): RefundProgress {
        var confirmTime = ""//是否同意退款
        val title = "同意退款"
        var status = 0
        when (type) {
            0 -> {//自动退款
                stateInfo.autoRefundStartTime?.let {
                    if (!AppUntil.isStrNull(it)) confirmTime = it
                }
                // For example 420 gives 2 and 410 gives 1; lower codes keep 0.
                if (mainState > 410) status = 2
                else if (mainState == 410) status = 1
            }
            1 -> {//人工退款
                val applyRefundSellerConfirmTime = stateInfo.applyRefundSellerConfirmTime
                val applyRefundAutoConfirmTime = stateInfo.applyRefundAutoConfirmTime

                //优先取卖家确认时间，否则取自动确认时间
                if (!AppUntil.isStrNull(applyRefundSellerConfirmTime)) {
                    confirmTime = applyRefundSellerConfirmTime!!
                } else if (!AppUntil.isStrNull(applyRefundAutoConfirmTime)) {
                    confirmTime = applyRefundAutoConfirmTime!!
                }

                // A found confirm time alone means status 2; without one, codes 701 to 719 give 1,
                // so 710 gives 1 and 700 gives 0.
                if (!AppUntil.isStrNull(confirmTime)) status = 2
                else if (701 <= mainState && 719 >= mainState) status = 1
            }
        }

        val refundProgress = RefundProgress(title, "", confirmTime, status)
        return refundProgress
    }

    /**
     * 退款中 ，退款状态
     */
    private fun getRefundIng(
        type: Int,
        mainState: Int,
        stateInfo: OrderStateBean
    ): RefundProgress {
        var refundIngTime = ""//退款中时间
        val title = "退款中"

        var status = 0 //1代表退款中，2退款完成
        when (type) {
            0 -> {//自动退款
                stateInfo.autoRefundIngTime?.let {
                    if (!AppUntil.isStrNull(it)) refundIngTime = it
                }

                // Codes 420 and 430 mean in progress (1), and anything above 430 gives 2, so 440
                // gives 2.
                if (mainState == 420 || mainState == 430) {
                    status = 1
                } else if (mainState > 430) {
                    status = 2
                }
            }
            1 -> {//人工退款

                stateInfo.applyRefundStartTime?.let {
                    if (!AppUntil.isStrNull(it)) refundIngTime = it
                }

                // Same rule for manual codes: 720 or 730 gives 1, 740 or 750 gives 2, and 710 or
                // 699 stay 0.
                if (mainState == 720 || mainState == 730) {
                    status = 1
                } else if (mainState > 730) status = 2
            }
        }

        val refundProgress = RefundProgress(title, "", refundIngTime, status)
        return refundProgress
    }

    /**
     * 解析退款完成，退款完成状态
     */
    private fun getRefundComplete(
        type: Int,
        mainState: Int,
        stateInfo: OrderStateBean
    ): RefundProgress {
        var refundComplete = ""//退款完成时间
        var status = 0 //1代表退款完成
        when (type) {
            0 -> {//自动退款
                stateInfo.autoRefundCompleteTime?.let {
                    if (!AppUntil.isStrNull(it)) refundComplete = it
                }
                // This step uses only 0 and 1, with 1 once the final code is reached, unlike the
                // other steps, which use 2 once a stage has passed.
                if (mainState >= 440) status = 1
            }
            1 -> {
                stateInfo.applyRefundCompleteTime?.let {
                    if (!AppUntil.isStrNull(it)) refundComplete = it
                }
                // For example 750 gives 1 and 740 gives 0.
                if (mainState >= 750) status = 1
            }
        }
        val title = "退款完成"
        val refundProgress = RefundProgress(title, "", refundComplete, status)

        return refundProgress
    }

}
