package com.solmetec.appclient.data

class ManualPosiInfo {
    /**
     * center : [116.87015,40.05996]
     * id : 22
     * name : 华北
     * idVal : id
     * pinyin : huabei
     */
    var center: DoubleArray? = null
    /**
     * Fields for both sample shapes share one class; id, idVal and pinyin fill the first, adcode
     * through districts the second.
     */
    var id: String = ""
    var idVal: String = ""
    var name: String = ""
    var pinyin: String = ""


    /**
     * adcode : 110000
     * name : 北京市
     * center : 116.405285,39.904989
     * level : province
     * parentAdcode : 100000
     * childAdcode : 110000
     */
    var adcode: String = ""
    var cityCode: String = ""
    var level: String = ""
    var parentAdcode: String = ""
    var districts: String = ""

}
