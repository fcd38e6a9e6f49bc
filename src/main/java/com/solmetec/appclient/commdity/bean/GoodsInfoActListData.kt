/*
 * Describes one activity that a goods item takes part in, with its shop, timing, spending limit,
 * display and shelf status fields.
 */
package com.solmetec.appclient.commdity.bean

import java.io.Serializable

//商品活动信息
class GoodsInfoActListData: Serializable {
    var idVal: String? = null                                      //主键id
    var shopId: String? = null                           //企业id
    var shopName: String? = null                         //企业名称
    var shopCode: Long?=0                         //企业编号
    var beginTime: String? = null                //开始时间
    var endTime: String? = null                          //结束时间
    var createdTime: String? = null                 //创建时间
    var createdUser: String? = null                  //创建人
    /**
     * Both getters are renamed on the JVM to activityNameGet and typeGet. This frees the plain
     * getActivityName and getType signatures for the explicit functions below, which would
     * otherwise clash with the generated getters.
     */
    @get:JvmName("activityNameGet") var activityName: String? = null                     //活动名称
    @get:JvmName("typeGet") var type: Int?=0                            //活动类型
    /**
     * These return the property values unchanged.
     */
    fun getActivityName() = activityName
    fun getType() = type
    var code: String? = null                              //活动编号
    var minLimitAmount: Long?=null                 //最低限制金额
    var adminShowStatus: String? = null                    //平台显示状态
    var sellerShowStatus: String? = null                  //商家显示状态
    var shelfStatus: Int? =0                       //上架状态
    var sendWillStartMsg: Boolean? = false                  //是否通知开始活动
}
