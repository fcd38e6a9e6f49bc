/*
 * Pairs a tab position with the nullable list of brands for that tab, as a Serializable holder.
 */
package com.solmetec.appclient.sorts.bean

import java.io.Serializable

class SortsBrandData : Serializable {
    var itemtabPosition:Int = 0

    var list: List<SortsChildLeftBean>? = null
    constructor()
    constructor(itemtabPosition: Int, brandInfo: List<SortsChildLeftBean>?) : this(){
        this.itemtabPosition= itemtabPosition

        this.list= brandInfo
    }
}
