/*
 * One administrative region with names, codes, centre point and its next-level districts,
 * extending BaseData.
 */
package com.solmetec.appclient.data

class CityCountyData : BaseData() {
    var name: String? = null// 名称

    var pinyin: String? = null// 拼音

    var adcode: String? = null;// adcode

    var parentAdcode: String? = null;// 父adcode

    var level: String? = null;// 层级

    var cityCode: String? = null;// citycode

    var center: DoubleArray? = null // 经纬度

    var districts: List<CityDistrictsData>? = null //下一级别

    var idVal: String? = null

    /**
     * The first district, or null when the list is null or empty.
     */
    val districtsed: CityDistrictsData?
        get() {

            if (districts != null)
                if (districts!!.size > 0)
                    return districts!![0]
            return null


        }

}
