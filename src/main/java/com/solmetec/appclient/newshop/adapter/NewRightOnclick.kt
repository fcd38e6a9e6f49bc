/*
 * Callback taking a type and goods id, plus shop-name and per-goods Int queries.
 */
package com.solmetec.appclient.newshop.adapter

public interface NewRightOnclick {
    fun onRightclick(type:Int,goodsId:String)
    fun getShopName():String
    fun isGoodsShow(goodsId:String):Int
}
