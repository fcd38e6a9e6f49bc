/*
 * Serializable record of one shop on the home page, with getters that join its agent brands and
 * goods types into text and format its distance.
 */
package com.solmetec.appclient.home.bean

import com.solmetec.appclient.commdity.bean.GoodsInfoActListData

import java.io.Serializable
import java.text.DecimalFormat

/**
 * 首页商家数据
 */
class HomeBottomItemData :Serializable {
    var shopId: String? = null
    var sellerCode: Int? = 0
    var head: String? = ""
    var shopName: String? = null
    var grade: Double? = 0.0
    var sellCount: Int? = 0
    var distance: Long? = 0
    var recommend: Int? = 0
    var shopType: Int? = 0
    var shopFirstType: Int? = 0
    var evaluateNum: Int? = 0
    var shopSend: ShopSendData? = null
    var types: MutableList<TypesData>? = null
    var activities: MutableList<GoodsInfoActListData>? = null
    var agents: MutableList<AgentsData>? = null
    /**
     * Stores a new empty list when activities is null, so edits to the returned list persist.
     */
    val actList: MutableList<GoodsInfoActListData>
        get() {
            return activities ?: (mutableListOf<GoodsInfoActListData>().also { activities = it })
        }

    val agentsStr: String
        get() {
            // Appends each non-null brand plus a 、 separator, then drops the trailing one: brands
            // A and B give A、B, and no agents gives an empty string.
            var str = ""
            agents?.let {
                for (it in it) {
                    it?.let { str = str + it.agentBrandStr + "、" }
                }
            }
            if (str.length > 0) {
                str = str.substring(0, str.length - 1)
            }
            return str
        }
val typeNameStr:String
get() {
    var str=""
    // Same joining as agentsStr, using each type's goodsTypeNameStr.
    types?.let {
        for (it in it){
            it?.let { str=str+it.goodsTypeNameStr+"、" }
        }
    }
    if (str.length>0){
        str=str.substring(0,str.length-1)
    }
    return  str
}
    val distanceText: String
        get(){
            // Below 1000 keeps the m unit; from 1000 up divides by 1000 for km, with at most one
            // decimal: 850 gives 850m, 1234 gives 1.2km, null gives 0m.
            var dis:Double= distance?.toDouble()?: 0.0
            var diss="m"
            if (dis>=1000){
                dis/=1000
                diss="km"
            }
            val df =DecimalFormat("#.#")
            var disStr=df.format(dis)
            disStr=disStr+diss
            return  ""+disStr
        }
}
