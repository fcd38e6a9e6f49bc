/*
 * Serializable holder of a nullable integer brand id, null by default.
 */
package com.solmetec.appclient.commdity.bean

import java.io.Serializable

class SubBrandId : Serializable {
    var brandId: Int? = null
}
