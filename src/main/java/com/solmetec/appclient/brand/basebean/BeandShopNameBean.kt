package com.solmetec.appclient.brand.basebean

/** 品牌馆的品牌店 logo，brandShop/list 的一项 */
typealias BeandShopNameBean = BrandShopDetailsBean
