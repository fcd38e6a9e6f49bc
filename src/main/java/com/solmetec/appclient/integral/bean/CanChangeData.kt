/*
 * Serializable holder of a stat, a count and a nullable commodity id.
 */
package com.solmetec.appclient.integral.bean

import java.io.Serializable

class CanChangeData(var stat: Int, var count: Int, var commodityId: String?) : Serializable {
}
