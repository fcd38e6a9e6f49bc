/*
 * Serializable holder for one brand's id, name and photo value.
 */
package com.solmetec.appclient.sorts.bean

import java.io.Serializable

class SortsChildLeftBean : Serializable {
    var mainBrandId: Int? = 0
    var mainBrandName: String? = null
    var mainBrandPhoto: String? = null
}
