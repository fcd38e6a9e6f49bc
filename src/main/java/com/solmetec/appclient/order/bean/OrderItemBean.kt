/*
 * Holds one order as read from JSON and turns its raw fields into display values. Fastjson binds
 * the isComment and isReport setters by those exact names. Money amounts are Long values. Every
 * property that works on the goods reads them through getGoodsLists, so a missing list behaves as
 * an empty one.
 */
package com.solmetec.appclient.order.bean

import com.alibaba.fastjson.annotation.JSONField
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable

class OrderItemBean:Serializable{
    //orderCode 值
    var orderCode:String?=null
    //orderType 值
    var orderType:Int?=0
    //orderSource 值
    var orderSource:Int?=0
    //stateInfo 值
    var stateInfo:OrderStateBean?=null
    //shopName 值
    var shopName:String?=null
    //shopHeadImg 值
    var shopHeadImg:String?=null
    //createTime 值
    var createTime:String?=null
    //payType 值
    var payType:Int?=0
    //leaveWord 值
    var leaveWord:String?=null
    //dispatchType 值
    var dispatchType:Int?=0
    //总价格
    var totalAmount:Long?=0
    //折扣后金额
    var excludeGoodsAmount:Long?=0
    //原总价
    var noExcludeGoodsAmount:Long?=0
    //运费
    var freightAmount:Long?=0
    //实付金额
    var realPayAmount:Long?=0
    //赠送劵
    var giveCoupons:Long?=0
    //是否已经评论
    @set:JSONField(name = "isComment")
    var isComment:Int?=0
    //是否已经举报
    @set:JSONField(name = "isReport")
    var isReport:Int?=0
    //门店类型
    var shopType:Int?=0


    //券信息
    var feeCoupon:OrderFeeCouponBean?=null
    //红包信息
    var feeRedpacket:OrderFeeRedpacketBean?=null
    //活动信息
    var feeActivity:OrderFeeActivityBean?=null
    //商品列表
    var goodsList:List<OrderGoodsBean>?=null
    /**
     * Replaces a null goodsList with a new empty ArrayList and stores it, so later calls return
     * that same instance and goodsList stays non-null afterwards.
     */
    fun getGoodsLists():List<OrderGoodsBean>{
        if (goodsList==null){
            goodsList=ArrayList()
        }
        return goodsList!!
    }

    //卖家联系方式
    var sellerPhone:String?=null
    //客服联系方式
    var sellerServerPhone:List<String>?=null
    //卖家编号
    var sellerCode:Int?=0

    //联系人姓名 --主要
    var contactMain:String?=null
    //联系人姓名 --客户
    var clientName:String?=null
    //联系人电话 --客户
    var clientPhone:String?=null
    //客户备货时间上
    var clientTakeGoodsTime1:String?=null
    //客户备货时间下
    var clientTakeGoodsTime2:String?=null




    //联系人电话
    var contactPhone:String?=null
    //联系人地址
    var contactAddress:String?=null
    //维度 经度
    var dispatchCoordinates:DoubleArray?=null
    //快递公司
    var courierCompany:String?=null
    //快递单号
    var courierBillNos:String?=null
    //配送地址
    var dispatchAddress:String?=null

    //自取码
    var selfTakeCode:String?=null

    //退款原因
    var refundReason:String?=null
    var refundLiyou:String?=null
    var shopId:String?=null
    //分销优惠

    var discountAmount:Long?=0
    //获取门店类型
    val shopFirstType:Int
    get() {

        // Requires shopType to be non-null. Values 0 through 4 map to 0 and anything else maps to
        // 1, so 3 gives 0 and 7 gives 1.
        return if (shopType!! in 0..4) {
            0
        } else {
            1
        }
    }

    //获取实际付款金额
    val realPayAmountStr:String
    get() {
       return PriceUntil.douToStr(""+realPayAmount)
    }





    val allGoodsNums:Int
    get(){
        var nums=0
        val list=getGoodsLists()
        for (item in list){
            // Each item's goodsTotalNums must be non-null. An empty list yields 0.
            nums+=item.goodsTotalNums!!
        }
        return nums
    }

    //商品名称列表
    val goodsNamesListStr:String
    get(){
        var list=getGoodsLists()
        //最多取前4个商品
        if (list.size>4){
            // Copies only the first four items, so the goods A, B, C, D and E give "A,B,C,D".
            list=ArrayList(list.subList(0,4))
        }
        var nameStr=""
        for (info in list){
            if (info!=null){
                nameStr+=info.goodsName+","
            }
        }
        if (nameStr.isNotEmpty()){
            // Removes the comma left after the last name. An empty list returns an empty string.
            nameStr=nameStr.substring(0,nameStr.length-1)
        }
        return nameStr
    }

    /**
     * Both take-goods times must be non-null and at least 16 characters long. The first 10
     * characters hold a date of three hyphen-separated parts, and positions 11 to 15 hold
     * hour:minute.
     */
    val ymdSd:String
    get(){
        //备货时间1
        val ymd1:String=clientTakeGoodsTime1!!.substring(0,10)
        val sdTime1:String=clientTakeGoodsTime1!!.substring(11,16)
        val sdTime2:String=clientTakeGoodsTime2!!.substring(11,16)
        val ymdArr=ymd1.split("-")
        val ymd="${ymdArr[0]}年${ymdArr[1]}月${ymdArr[2]}日"
        return "$ymd  $sdTime1-$sdTime2"
    }

    //联系人
    val showContackNameStr:String
    get() {
        // Prefers contactMain, then clientName, and shows 暂无 when AppUntil.isStrNull flags both.
        if (AppUntil.isStrNull(contactMain))  {
            return if (AppUntil.isStrNull(clientName)) {
                "暂无"
            } else {
                clientName!!
            }
        } else {
            return contactMain!!
        }
    }


    //allGoodsprice
    val allGoodsprice:Long
    get(){
        // For orderType 1 the total is rebuilt from the goods, each smallSumAmount minus its
        // discountAmount with null counted as 0, so 500-100 plus 300-0 gives 700. Other types
        // return totalAmount, which must be non-null.
        if (orderType!=null&&orderType==1){
            var allGoodsP=0L
            val gList=getGoodsLists()
            for (goods in gList){
                val signPrice=(goods.smallSumAmount?:0L)-(goods.discountAmount?:0L)
                allGoodsP+=signPrice
            }
            return allGoodsP
        }
        return totalAmount!!
    }

}
