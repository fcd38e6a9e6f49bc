/*
 * Holds a picked address: its coordinates, a detailed text, and the names and codes of its
 * province, city and county or district. It can be serialized. Built through the empty
 * constructor, the coordinates are 0.0, the text is empty and every name and code is null. The
 * full constructor sets all nine fields at once, and the names and codes may be null.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class NewAddData : Serializable {
    var longitude: Double = 0.0          //经度
    var latitude: Double = 0.0           //纬度
    var addressinfo: String = ""        //详细地址
    var provinceName: String? = null  //省份名称
    var cityName: String? = null      //城市名称
    var adName: String? = null        //区或县名称
    var  provinceCode  :String?=null
    var  cityCode  :String?=null
    var  countyCode  :String?=null

    constructor()

    constructor(
            longitude: Double,
            latitude: Double,
            addressinfo: String,
            provinceName: String?,
            cityName: String?,
            adName: String?,
            provinceCode: String?,
            cityCode: String?,
            countyCode: String?

    ) {
        this.longitude = longitude
        this.latitude = latitude
        this.addressinfo = addressinfo
        this.provinceName = provinceName
        this.cityName = cityName
        this.adName = adName
        this.provinceCode = provinceCode
        this.cityCode  = cityCode
        this.countyCode  = countyCode
    }
}
