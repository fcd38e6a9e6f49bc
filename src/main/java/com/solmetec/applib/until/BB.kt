/*
 * Subclass of AA that prints the inherited helper's fixed string and carries an optional nested
 * holder of two nullable strings.
 */
package com.solmetec.applib.until

class BB : com.solmetec.applib.until.AA() {

    var info: Info?=null


    fun b() {
        println(a())
    }

    override fun toString(): String {
        return super.toString()

    }

    class Info{
        var b1 : String?=null
        var b2:String?=null
    }


}
