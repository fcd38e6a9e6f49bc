/*
 * Null-tolerant emptiness check and masking of user names for display.
 */
package com.solmetec.appclient.untils

object StringUtil {
    fun isEmpty(str: String?): Boolean {
        // After trimming, blank text and the literal "null" also count as empty.
        if (str == null || str.trim().isEmpty() || str.trim() == "null") {
            return true;
        }
        return false;
    }

    /**
     * 对用户名进行脱敏处理
     * 长度大于2时，只显示首位和末位，中间以 *** 代替
     * 否则原样返回
     */
    public fun dealUserName(userNmae: String?): String? {
        if (isEmpty(userNmae)) {
            return userNmae
        } else if (userNmae!!.length > 2) {//长度大于2
            val charAt = userNmae.first()
            val charAt2 = userNmae.last()
            return "$charAt***$charAt2"
        } else {
            return userNmae
        }
    }
}
