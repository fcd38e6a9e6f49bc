/*
 * Splash-ad bean; MainViewModel compares its createTime with the stored one before saving it.
 */
package com.solmetec.appclient.main.bean

/**
 * 启动页广告：图片、点击跳转地址、展示秒数 time、canSkip 为 1 时不显示跳过
 */
class SplashVo {
    var image: String? = null
    var joinUrl: String? = null
    var time: Int? = 0
    var canSkip: Int? = 0
    var createTime: String? = null
}
