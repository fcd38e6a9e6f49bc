package com.solmetec.appclient.sorts.bean

import com.solmetec.appclient.newshop.bean.NewShopManJianInfo

/** 满减活动信息，与店铺商品的 NewShopManJianInfo 相同 */
typealias SortsManJianInfo = NewShopManJianInfo
