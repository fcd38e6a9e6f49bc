package com.solmetec.appclient.home.bean

import com.solmetec.appclient.newshop.bean.NewShopDiscountInfo

/** 折扣活动信息，与店铺商品的 NewShopDiscountInfo 相同 */
typealias DiscountInfo = NewShopDiscountInfo
