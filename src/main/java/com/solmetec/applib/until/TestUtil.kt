/*
 * Singleton with one module-internal helper returning the sum of two integers, which wraps on
 * overflow.
 */
package com.solmetec.applib.until

object TestUtil {
  internal fun test1(a: Int, b: Int): Int{
      return a + b
  }
}
