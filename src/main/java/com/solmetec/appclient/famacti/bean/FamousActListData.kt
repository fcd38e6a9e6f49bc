/*
 * A serializable activity record with raw fields plus derived values. These include titles
 * shortened for display, a status code, and day counts computed from the current time and the
 * stored dates.
 */
package com.solmetec.appclient.famacti.bean

import android.text.TextUtils
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.until.TimeUntil
import java.io.Serializable
import java.util.Date

class FamousActListData : Serializable {

    //品牌编码
    var brandId: Int? = 0
    //品牌名称
    var brandName: String? = null
    //节目编码
    var code: String? = null
    //明细图片
    var detailImage: String? = null
    //节目到期时间
    var endDate: String? = null
    //是否长期 1：长期 2：否
    var isLongTerm: String? = null
    //列表图片
    var listImage: String? = null
    //主办单位
    var organizer: String? = null
    //活动电话
    var phone: String? = null
    //使用场景 1:1信息详情 2:2产品推荐 3:3节目管理
    var scene: IntArray? = null
    //副标题
    var subhead: String? = null
    //活动主题
    var title: String? = null
    //节目开始时间
    var beginDate: String? = null
    /**
     * The JvmName overrides stop these property getters from clashing on the JVM with the explicit
     * getTitleStr-style functions below.
     */
    @get:JvmName("titleStrGet") val titleStr get() = getTitleStr()
    @get:JvmName("subStrGet") val subStr get() = getSubStr()
    @get:JvmName("timeStatusGet") val timeStatus get() = getTimeStatus()
    @get:JvmName("startDateGet") val startDate get() = getStartDate()
    @get:JvmName("daysToEndGet") val daysToEnd get() = getDaysToEnd()


    fun getTitleStr(): String {
        if (TextUtils.isEmpty(title)) return ""
        // Titles longer than 10 characters are cut; a 12-character title becomes its first 10
        // characters followed by "...", 13 characters in total.
        if (title!!.length > 10) return "${title!!.substring(0, 10)}..."
        return title!!
    }

    fun getSubStr(): String {
        if (TextUtils.isEmpty(subhead)) return ""
        // The same shortening applies to subheads, with a 20-character limit.
        if (subhead!!.length > 20) return "${subhead!!.substring(0, 20)}..."
        return subhead!!
    }

    //活动状态
    fun getTimeStatus(): Int {
        try {
            // Any exception, including null dates hitting !!, makes this return 3 instead.
            return AppUntil.getTimeStatus(beginDate!!, endDate!!)
        } catch (exception: Exception) {
        }
        return 3
    }

    fun getStartDate(): Long {
        val curDate: String = TimeUntil.getYmdhms(Date().time)
        // Requires beginDate to be non-null. The current time, formatted by TimeUntil.getYmdhms,
        // is compared with beginDate by AppUntil.getDaysByDate.
        return AppUntil.getDaysByDate(curDate, beginDate!!)
    }

    fun getDaysToEnd(): Long {
        val curDate: String = TimeUntil.getYmdhms(Date().time)
        // Works like getStartDate but measures against endDate, which must also be non-null.
        return AppUntil.getDaysByDate(curDate, endDate!!)
    }
}
