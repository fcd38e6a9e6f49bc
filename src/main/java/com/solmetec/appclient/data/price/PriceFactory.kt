/*
 * Builds OtherPriceData objects from activity data in two places. shopCardOpenListPrice maps the
 * card item's activity types 1 to 4 directly. setItemChangePriceActInfo maps types 5, 6, 9 and 10,
 * and zeroes the activity value when stock or the claim limit cannot cover the quantity, so the
 * price falls back to GENERAL. The rule flag is set before the activity setter because those
 * setters clear useRule when the value means no activity. getPrice picks a discount rule only when
 * stock covers the quantity.
 */
package com.solmetec.appclient.data.price

import com.solmetec.appclient.commdity.bean.DiscountRule
import com.solmetec.appclient.commdity.bean.SpOrDisDetailData
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem

object PriceFactory {


    fun shopCardOpenListPrice(item: OpenCardItem): OtherPriceData {

        val priceData = OtherPriceData()
        priceData.realDealLocal =
                DealLocalType.SHOPCARD_OPEN_LIST
        val sellerGood = item.sellerGood
        // A missing sellerGood gives a null price, which becomes 0 below.
        val oldPrice =if(sellerGood!=null) sellerGood.sellerPrice else null  //旧的原价
        val type = item.activityType
        val useRule = item.useRule //1启用规则，0不启用
        priceData.setUseRule(useRule?:0)
        priceData.setSellerPrice(oldPrice?:0)
        // Types 1 and 2 take activityCode; types 3 and 4 take detailCode; any other value,
        // including null, is priced as GENERAL.
        when(type){

            1->{
                priceData.setActivityCodes(item.activityCode?:"")
                priceData.setSpecialPrice(item.specialPrice?:0)

            }

            2->{
                priceData.setActivityCodes(item.activityCode?:"")
                // A missing discount defaults to 100, which setCurrentDis treats as no discount.
                priceData.setCurrentDis(item.currentDiscount?:100)
            }
            3->{
                priceData.setActivityCodes(item.detailCode?:"")
                priceData.setPlActPrice(item.activityPrice?:0)
            }
            4->{
                priceData.setActivityCodes(item.detailCode?:"")
                priceData.setZtActPrice(item.activityPrice?:0)
            }
            else->{
                priceData.setRealAcType(PriceType.GENERAL)
            }
        }
        return priceData
    }


    fun setItemChangePriceActInfo(actIt: SpOrDisDetailData, goodsNum: Int, oldPrice:Long):GeneralPriceData {
        val priceData = OtherPriceData()
        priceData.realDealLocal =
                DealLocalType.COMMIT_ORDER

        val type = actIt.type?:0
        val goodNum = actIt.goodsStock?:0//库存
        // String concatenation turns a null activityCode into the text "null", so the code passed
        // on is never null.
        val actCode = ""+actIt.activityCode
        val useRule = actIt.useRule?:0//1启用规则，0不启用
        priceData.setActivityCodes(actCode)
        priceData.setUseRule(useRule)
        priceData.setSellerPrice(oldPrice)

        // Types with no branch here leave the default OTHER type in place.
        when (type) {
            5 -> {
                val it = getPrice(goodsNum, actIt.rules, goodNum)

                // A null rule, from short stock or no matching rule, gives 100, and setCurrentDis
                // then resets the price to GENERAL.
                priceData.setCurrentDis(it?.discount?:100)


            }
            6 -> {
                var specialPrice = actIt.specialPrice?:0
                var receiveLimitNum= actIt.receiveLimitNum?:0//可领取数量
                var receiveLimitRule =actIt.receiveLimitRule?:0//0不限制
                // Example: with stock 3 and quantity 5 the special price becomes 0, and
                // setSpecialPrice switches to GENERAL.
                if(goodNum<goodsNum){
                    //库存不足
                    specialPrice = 0

                }else{
                    // A non-zero limit rule with a limit of 2 and a quantity of 3 also zeroes the
                    // special price.
                    if(receiveLimitRule !=0 && receiveLimitNum<goodsNum){
                        specialPrice = 0
                    }
                }
                priceData.setSpecialPrice(specialPrice)
            }

            9 -> {

                val activityPrice =  actIt.activityPrice
                var unitPrice = activityPrice ?:0
                // Types 9 and 10 check stock only, not any claim limit.
                if(goodNum<goodsNum){
                    unitPrice = 0

                }

                priceData.setPlActPrice(unitPrice)

            }
            10 ->{
                val activityPrice =  actIt.activityPrice
                var unitPrice = activityPrice ?:0
                if(goodNum<goodsNum){
                    unitPrice = 0

                }
                priceData.setZtActPrice(unitPrice)

            }

            0 -> {
                priceData.setRealAcType(PriceType.GENERAL)
            }
        }
        return priceData
    }

    fun getPrice(goodsNum: Int,
                         rules:List<DiscountRule>?,
                         goodsStock:Int): DiscountRule? {
        // Stock below the requested quantity returns no rule, so the caller falls back to 100.
        if (goodsStock < goodsNum) {
            //库存不足
            return null
        }
        val it = DiscountRule.getRuleItem(rules, goodsNum)
        return it
    }
}
