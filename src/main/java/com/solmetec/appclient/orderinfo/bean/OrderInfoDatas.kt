/*
 * Pairs an order with its extra text lines; getAdditList replaces a null list with an empty one,
 * stores it and returns it.
 */
package com.solmetec.appclient.orderinfo.bean

import com.solmetec.appclient.order.bean.OrderItemBean

import java.io.Serializable
import java.util.ArrayList

class OrderInfoDatas :Serializable{
    //订单信息
    var order: OrderItemBean?=null

    //订单其他信息
    var additionInfo: ArrayList<String>? = null

    fun getAdditList():ArrayList<String>{
       if(additionInfo==null)additionInfo= arrayListOf()
        return additionInfo?:throw NullPointerException()
    }
}
