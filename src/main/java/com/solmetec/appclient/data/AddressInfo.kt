/*
 * Holds one user address as a serializable bean: contact name and phone, place and room text,
 * coordinates, region names with their codes, and a default flag, where 1 marks the default
 * address. Fastjson maps the isDefault setter to the JSON key isDefault.
 */
package com.solmetec.appclient.data

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 地址信息类
 */
class AddressInfo() : Serializable {


    /**
     * Every String field starts empty rather than null; the region fields are nullable but also
     * start empty.
     */
    var id: String = ""
    var idVal: String = ""
    var userCode: String = ""
    var userPhone: String = ""
    /** 姓名  */
    var fullName: String = ""
    /** 电话  */
    var phone: String = ""
    /** 所在地  */
    var address: String = ""
    /** 详细地址  */
    var roomNum: String = ""
    /** 经度  */
    var longitude: Double = 0.toDouble()
    /** 纬度  */
    var latitude: Double = 0.toDouble()
    /**  是否默认地址,1默认  */
    @set:JSONField(name = "isDefault")
    var isDefault: Int = 0
    /** 省  */
    var province: String? = ""
    /** 省  */
    var provinceCode: String? = ""
    /**城市  */
    var city: String? = ""
    /**城市  */
    var cityCode: String? = ""
    /**区县  */
    var county: String? = ""
    /**区县  */
    var countyCode: String? = ""

    /**
     * Prints every field, including the contact name and phone.
     */
    override fun toString(): String {
        return "AddressInfo(id='$id', idVal='$idVal', userCode='$userCode', userPhone='$userPhone', fullName='$fullName', phone='$phone', address='$address', roomNum='$roomNum', longitude=$longitude, latitude=$latitude, isDefault=$isDefault, province=$province, provinceCode=$provinceCode, city=$city, cityCode=$cityCode, county=$county, countyCode=$countyCode)"
    }


}
