/*
 * A serializable brand entry that defaults brandId to "0" and the name to empty, unless both are
 * given to the secondary constructor.
 */
package com.solmetec.appclient.famacti.bean

import java.io.Serializable

class FamousActBrandData() : Serializable {

    //品牌编码
    var brandId: String? = "0"
    //品牌名称
    var brandIdName: String? = ""

    constructor(brandId: String?, brandIdName: String?) : this() {
        this.brandId = brandId
        this.brandIdName = brandIdName
    }
}
