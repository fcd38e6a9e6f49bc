package com.solmetec.appclient.newshop.adapter

import com.solmetec.appclient.untils.AppUntil

/**
 * Builds the usage-scope line for a coupon map. A "sys_coupon" platform gives a nationwide or
 * area-limited store-type line; any other value gives a this-store-only line.
 */
fun getContentStr(info: MutableMap<String, Any>): String {
    var sts=""
   // A missing key becomes the text "null" here, so a map without platfromType takes the
   // store-coupon branch.
   var platfromType=""+info.get("platfromType")
    if(platfromType.equals("sys_coupon")){
       //通用券
        var shopType=""+info.get("shopType")
        var shopNameStr=getShopStr(shopType)
        var povenceCode=""+info.get("areaCode")
        if(AppUntil.isStrNull(povenceCode)){
            sts+="仅限全国【$shopNameStr】可用"

        }else{
            sts+="仅限${info.get("areaName")}【${shopNameStr}】可用"

        }
    }else{
       //商户券
        sts+="仅限本店"
        var goodIds=info.get("goodIds")
        var brandIds=info.get("brandIds")
        // goodIds wins over brandIds. If both are absent, only "仅限本店" is returned.
        if(goodIds!=null){
            sts+="指定商品可用"
        } else if(brandIds!=null){
            var brandName="品牌"
            try {
               // A missing, non-list or empty brandNames throws here and is caught, so the generic
               // "品牌" label stays.
               var lists= info.get("brandNames") as MutableList<String>
                brandName=lists.get(0)
            }catch (e:Exception){

            }
            sts+="${brandName}系列品牌可用"
        }
    }

  return sts
}

/**
 * Unknown or missing shop types fall back to "指定店铺".
 */
private fun getShopStr(shopType: String): String {
    if(shopType.equals("wine")){
         return "酒水店铺"
    }
    if(shopType.equals("delicious_food")){
        return "美食店铺"
    }
    if(shopType.equals("ktv")){
        return "ktv"
    }
    if(shopType.equals("hotel")){
        return "酒店"
    }
    if(shopType.equals("foot_massage")){
        return "足疗按摩店铺"
    }
    if(shopType.equals("wedding_photography")){
        return "婚纱摄影店铺"
    }
    return "指定店铺"
}
