/*
 * Serializable holder of an id value, a code and a phone number.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class TestData : Serializable {
    var idVal: String = ""
    var code: String = ""
    var phone: String = ""
}
