package com.solmetec.appclient.orderinfo.bean

import java.io.Serializable

/**
 * Numeric fields start at 0 rather than null but stay nullable, so readers still need a null
 * check.
 */
class OrderMemberInInfo : Serializable{
    var beginDate:String?=null //拼团活动开始时间
    var createTime:String?=null //拼团创建时间
    var endDate:String?=null //拼团活动结束时间
    var goodsInfo:MembersGoodsInfo? =null//拼团商品信息
    var goodsId:Long? =0//拼团活动ID
    var groupBuySet: GroupBuySet? =null
    var groupMember:Int? =0//拼团成团人会ID
    var groupPrice:Long? =0//拼团价格
    var shelf:Int? =0//活动上/下架,  0:启用 1:禁用
    var limitNum:Int? =0//限购数量
    var limitStock:Int? =0 //库存上限
    var stock:Int? =0//当前库存
    var usedStock:Int? =0//已用库存
    var usableStock:Int? =0//可用库存，库存
    var idVal:String?=null //团购活动ID
    var joinMember:Int? =0//已参团人数（多种拼团类型的参团人数合计）
    var joinMember2:Int? =0//真实参团人数（订单状态【待成团、拼团中】的订单数）

    var employeeId:String?=null //员工ID
    var employeeName:String?=null //员工名 称
    var orderNumber:Int? =0 //总单（员工频率限制）
    var orderAmount:Int? =0 //日单（员工频率限制）
    var code:String?=null  //编码
    var sort:Int? =0 //拼团会员排序

    var showStatus:Int? =0 //显示状态
    var end:Int? =0 //活动结束，  0:未处理 1:已处理
}
