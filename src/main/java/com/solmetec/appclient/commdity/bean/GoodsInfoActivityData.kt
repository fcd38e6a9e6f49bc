/*
 * Wraps the activity list for a goods item. actList stores a new empty list when activityList is
 * null, so callers always get a list.
 */
package com.solmetec.appclient.commdity.bean

import java.io.Serializable

//商品活动信息
class GoodsInfoActivityData: Serializable {
    var activityList: List<GoodsInfoActListData>? = null     //活动信息

    val actList: List<GoodsInfoActListData>
        get() {
            if (activityList == null)
                activityList = ArrayList()
            return activityList!!
        }

    /**
     * Prints only the activity list, using each item's own toString.
     */
    override fun toString(): String {
        return "GoodsInfoActivityData(activityList=$activityList)"
    }
}
