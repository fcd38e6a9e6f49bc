package com.solmetec.appclient.order.bean

import java.io.Serializable

/**
 * Description 费用详情-红包
 **/
class OrderFeeRedpacketBean :Serializable {
    var redPacketCode: String? = null//红包批次号
    var redPacketName: String? = null//红包类型名称
    /**
     * Amounts are in fen, like the other fee beans; 5 yuan is 500.
     */
    var redPacketAmount: Long? =0 //红包金额(分)
    var redPacketLimit: Long?=0// 红包最低消费金额(分)
}
