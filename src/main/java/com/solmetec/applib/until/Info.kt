/*
 * Immutable value type of two strings and a double, with generated equality and copy.
 */
package com.solmetec.applib.until

data class Info(val b1:String, val b2:Double, val b3:String)
