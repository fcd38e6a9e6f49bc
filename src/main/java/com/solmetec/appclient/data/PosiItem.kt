/*
 * Serializable pair of name and adcode strings, both empty by default.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class PosiItem : Serializable {
    var name :String= ""
    var adcode :String=""
}
