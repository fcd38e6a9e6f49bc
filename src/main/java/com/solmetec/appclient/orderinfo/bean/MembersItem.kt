/*
 * Serializable group member row; all fields nullable, status starts at 0.
 */
package com.solmetec.appclient.orderinfo.bean

import java.io.Serializable

/**
 * 团员：头像、状态和入团时间(yyyy-MM-dd HH:mm:ss)
 */
class MembersItem : Serializable {
    var userHead: String? = null
    var status: Int? = 0
    var joinTime: String? = null
}
