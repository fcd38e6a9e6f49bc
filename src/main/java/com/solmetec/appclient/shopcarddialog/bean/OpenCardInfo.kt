/*
 * Holds a cart detail reply split into valid and disabled item lists. The getters replace a null
 * list with an empty ArrayList, and getAllCount adds the sizes of both lists.
 */
package com.solmetec.appclient.shopcarddialog.bean

import java.io.Serializable

class OpenCardInfo : Serializable {

    fun getValidGoodsList(): List<OpenCardItem> {
        // The empty list is stored back into the field, so later calls return that same list.
        if (validGoods == null) validGoods = ArrayList()
        return validGoods!!
    }

    fun getDisableGoodsList():List<OpenCardItem>{
        if (disableGoods==null)disableGoods= ArrayList()
        return  disableGoods!!
    }

    fun getAllCount():Int{
        return getValidGoodsList().size+getDisableGoodsList().size
    }

    /**
     * These aliases are annotated with JvmName to avoid JVM name clashes with the explicit get
     * functions above.
     */
    @get:JvmName("validGoodsListGet") val validGoodsList get() = getValidGoodsList()
    @get:JvmName("disableGoodsListGet") val disableGoodsList get() = getDisableGoodsList()
    @get:JvmName("allCountGet") val allCount get() = getAllCount()

    var shoppingCartId: String? = null
    var validGoods: List<OpenCardItem>? = null
    var disableGoods: List<OpenCardItem>? = null
}
