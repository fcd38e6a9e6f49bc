/*
 * Adds a special price on top of self pricing, where a specialPrice of 0 means no special is
 * active. In that case every override falls back to the self or parent behaviour; otherwise it
 * reports the special price, rule and activity code.
 */
package com.solmetec.appclient.data.price

import com.solmetec.appclient.untils.AppUntil

/**
 * 特价价格对象
 */
class SpecialPriceData(realAcType: PriceType = PriceType.SPECIAL) : SelfPriceData(realAcType) {

    val activityType: Int = 6

    private var specialPrice: Long = 0//特价
    private var useRule = 1 //使用规则

    /**特价使用规则(无特价时为0) */
    override fun isUseRule(): Int {
        return if (specialPrice == 0L) 0 else useRule
    }

    /**特价活动编号*/
    private var activityCodeValue: String = ""
    override fun getActivityCode(): String {
        // Even with an active special, a code that AppUntil.isStrNull flags still defers to the
        // parent's code.
        if (specialPrice == 0L)
            return super.getActivityCode()
        if (AppUntil.isStrNull(activityCodeValue))
            return super.getActivityCode()
        return activityCodeValue
    }


    fun setActivityCode(actiivtyCode: String) {
        this.activityCodeValue = actiivtyCode
    }

    /**设置特价价格,并且完成设置活动相关信息*/
    fun setSpecial(specialPrice: Long, activityCode: String, useRule: Int = 1) {
        this.activityCodeValue = activityCode
        this.specialPrice = specialPrice
        this.useRule = useRule
    }

    override fun getRealAcType(): PriceType {
        return if (specialPrice == 0L) PriceType.SELF else super.getRealAcType()
    }

    override fun isActivityPrice(): Boolean {
        return if (specialPrice == 0L) super.isActivityPrice() else true

    }

    override fun getRealActPrice(): Double {
        return if (specialPrice == 0L) super.getRealActPrice() else specialPrice.toDouble()
    }

    override fun getOnePrice(): Double {
        // Example: a specialPrice of 800 yields 800.0. A specialPrice of 0 yields the real
        // original price, which is the self-sell price for self-operated goods.
        return if (specialPrice == 0L) getRealOriginalPrice().toDouble() else getRealActPrice()
    }
}
