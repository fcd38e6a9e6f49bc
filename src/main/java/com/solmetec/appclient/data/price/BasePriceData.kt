/*
 * Base of the price model: subclasses override the original, actual and per-unit prices, the rule
 * flag and the activity code. Each Str method formats the number's plain string form through
 * PriceUntil.douToStr. realDealLocal records where the object was built, and realAcType can be
 * replaced after construction.
 */
package com.solmetec.appclient.data.price

import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable

open class BasePriceData(realAcType: PriceType = PriceType.GENERAL) : Serializable {
    private var realAcType: PriceType = realAcType
    var realDealLocal: DealLocalType = DealLocalType.NONE

    fun setRealAcType(realAcType: PriceType) {
        this.realAcType = realAcType
    }

    open fun getRealAcType(): PriceType {
        return realAcType
    }

    /**
     * 原价
     */
    open fun getRealOriginalPrice():Long{
        return 0
    }

    fun getRealOriginalPriceStr():String{

        // The Long is turned into text by string concatenation, e.g. 1500 becomes "1500", before
        // formatting.
        return PriceUntil.douToStr(""+getRealOriginalPrice())
    }
    /**
     * 实际售价
     */
    open fun getRealActPrice():Double{
       return 0.0
    }

    fun getRealActPriceStr():String{

        return PriceUntil.douToStr(""+getRealActPrice())
    }
    //该项优惠活动是否使用活动规则
    open fun isUseRule():Int{

        // Defaults to 1, meaning rules apply, unless a subclass overrides it.
        return 1
    }

    open fun getActivityCode():String{
        return ""
    }

    open fun isActivityPrice():Boolean{

        return false
    }

    open fun getOnePrice():Double{

        return 0.0
    }

    fun getOnePriceStr():String{
        return PriceUntil.douToStr(""+getOnePrice())
    }


}
