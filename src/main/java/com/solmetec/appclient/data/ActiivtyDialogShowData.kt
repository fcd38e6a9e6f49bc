/*
 * Builds the styled text lines that describe one promotional activity, read from a loosely typed
 * map, plus a title for the dialog that shows them. The constructor parses at once: pareseInfo
 * reads the numeric "type", adds the activity-name line, then hands off to a per-type builder that
 * appends time, cycle, daily-slot, content and goods lines. Every line passes through
 * getStreStyle, which colors the label prefix with the title color and the rest with the message
 * color. getContentStr branches on the stored type field, so pareseInfo must set it first. Callers
 * read the result through getActivityShowList.
 */
package com.solmetec.appclient.data

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import java.io.Serializable
import java.util.ArrayList

/**
 * 显示活动列表
 */
public class ActiivtyDialogShowData(
    private val mContext: Context,
    private val activityInfo: Map<String, Any>
) : Serializable {
    /**
     * The built lines, in display order. Null until pareseInfo creates the list.
     */
    private var showStrList: MutableList<CharSequence>? = null
    /**
     * Copy of the map's "type", read later by getContentStr. It stays 0 until init runs.
     */
    private var type: Int = 0
    /**
     * Kotlin runs property initializers and init blocks in declaration order. These colors and
     * zqArray must stay above the init block, because pareseInfo uses them.
     */
    private var titleCor = ContextCompat.getColor(mContext, R.color.app_main_title)
    private var messCor = ContextCompat.getColor(mContext, R.color.app_main_mess)
    /**
     * Index 0 is Monday. getZqStr maps cycle values 1..7 here by subtracting 1.
     */
    private val zqArray = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    init {
        pareseInfo()
    }

    fun getActivityTypeShowTitle(): String {
        // Reads the map again rather than the field. A missing key becomes "null", and a Double
        // becomes text such as "1.0". toInt throws on both.
        val type = activityInfo.get("type").toString().toInt()
        if (type == 1) {
            return "优惠券说明"
        }
        if (type == 2) {
            return "返券说明"
        }
        if (type == 4) {
            return "满减说明"
        }
        if (type == 5) {
            return "折扣说明"
        }
        if (type == 6) {
            return "特价说明"
        }
        // Type 3, and any unlisted type, falls through to the generic title.
        return "活动说明"
    }


    private fun pareseInfo() {
        this.type = activityInfo!!.get("type").toString().toInt() // 类型 //1优惠券 2 返券 4满减 5 折扣 6特价
        // On the first call the list is null, so clear is skipped and a new list is made. A second
        // call would reuse and empty the existing list.
        showStrList?.clear()
        if (showStrList == null) {
            showStrList = ArrayList<CharSequence>()
        }
        var nameStr = "活动名称："
        var allNameStr = nameStr + activityInfo!!.get("activityName").toString()
        var nameStyle = getStreStyle(allNameStr, nameStr)
        showStrList!!.add(nameStyle)
        // Types other than 1, 2, 4, 5 and 6 get only the name line.
        if (type == 1) {
            pareseInfoType1()
        } else if (type == 2) {
            pareseInfoType2()
        } else if (type == 4) {
            pareseInfoType4()
        } else if (type == 5) {
            pareseInfoType5()
        } else if (type == 6) {
            pareseInfoType6()
        }
    }

    //优惠券
    private fun pareseInfoType1() {
        var timeStr = "领券时间："
        var allTimeStr = getTimeStr(timeStr)
        showStrList!!.add(allTimeStr)
        var contentStr = "活动内容："
        var conStr = getContentStr(contentStr)
        showStrList!!.add(conStr)
        var goodsStr = "活动商品："
        // Fixed text. No map data goes into this line.
        var allgoodsStr = goodsStr + "请到优惠券领取处查看"
        var goodsStyle = getStreStyle(allgoodsStr, goodsStr)
        showStrList!!.add(goodsStyle)

    }

    //返券
    private fun pareseInfoType2() {
        var timeStr = "返券时间："
        var allTimeStr = getTimeStr(timeStr)
        showStrList!!.add(allTimeStr)

        // Only type 2 adds this line, built from minLimitAmount.
        var zsStr = "赠送条件："
        var allzsStr = getZsStr(zsStr)
        showStrList!!.add(allzsStr)

        var contentStr = "优惠券内容："
        var conStr = getContentStr(contentStr)
        showStrList!!.add(conStr)
        var goodsStr = "活动商品："
        var allgoodsStr = goodsStr + "请到优惠券领取处查看"
        var goodsStyle = getStreStyle(allgoodsStr, goodsStr)
        showStrList!!.add(goodsStyle)
    }

    //满减
    private fun pareseInfoType4() {
        var timeStr = "活动时间："
        var allTimeStr = getTimeStr(timeStr)
        showStrList!!.add(allTimeStr)
        var contentStr = "满减规则："
        var conStr = getContentStr(contentStr)
        showStrList!!.add(conStr)

    }

    //折扣
    private fun pareseInfoType5() {
        var timeStr = "活动时间："
        var allTimeStr = getTimeStr(timeStr)
        showStrList!!.add(allTimeStr)
        var zqStr = "循环周期："
        var allzqStr = getZqStr(zqStr)
        showStrList!!.add(allzqStr)

        var sdStr = "每日时段："
        var allsdStr = getSdStr(sdStr)
        showStrList!!.add(allsdStr)

        var contentStr = "折扣规则："
        var conStr = getContentStr(contentStr)
        showStrList!!.add(conStr)
        var goodsStr = "活动商品："
        var allgoodsStr = goodsStr + "请到店铺主页特卖商品处查看"
        var goodsStyle = getStreStyle(allgoodsStr, goodsStr)
        showStrList!!.add(goodsStyle)

    }

    //特价
    private fun pareseInfoType6() {
        var timeStr = "活动时间："
        var allTimeStr = getTimeStr(timeStr)
        showStrList!!.add(allTimeStr)
        var zqStr = "循环周期："
        var allzqStr = getZqStr(zqStr)
        showStrList!!.add(allzqStr)

        var sdStr = "每日时段："
        var allsdStr = getSdStr(sdStr)
        showStrList!!.add(allsdStr)

        var contentStr = "活动价格："
        var conStr = getContentStr(contentStr)
        showStrList!!.add(conStr)
        var goodsStr = "活动商品："
        var allgoodsStr = goodsStr + "请到店铺主页特卖商品处查看"
        var goodsStyle = getStreStyle(allgoodsStr, goodsStr)
        showStrList!!.add(goodsStyle)
    }

    public fun getZsStr(zsStr: String): CharSequence {
        // The amount is formatted by PriceUntil, then wrapped as "满<amount>赠送".
        var minLimitAmount = getPrice(activityInfo!!.get("minLimitAmount").toString() + "")
        var allzsStr = zsStr + "满" + minLimitAmount + "赠送"
        var zsStyle = getStreStyle(allzsStr, zsStr)
        return zsStyle
    }

    //每日时段：开始时间～结束时间
    public fun getSdStr(sdStr: String): CharSequence {
        var timeStart = activityInfo.get("timeStart").toString()
        var timeEnd = activityInfo.get("timeEnd").toString()

        // For example, "08:00" and "22:00" give "08:00～22:00". Missing keys print "null".
        var sdconStr = timeStart + "～" + timeEnd
        var allsdStr = sdStr + sdconStr
        var sdStyle = getStreStyle(allsdStr, sdStr)
        return sdStyle
    }

    //循环周期：cyclePeriod 中 1~7 对应周一至周日
    public fun getZqStr(zqStr: String): CharSequence {
        var cycleStr = ""
        try {
            val cyclePeriod = activityInfo["cyclePeriod"]
            // Only the outer type is checked at runtime. A non-list throws ClassCastException, and
            // the catch below handles it.
            cyclePeriod as MutableList<Number>
            for (index in cyclePeriod) {
                var item = index!!.toInt()
                // A value of 0, or one above 7, throws index out of bounds, and the whole line
                // becomes "无". For example, [1,3,5] gives "周一,周三,周五".
                var showStr = zqArray.get(item - 1)
                cycleStr = cycleStr + showStr + ","
            }
            // Drops the trailing comma. An empty list shows "无".
            if (cycleStr.length > 0) {
                cycleStr = cycleStr.substring(0, cycleStr.length - 1)
            } else {
                cycleStr = "无"
            }
        } catch (e: Exception) {
            cycleStr = "无"
        }

        var allcycleStr = zqStr + cycleStr
        var zqStyle = getStreStyle(allcycleStr, zqStr)
        return zqStyle
    }

    public fun getTimeStr(timeStr: String): CharSequence {
        // Keeps the first ten characters. A shorter or missing value (which becomes "null") throws
        // StringIndexOutOfBoundsException. Nothing here catches it, so it escapes the constructor.
        var sTime = activityInfo.get("beginTime").toString().substring(0, 10)
        var eTime = activityInfo.get("endTime").toString().substring(0, 10)
        var allTimeStr = timeStr + sTime + "至" + eTime
        var timeStyle = getStreStyle(allTimeStr, timeStr)
        return timeStyle
    }

    /**
     * The label span covers [0, nameStr.length), and the message span covers the rest. allStr must
     * start with nameStr, or the colors split at the wrong place. The INCLUSIVE end makes text
     * appended later take the message color.
     */
    private fun getStreStyle(allStr: String, nameStr: String): SpannableStringBuilder {
        val style = SpannableStringBuilder(allStr);
        style.setSpan(
            ForegroundColorSpan(titleCor),
            0,
            nameStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        style.setSpan(
            ForegroundColorSpan(messCor),
            nameStr.length,
            allStr.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        return style
    }

    private fun getContentStr(contentStr: String): CharSequence {
        var allcontentStr = ""
        // Chooses the body by the type field, not by the map.
        if (type == 4) {
            var mList = activityInfo.get("list");
            // A missing "list" casts null to a non-null type and throws. This is not caught.
            mList as MutableList<Map<String, Any>>
            for (item in mList) {
                var limitAmountStr = getPrice(item["limitAmount"].toString() + "")
                var couponAmountStr = getPrice(item["couponAmount"].toString() + "")
                // Each tier becomes "满<limit>元减<coupon>", and tiers are joined with commas.
                var showStr = "满" + limitAmountStr + "元减" + couponAmountStr
                allcontentStr += showStr + ","
            }
            if (allcontentStr.length > 0) {
                allcontentStr = allcontentStr.substring(0, allcontentStr.length - 1)
            }
        } else if (type == 5) {
            var mList = activityInfo.get("rules");
            mList as MutableList<Map<String, Any>>
            for (item in mList) {
                // The discount is an integer in tenths, converted by getDis.
                var discountStr = getDis(item["discount"].toString() + "")
                var nums = item["num"].toString() + ""
                var showStr = "满" + nums + "件" + discountStr + "折"
                allcontentStr += showStr + ","
            }
            if (allcontentStr.length > 0) {
                allcontentStr = allcontentStr.substring(0, allcontentStr.length - 1)
            }
        } else if (type == 6) {
            // A missing key concatenates to "null" before formatting.
            var specialStr = "" + activityInfo["specialPrice"]
            specialStr = getPrice(specialStr)
            allcontentStr = specialStr + "元"
        } else if (type == 1) {
            var cutOffMoneyStr = getPrice("" + activityInfo!!["couponMoney"])
            var discountMinMoneyStr = getPrice("" + activityInfo!!["discountMinMoney"])
            allcontentStr = "满" + discountMinMoneyStr + "元减" + cutOffMoneyStr + "元"

        } else if (type == 2) {
            // Type 2 reads its amounts from the nested "sub" map, not the top level.
            var sub = activityInfo!!.get("sub")
            sub as Map<String, Any>
            var cutOffMoneyStr = getPrice("" + sub!!["couponMoney"])
            var discountMinMoneyStr = getPrice("" + sub!!["discountMinMoney"])
            allcontentStr = "满" + discountMinMoneyStr + "元减" + cutOffMoneyStr + "元"
        }
        // If AppUntil.isStrNull rejects the label, the body is replaced by the placeholder "活动内容".
        if (AppUntil.isStrNull(contentStr)) {
            allcontentStr = "活动内容"
        }
        // Prefixes the label so that getStreStyle can color it separately.
        allcontentStr = contentStr + allcontentStr
        var contentStyle = getStreStyle(allcontentStr, contentStr)
        return contentStyle
    }

    //返回价格
    private fun getPrice(str: String): String {

        // All amount formatting is delegated to PriceUntil.douToStr.
        var strs = PriceUntil.douToStr(str + "")
        return strs
    }


    //返回折扣
    private fun getDis(str: String): String {
        // For example, "85" gives 8.5, printed as "8.5", and "9" gives "0.9". Non-integer text
        // such as "8.5" throws NumberFormatException.
        var strLong = str.toInt()
        var strF: Float = strLong.toFloat() / 10
        // String.format uses the default locale, so the decimal separator follows the device
        // locale.
        var strs = String.format("%.1f", strF)
        return strs
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change this object's state.
     */
    public fun getActivityShowList(): MutableList<CharSequence> {
        // init has already created the list, so this only guards direct calls made before parsing.
        if (showStrList == null) {
            showStrList = ArrayList<CharSequence>()
        }
        return showStrList!!
    }


}
