/*
 * Plain class whose only method prints a fixed line; CC uses it as an extension receiver.
 */
package com.solmetec.applib.until

class DD {

    fun bar() {
        println("D bar")
    }
}
