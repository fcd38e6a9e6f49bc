package com.solmetec.appclient.order.bean

import com.solmetec.appclient.untils.AppUntil

import java.io.Serializable
import java.util.ArrayList

class OrderStateBean:Serializable {
    //orderCode 值
    var orderCode:String?=null
    //mainState 值
    var mainState:Int?=0

    //下单时间
    var createTime:String?=null

    //邀请本地时间
    var invitationLocalTime:String?=null

    //客户取货时间
    var clientTakeGoodsTime:String?=null

    //支付时间
    var payTime:String?=null

    //支付成功时间
    var paySuccessTime:String?=null

    //取消关闭时间
    var cancelCloseTime:String?=null

    //修改价格时间
    var modifyPriceTime:String?=null

    //卖家接单时间
    var sellerReceiptTime:String?=null

    //卖家发货时间
    var sellerSendGoodsTime:String?=null

    //申请售后时间
    var applyRefundTime:String?=null

    //卖家同意退款时间
    var applyRefundSellerConfirmTime:String?=null

    //自动退款开始时间
    var autoRefundStartTime:String?=null

    //自动退款中时间
    var autoRefundIngTime:String?=null

    //自动退款完成时间
    var autoRefundCompleteTime:String?=null

    //自动退款失败时间
    var autoRefundFailTime:String?=null

    //系统自动确认售后时间
    var applyRefundAutoConfirmTime:String?=null

    //申请售后取消时间
    var applyRefundCancelTime:String?=null

    //申请售后开始时间
    var applyRefundStartTime:String?=null

    //申请售后结束时间
    var applyRefundEndTime:String?=null

    //申请售后完成时间
    var applyRefundCompleteTime:String?=null

    /**
     * A new list is built on every read, so changes to the returned list are not kept.
     */
    val timeList:ArrayList<String>
    get() {
        val list=ArrayList<String>()
        // Each entry is added only when AppUntil.isStrNull returns false for the checked field.
        // Entries follow the order of these checks.
        if (!AppUntil.isStrNull(createTime)){
            list.add("下单时间: $createTime")
        }
        if (!AppUntil.isStrNull(modifyPriceTime)){
            list.add("改价时间: $modifyPriceTime")
        }
        if (!AppUntil.isStrNull(cancelCloseTime)){
            list.add("取消关闭时间: $cancelCloseTime")
        }
        if (!AppUntil.isStrNull(payTime)){
            list.add("支付时间: $payTime")
        }
        if (!AppUntil.isStrNull(sellerSendGoodsTime)){
            list.add("卖家发货时间: $sellerSendGoodsTime")
        }
        if (!AppUntil.isStrNull(applyRefundTime)){
            list.add("申请售后时间: $applyRefundTime")
        }
        if (!AppUntil.isStrNull(applyRefundCompleteTime)){
            list.add("申请售后完成时间: $applyRefundCompleteTime")
        }

        return list
    }
}
