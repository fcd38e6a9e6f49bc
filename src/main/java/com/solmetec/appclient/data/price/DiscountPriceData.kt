/*
 * A price whose discount value, currentDiscount, decides every overridden result. Any value other
 * than 100 or 0 counts as an active discount. Otherwise each method falls back to the parent's
 * answer, and the type is reported as SELF. setDiscount sets the code, discount and rule flag
 * together, so callers switch the discount on or off through that one call.
 */
package com.solmetec.appclient.data.price

import com.solmetec.appclient.untils.AppUntil

class DiscountPriceData(realAcType: PriceType = PriceType.DISCOUNT) : SelfPriceData(realAcType) {

    val activityType = 6

    private var currentDiscount: Long = 100//折扣
    private var useRule = 1
    private var activityCode = ""

    override fun isUseRule(): Int {
        // With an active discount, e.g. 85, the stored flag is returned; with 100 or 0 the rule is
        // always reported as unused.
        if (currentDiscount != 100L && currentDiscount != 0L) {
            return useRule
        } else {
            return 0
        }

    }

    fun setActivityCode(actiivtyCode: String) {
        this.activityCode = actiivtyCode
    }

    fun setDiscount(currentDiscount: Long, activityCode: String, useRule: Int = 1) {
        this.activityCode = activityCode
        this.currentDiscount = currentDiscount
        this.useRule = useRule
    }

    override fun getActivityCode(): String {
        if (currentDiscount != 100L && currentDiscount != 0L) {
            // An empty code, as judged by AppUntil.isStrNull, falls back to the parent's code even
            // while the discount is active.
            if (AppUntil.isStrNull(activityCode)) {
                return super.getActivityCode()
            } else {
                return activityCode
            }
        } else {
            return super.getActivityCode()
        }

    }

    override fun getRealAcType(): PriceType {
        if (currentDiscount != 100L && currentDiscount != 0L) {
            return super.getRealAcType()
        } else {
            // An inactive discount reports SELF whatever type was passed to the constructor.
            return PriceType.SELF
        }

    }

    override fun isActivityPrice(): Boolean {
        if (currentDiscount != 100L && currentDiscount != 0L) {
            return true
        } else {
            return super.isActivityPrice()
        }

    }

    override fun getRealActPrice(): Double {
        if (currentDiscount != 100L && currentDiscount != 0L) {
            // The value is a percentage of the original price: discount 85 on 2000 gives 85 * 2000
            // / 100.0 = 1700.0.
            return currentDiscount * getRealOriginalPrice() / 100.0
        } else {
            return super.getRealActPrice()
        }
    }

    override fun getOnePrice(): Double {
        if (currentDiscount != 100L && currentDiscount != 0L) {
            return getRealActPrice()
        } else {
            // Without a discount, the per-unit price is the original price converted to Double.
            return getRealOriginalPrice() * 1.0
        }

    }
}
