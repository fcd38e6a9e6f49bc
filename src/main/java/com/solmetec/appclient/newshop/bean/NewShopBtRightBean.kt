/*
 * Serializable row model that is either a group title or a goods row, carrying group type, name
 * and value plus the goods bean; tags is not set by the constructor.
 */
package com.solmetec.appclient.newshop.bean

import java.io.Serializable

class NewShopBtRightBean : Serializable {
    var isTitle = false
    var groupType: Int? = 0
    var groupName: String? = null
    var tags: String? = null
    var groupValue: String? = null
    var goods: NewGoodsInfoBean? = null

    constructor(isTitle: Boolean, groupType: Int?, groupName: String?, groupValue: String?, goods: NewGoodsInfoBean?) {
        this.isTitle = isTitle
        this.groupType = groupType
        this.groupName = groupName
        this.groupValue = groupValue
        this.goods = goods
    }

    /**
     * Never null: yields an empty string when groupName is null, so it can be shown directly.
     */
    val titleName: String
        get() = if (groupName == null) "" else groupName!!
}
