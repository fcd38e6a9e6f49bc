/*
 * Immutable record pairing a string and an integer with a list of Info entries, filled from JSON
 * in main.
 */
package com.solmetec.applib.until

data class TestData(val a1:String,val a2:Int,val info:List<Info>)
