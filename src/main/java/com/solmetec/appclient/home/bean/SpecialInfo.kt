package com.solmetec.appclient.home.bean

import com.solmetec.appclient.newshop.bean.NewGoodsSpecialInfo

/** 特价活动信息，与店铺商品的 NewGoodsSpecialInfo 相同 */
typealias SpecialInfo = NewGoodsSpecialInfo
