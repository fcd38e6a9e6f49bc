package com.solmetec.appclient.brandgood

/** 轮播图加载：即 BrandGoodsSetailsFragLoopImageLoader */
internal typealias LoopViewImageLoader = BrandGoodsSetailsFragLoopImageLoader
