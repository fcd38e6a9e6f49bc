/*
 * Builds the refund progress for an order as a list of labelled steps, each given a stat and a
 * time from OrderStateBean timestamps. getRefunlist decides whether the order is automatic
 * (mainState 410 to 440) or a dissolved group (orderType 13). getList then walks the steps in
 * order and stops at the first missing time.
 */
package com.solmetec.appclient.test

import com.solmetec.appclient.order.bean.OrderStateBean
import com.solmetec.appclient.untils.AppUntil

class TestRefund {
    fun getRefunlist(stateInfo: OrderStateBean, orderType: Int): ArrayList<TestRefundBean> {
        val auStat = intArrayOf(410, 420, 430, 440)
        val spStates = intArrayOf(700, 710, 720, 730, 740, 750,699)
        // mainState must be non-null or the assertion throws; for example, 420 makes isAuto true.
        val mainState = stateInfo.mainState!!.toInt()

        /**
         *是否是自动退款订单
         */
        var isAuto: Boolean = auStat.contains(mainState)
        /**
         *是否是解散组队退款
         */
        var isAssable: Boolean = orderType == 13
        val list = getList(isAuto, isAssable, stateInfo)
        return list
    }

    fun getList(
        isAuto: Boolean,
        isAssable: Boolean,
        stateInfo: OrderStateBean
    ): ArrayList<TestRefundBean> {
        // Group orders get three steps and the others four, which is why the group branch below
        // returns before stats[3] is touched.
        val stats = ArrayList<TestRefundBean>()
        if (isAssable) {
            stats.add(TestRefundBean("拼团失败"))
        } else {
            stats.add(TestRefundBean("申请退款"))
            stats.add(TestRefundBean("同意退款"))
        }
        stats.add(TestRefundBean("退款中"))
        stats.add(TestRefundBean("退款成功"))
//根据不同的订单情况 分配状态
        var applyRefundTime = stateInfo.applyRefundTime
        if (isAuto) {
            applyRefundTime = stateInfo.autoRefundStartTime
        }
        if (AppUntil.isStrNull(applyRefundTime)) {
            return stats
        }
        // Each reached step gets stat 1 and its time; when the next time is missing, the last
        // reached step is rewritten to stat 2 and the list is returned.
        stats[0].stat=1
        stats[0].time=applyRefundTime


        val applyRefundSellerConfirmTime = stateInfo.applyRefundSellerConfirmTime
        val applyRefundAutoConfirmTime = stateInfo.applyRefundAutoConfirmTime
        var confirmTime = applyRefundSellerConfirmTime
        if (AppUntil.isStrNull(confirmTime)) {
           confirmTime = applyRefundAutoConfirmTime
        }

        if (isAuto) {
            // For an automatic order, the first and second steps both take autoRefundStartTime, so
            // they are reached together.
            confirmTime = stateInfo.autoRefundStartTime
        }
        // Checked after isAuto, so for an order that is both automatic and a group, the group
        // times win.
        if (isAssable) {
            confirmTime = stateInfo.autoRefundIngTime
        }
        if (AppUntil.isStrNull(confirmTime)) {

            stats[0].stat=2
            stats[0].time=applyRefundTime
            return stats
        }

        stats[1].stat=1
        stats[1].time=confirmTime

//申请退款时间
        var applyRefundStartTime = stateInfo.applyRefundStartTime
        if (isAuto) {
            applyRefundStartTime = stateInfo.autoRefundIngTime
        }
        if (isAssable) {
            applyRefundStartTime = stateInfo.autoRefundCompleteTime
        }

//退款中 如果时间是空的
        if (AppUntil.isStrNull(applyRefundStartTime)) {

            stats[1].stat=2
            stats[1].time=confirmTime
            return stats
        }
        stats[2].stat=1
        stats[2].time=applyRefundStartTime

        // For groups, stats[2] is the final step, so it gets stat 2 as soon as its time exists.
        if(isAssable){

            stats[2].stat=2
            stats[2].time=applyRefundStartTime
            return stats
        }

        var applyRefundCompleteTime = stateInfo.applyRefundCompleteTime
        if (isAuto) {
            applyRefundCompleteTime = stateInfo.autoRefundCompleteTime
        }

        if (AppUntil.isStrNull(applyRefundCompleteTime)) {
            stats[2].stat=2
            stats[2].time=applyRefundStartTime

            return stats
        }

        stats[3].stat=2
        stats[3].time=applyRefundCompleteTime

        return stats
    }

}
