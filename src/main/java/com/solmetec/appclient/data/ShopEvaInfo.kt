/*
 * Mutable review record that links a reviewer's score, text and image URLs to a shop and an order;
 * every field starts out as an empty string, zero or null.
 */
package com.solmetec.appclient.data

class ShopEvaInfo {
    var code : Int = 0
    var id: String = ""
    var idVal: String = ""
    var userCode : Int = 0
    var userName : String = ""
    var userPhone : String = ""
    var userHead : String = ""
    var content : String = ""
    var grade : Double = 0.0
    /**
     * Unlike ShopEvaData, this class has no accessor that replaces null, so readers must check it
     * themselves.
     */
    var imgUrls : MutableList<String>? = null
    var isFirst : String = ""
    var createDate : String = ""
    var shopId : String = ""
    var shopName : String = ""
    var shopPhone : String = ""
    var orderCode : String = ""
    var top : Int = 0
}
