/*
 * Serializable review record whose accessors return the score as a Float and an image list that is
 * never null.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class ShopEvaData:Serializable{
    var userName : String = ""
    var userHead : String = ""
    var createDate : String = ""
    var userPhone : String = ""
    var content : String = ""
    var goodsName : String = ""

    var grade : Double = 0.0
    fun getGrads():Float{
        return grade.toFloat()
    }

    var imgUrls : MutableList<String>? = null
    fun getImgUrlsd() : MutableList<String>{
        // The new list is stored back into imgUrls, so items added through the returned list are
        // kept.
        if(imgUrls == null) imgUrls = mutableListOf<String>()
        return imgUrls!!
    }

}
