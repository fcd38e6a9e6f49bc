/*
 * Serializable holder of one wine-tasting event with its texts, times and share settings; every
 * field is nullable and starts as null.
 */
package com.solmetec.appclient.winetaster.bean

import java.io.Serializable

/**
 * 品酒活动。state：0 未开始，1 进行中，2 已结束
 */
class WineTasterActivityBean : Serializable {
    var idVal: String? = null
    var activityCode: String? = null
    var name: String? = null
    var img: String? = null
    var introduce: String? = null
    var rule: String? = null
    var address: String? = null
    var beginTime: String? = null
    var endTime: String? = null
    /**
     * Null, meaning not given, is distinct from 0, not started.
     */
    var state: Int? = null
    var shareTitle: String? = null
    var shareIntro: String? = null
    var shareImg: String? = null
}
