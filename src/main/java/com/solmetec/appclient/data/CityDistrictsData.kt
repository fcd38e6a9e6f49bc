package com.solmetec.appclient.data

/** 下一级行政区：与城市 CityCountyData 同一结构 */
typealias CityDistrictsData = CityCountyData
