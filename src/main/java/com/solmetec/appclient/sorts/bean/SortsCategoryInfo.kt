package com.solmetec.appclient.sorts.bean

import com.solmetec.appclient.newshop.bean.NewShopCategoryInfo

/** 抢购活动信息，与店铺商品的 NewShopCategoryInfo 相同 */
typealias SortsCategoryInfo = NewShopCategoryInfo
