/*
 * Open base class with three mutable fields and a protected helper returning a fixed string.
 */
package com.solmetec.applib.until

open class AA {

    var a1: String?=null

    var a2: Int? = null

    var a3: String = ""

    protected   fun a(): String {
        return "aaaaaaa"
    }


}
