/*
 * Serializable search result for one shop, with its positions, distance, score, sales and matched
 * goods. It also has helpers that turn the distance into a short label in metres or kilometres.
 */
package com.solmetec.appclient.data

import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList

class GlobalSearData : Serializable {
    var clientPosition: DoubleArray? = null
    var distance = 0
    var goodsList: List<GlobalSearGoodsData>? = null
    var isGoodsExspan = 0
    var monthSalesNum = 0
    var shopFirstTypel = 0
    var shopPosition: DoubleArray? = null
    var shopScore = 0.0
    var sellerCode = ""
    var shopId = ""
    var shopImg = ""
    var evaluateNum : Int?= 0
    var shopName : String= ""
    var isSelfSellShop:Boolean? = false

    /**
     * From 1000 up the value is shown in kilometres; "#.#" keeps at most one decimal, so 1530
     * gives "1.5km" and 800 gives "800m".
     */
    fun getDistanceText():String{
        var diss = "m"
        var dis_2:Double = distance.toDouble()
        if (dis_2 >= 1000){
            diss = "km"
            dis_2 = dis_2 / 1000
        }
        val df = DecimalFormat("#.#")
        var disStr = df.format(dis_2)
        disStr += diss
        return "" + disStr
    }


    /**
     * A null list is replaced by an empty one and stored back, so later reads return that same
     * list.
     */
    val goodsLists: List<GlobalSearGoodsData>
        get() {
            if (goodsList == null) {
                goodsList = ArrayList()
            }
            return goodsList!!
        }

    val shop : String get() {
        return shopName
    }
    val dis: String
        get() {
            var dis =  "m"
            // The same one-decimal format applies here, so 2460 gives "2.5km".
            var dis_2 = distance.toFloat();
            // Unlike getDistanceText, exactly 1000 stays "1000m", while 1001 gives "1km".
            if (dis_2 > 1000){
                dis_2 = dis_2 / 1000;
                dis ="km";
            }
            val df =  DecimalFormat("#.#");
            val disStr = df.format(dis_2);
            return disStr + dis;
        }

}
