/*
 * Serializable notice bean; both idVal and title start null until filled.
 */
package com.solmetec.appclient.home.bean

import java.io.Serializable

/**
 * 首页滚动公告：标题，点击按 idVal 打开详情
 */
class HomeArticleInfo : Serializable {
    var idVal: String? = null
    var title: String? = null
}
