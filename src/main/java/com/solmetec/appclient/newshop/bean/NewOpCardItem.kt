/*
 * Pairs a validity flag with a list of OpenCardItem entries. getLists replaces a null list with a
 * stored empty list, and the lists property exposes that same list typed as MutableList.
 */
package com.solmetec.appclient.newshop.bean

import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import java.io.Serializable

class NewOpCardItem : Serializable {


    constructor(valid: Boolean, my: List<OpenCardItem>?) {
        this.isValid = valid
        this.list = my
    }

    var isValid = false
    var list: List<OpenCardItem>? = null
    @get:JvmName("listsGet") val lists get() = getLists() as MutableList<OpenCardItem>
    public fun getLists(): List<OpenCardItem> {
        if (list == null) {
            list = ArrayList()
        }
        return list!!
    }
}
