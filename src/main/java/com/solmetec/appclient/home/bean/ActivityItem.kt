/*
 * Serializable holder for one activity tag; its title stays null until set.
 */
package com.solmetec.appclient.home.bean

import java.io.Serializable

/**
 * 附近店铺的活动标签
 */
class ActivityItem : Serializable {
    var title: String? = null
}
