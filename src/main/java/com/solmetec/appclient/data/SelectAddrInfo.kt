/*
 * Wraps either PoiItem results or AddressInfo records into a list of single-entry maps, keyed
 * "poiItem" or "addinfo" respectively, and keeps a caller-supplied type alongside.
 */
package com.solmetec.appclient.data

import com.amap.api.services.core.PoiItem

import java.util.ArrayList
import java.util.HashMap

class SelectAddrInfo {

    var data: MutableList<MutableMap<String, Any>>? = null
    var type: Int = 0

    constructor(datas: ArrayList<PoiItem>, type: Int) {
        this.type = type
        initData(datas)
    }

    constructor(datas: List<AddressInfo>, type: Int) {
        this.type = type
        initData(datas)
    }

    private fun initData(datas: List<AddressInfo>) {
        // Replaces any earlier list; an empty input leaves an empty, non-null list.
        data = ArrayList()
        for (add in datas) {

            var map1 = HashMap<String, Any>()
            map1.put("addinfo", add)
            data!!.add(map1)
        }
    }

    private fun initData(datas: ArrayList<PoiItem>) {
        data = ArrayList()
        for (add in datas) {

            var map1 = HashMap<String, Any>()
            map1.put("poiItem", add)
            data!!.add(map1)
        }
    }

    /**
     * Never returns null: a missing list is replaced by an empty one, which is stored and
     * returned.
     */
    public fun getDatas(): MutableList<MutableMap<String, Any>> {
        if (data == null) {
            data = ArrayList<MutableMap<String, Any>>()
        }
        return data!!
    }

}
