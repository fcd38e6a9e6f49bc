/*
 * Carries a map and extracts its "goodsDetail" or "nearbyGoods" entry as a mutable map. map must
 * be set first, and an absent key returns null.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class SerializableHashMap: Serializable {
    var map: Map<String, Any>? = null

    public fun getGoodsDetail(): MutableMap<String, Any>? {
        var gd = map!!.get("goodsDetail") ?: return null
        return gd as MutableMap<String, Any>
    }

    public fun getNearbyGoods(): MutableMap<String, Any>? {
        var gd = map!!.get("nearbyGoods") ?: return null
        return gd as MutableMap<String, Any>
    }
}
