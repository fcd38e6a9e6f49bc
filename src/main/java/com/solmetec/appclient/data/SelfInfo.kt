package com.solmetec.appclient.data

import com.solmetec.applib.AppAppliction

/**
 * 个人信息。The companion keeps the last saved profile in the preferences, under the keys the
 * edit pages also write ("head", "userName", "sex", "birthday"), and the integral balance that
 * IntegralActivity shows.
 */
class SelfInfo {
    var userName: String? = null
    var head: String? = null
    var sex: Int = 0            //0 保密，1 男，2 女
    var birthday: String? = null
    var integral: Int = 0

    companion object {
        private val pre get() = AppAppliction.appliction.preShare

        fun saveInfo(info: SelfInfo) {
            pre.putString("userName", info.userName ?: "")
            pre.putString("head", info.head ?: "")
            pre.putInt("sex", info.sex)
            pre.putString("birthday", info.birthday ?: "")
            pre.putInt("integral", info.integral)
        }

        val name: String
            get() = pre.getString("userName", "")

        /** 昵称，未设置时显示登录手机号 */
        val showMeName: String
            get() = name.ifEmpty { pre.getString("phone", "") }

        val head: String
            get() = pre.getString("head", "")

        val birthday: String?
            get() = pre.getString("birthday", "")

        val sex: String
            get() = when (pre.getInt("sex", 0)) {
                1 -> "男"
                2 -> "女"
                else -> "保密"
            }
    }
}
