/*
 * Holds one place's city, district, area codes and coordinates. It can be filled from an AMap
 * location, copied from another instance, or given each field. Two instances count as equal when
 * their latitude and longitude match, whatever their names or codes.
 */
package com.solmetec.appclient.data

import com.amap.api.location.AMapLocation

import java.io.Serializable

/**
 * 位置数据
 */
class LocationData : Serializable {
    /**
     * The getters of these properties get JVM names ending in Get, so that the hand-written
     * getCity() and the other getX() below do not clash with the getters Kotlin would make. The
     * city keeps its default text until a constructor replaces it.
     */
    @get:JvmName("cityGet") var city: String = "定位中"
    @get:JvmName("adCodeGet") var adCode: String = ""
    @get:JvmName("districtGet") var district: String = ""
    /**
     * This property keeps its plain getter because no getCityCode() is written by hand.
     */
    var cityCode: String = ""
    @get:JvmName("longitudeGet") var longitude = 0.0
    @get:JvmName("latitudeGet") var latitude = 0.0

    // Callers read these fields as getX() too.
    fun getCity() = city
    fun getAdCode() = adCode
    fun getDistrict() = district
    fun getLongitude() = longitude
    fun getLatitude() = latitude


    constructor() {}
    constructor(locations: AMapLocation) {
        this.city = locations.city
        this.adCode = locations.adCode
        this.cityCode = locations.cityCode
        this.longitude = locations.longitude
        this.latitude = locations.latitude
        this.district = locations.district
    }

    /**
     * Copies every field, so changing the copy leaves the source untouched.
     */
    constructor(locations: LocationData) {
        this.city = locations.city
        this.adCode = locations.adCode
        this.cityCode = locations.cityCode
        this.longitude = locations.longitude
        this.latitude = locations.latitude
        this.district = locations.district
    }

    constructor(
        city: String, adCode: String,
        district: String, cityCode: String,longitude : Double ,
        latitude : Double
    ) {
        this.city = city
        this.adCode = adCode
        this.district = district
        this.cityCode = cityCode
        this.longitude = longitude
        this.latitude = latitude
    }

    override fun toString(): String {
        return "LocationData(city='$city', adCode='$adCode', district='$district', cityCode='$cityCode', longitude=$longitude, latitude=$latitude)"
    }

    /**
     * Only the coordinates are compared, using exact Double equality, so the same point with a
     * different city or district still counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        val data: LocationData? = other as? LocationData
        return data != null && latitude == (data.latitude)
                && longitude == (data.longitude)
    }
}
