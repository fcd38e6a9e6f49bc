/*
 * Serializable holder for one member record of a group order, with nullable fields and two derived
 * accessors over the members list. memberSize only reads the list. memberList may create the list
 * and store it, so later reads of members return that same object.
 */
package com.solmetec.appclient.orderinfo.bean

import java.io.Serializable
import java.util.ArrayList

public class OrderMemberInfo : Serializable {
    //用户id
    var memberId: String? = null

    //父级团组id
    var parentCode: String? = null

    //团组code
    var infoCode: String? = null

    //团团长姓名
    var userName: String? = null

    //团员头像
    var userHead: String? = null

    //订单号(id)
    var orderId: String? = null

    //状态
    var status: Int? = 0

    //是否是团长
    var userCode: Int? = 0

    //是否是虚拟用户
    var virtualUser: Int? = 0

    //是否参团
    var joinMember: Int? = 0

    //已购买数量
    var buyNum: Int? = 0

    var info: OrderMemberInInfo? = null

    //占位
    var idVal: String? = null

    //团主Id
    var organizer: String? = null

    //订单创建时间(开团时间)
    var createTime: String? = null

    //结束时间(订单过期时间)
    var endTime: String? = null

    //团员
    var members: ArrayList<MembersItem>? = null

    //入团时间
    var joinTime: String? = null

    /**
     * Gives 0 when members is null and the list's size otherwise; unlike memberList, reading it
     * never creates the list.
     */
    val memberSize: Int
        get() = if (members == null) 0 else members?.size !!

    /**
     * The getter has a side effect: when members is null it stores a new empty ArrayList before
     * returning it, so items added through the result stay in members.
     */
    val memberList: ArrayList<MembersItem>
        get() {
            if (members == null) members = ArrayList()
            return members !!
        }
}
