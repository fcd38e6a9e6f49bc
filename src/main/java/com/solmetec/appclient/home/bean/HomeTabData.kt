/*
 * Plain tab item holding a type, name and flags; the constructors set only type and name, leaving
 * other fields at their defaults.
 */
package com.solmetec.appclient.home.bean

class HomeTabData {
    constructor() {}
    constructor(type: Int, name: String) {
        this.type = type
        this.name = name
    }

    constructor(name: String) {
        this.name = name
    }

    var useCoupon = false
    var code = 0
    var type: Int? = 0
    var idVal: String? = ""
    var name: String = ""
    var sort = 0
    var state = 0
    var activityUrl: String? = ""
}
