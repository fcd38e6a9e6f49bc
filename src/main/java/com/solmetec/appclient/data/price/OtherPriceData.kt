/*
 * One object covers four activity kinds. Each setter stores its value, sets activityType 1 to 4
 * and switches realAcType to the matching type, or to GENERAL with useRule cleared when the value
 * means no activity. Because every setter overwrites realAcType, the last one called decides the
 * type. getRealActPrice picks the field that matches the current type, and a positive actPrice
 * overrides them all. isActivityPrice, getOnePrice and getActivityCode all follow from that
 * result.
 */
package com.solmetec.appclient.data.price

class OtherPriceData(realAcType: PriceType = PriceType.OTHER) : GeneralPriceData(realAcType) {

    private var specialPrice: Long = 0
    private var currentDis: Long = 100//折扣
    private var classPrice: Long = 0
    private var ztPrice: Long = 0
    private var activityType = 0 //活动类型
    private var actPrice = 0.0
    private var useRule = 0
    private var activityCodes: String? = ""

    override fun getRealActPrice(): Double {
        val type = getRealAcType()
        // A positive actPrice, e.g. 12.5, is returned whatever the type.
        if (actPrice > 0) {
            return actPrice
        }
        return if (type == PriceType.SPECIAL) {
            (specialPrice * 1.0)
        } else if (type == PriceType.DISCOUNT) {
            // currentDis is a percentage of the original price: 80 on 5000 gives 4000.0.
            return currentDis * getRealOriginalPrice() / 100.0
        } else if (type == PriceType.PLACT) {
            classPrice * 1.0
        } else if (type == PriceType.ZHUANTI) {
            ztPrice * 1.0
        } else {
            // GENERAL and OTHER reach this branch, where actPrice is not positive, so they get its
            // value (0.0 by default).
            return actPrice
        }
    }

    override fun isActivityPrice(): Boolean {
        val type = getRealAcType()
        // A freshly built object has type OTHER, so it counts as an activity price before any
        // setter runs.
        return actPrice > 0 || !(type == PriceType.GENERAL)
    }

    fun setActPrice(actPrice: Double = 0.0) {
        this.actPrice = actPrice
    }

    fun setSpecialPrice(specialPrice: Long = 0) {
        this.specialPrice = specialPrice
        activityType = 1
        if (specialPrice == 0L) {
            setRealAcType(PriceType.GENERAL)
            useRule = 0
        } else {
            setRealAcType(PriceType.SPECIAL)
        }
    }

    fun getSpecialPrice(): Long {
        return specialPrice
    }

    fun setCurrentDis(currentDis: Long = 100) {
        this.currentDis = currentDis
        activityType = 2
        // Only 1 to 99 count as a discount; 0, 100 or more reset the type to GENERAL and clear
        // useRule.
        if (currentDis > 0 && currentDis < 100) {
            setRealAcType(PriceType.DISCOUNT)
        } else {
            useRule = 0
            setRealAcType(PriceType.GENERAL)
        }
    }

    fun getCurrentDis(): Long {
        return currentDis
    }

    fun setPlActPrice(classPrice: Long = 0) {
        this.classPrice = classPrice
        activityType = 3
        if (classPrice == 0L) {
            setRealAcType(PriceType.GENERAL)
            useRule = 0
        } else {
            setRealAcType(PriceType.PLACT)
        }
    }

    fun setZtActPrice(ztPrice: Long = 0) {
        this.ztPrice = ztPrice
        activityType = 4
        if (ztPrice == 0L) {
            setRealAcType(PriceType.GENERAL)
            useRule = 0
        } else {
            setRealAcType(PriceType.ZHUANTI)
        }
    }

    fun getPlActPrice(): Long {
        return classPrice
    }

    fun setActivityType(activityType: Int = 0) {
        this.activityType = activityType
    }

    fun getActivityType(): Int {
        return activityType
    }

    fun setActivityCodes(activityCodes: String?) {
        this.activityCodes = activityCodes
    }

    override fun isUseRule(): Int {
        return useRule
    }

    fun setUseRule(useRule: Int) {
        this.useRule = useRule
    }

    override fun getOnePrice(): Double {
        // Activity prices use the resolved activity price; otherwise the seller price is used as a
        // Double.
        if (isActivityPrice()) {

            return getRealActPrice()
        }
        return super.getOnePrice()
    }

    override fun getActivityCode(): String {
        if (isActivityPrice()) {
            // A null code falls back to the base's empty code.
            if (activityCodes == null) {
                return super.getActivityCode()
            } else {
                return activityCodes!!
            }
        }

        return super.getActivityCode()
    }
}
