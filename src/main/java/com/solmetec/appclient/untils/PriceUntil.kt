/*
 * Converts numeric strings scaled by 100 to and from display form, and formats a ratio as a
 * percentage.
 */
package com.solmetec.appclient.untils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

object PriceUntil {

    fun douToStr(p: String): String {
        // "1250" gives 12.5, printed with at most two decimals and no trailing zeros as "12.5".
        val mfloat = p.toDouble() / 100
        val df = DecimalFormat("#.##")
        val pStr = df.format(mfloat)
        return pStr
    }

    fun strToLong(p: String): Long {
        // "12.345" becomes 1234: the point moves two places and the rest is truncated.
        val mDou = BigDecimal.valueOf(p.toDouble()).movePointRight(2)
        return mDou.setScale(0, RoundingMode.DOWN).toLong()
    }

    fun disToStr(p: String): String {
        val mLong = p.toDouble() / 100
        // One decimal only: "1234" gives 12.34, printed "12.3".
        val df = DecimalFormat("#.#")
        val pStr = df.format(mLong)
        return pStr
    }

    fun getPercent(big: Double, little: Double): String {
        // Percent format shows no decimals by default, so 1 of 3 gives "33%".
        var result = little / big
        val nf = NumberFormat.getPercentInstance()
        nf.roundingMode = RoundingMode.HALF_UP // 如果不需要四舍五⼊， 可以使⽤ RoundingMode.DOWN
        val pStr = nf.format(result)
        return pStr
    }

}
