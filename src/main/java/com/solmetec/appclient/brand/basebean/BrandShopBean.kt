package com.solmetec.appclient.brand.basebean

/** 品牌馆顶部的品牌店名称，brandShop/list 的一项 */
typealias BrandShopBean = BrandShopDetailsBean
