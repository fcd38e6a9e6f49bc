/*
 * Pairs a brand list, with each brand held as a key-value map, with the tab position it belongs
 * to.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class AllBrandData() : Serializable {

    /**
     * 品牌列表
     */
    var list: List<Map<String,Any>>? = null

    var itemtabPosition: Int = 0//位置

    /**
     *
     * @param itemtabPosition
     * @param brandInfo 品牌列表
     */
    constructor(itemtabPosition: Int, brandInfo: List<Map<String,Any>>?) : this() {
        this.itemtabPosition = itemtabPosition
        // Keeps the caller's list reference as given; null is allowed.
        list = brandInfo
    }
}
