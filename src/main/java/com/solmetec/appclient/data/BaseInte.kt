/*
 * Open base holding a nullable IntegralDataId id and an idVal string.
 */
package com.solmetec.appclient.data

open class BaseInte {



        var id: IntegralDataId? = null
        var idVal: String = ""


}
