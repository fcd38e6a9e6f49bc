package com.solmetec.appclient.data

import java.io.Serializable

class MainLocalShop : Serializable {
    /**
     * id : 1
     * sellerCode : code
     * shopName : name
     * distance : 0
     * shopFirstType : 1
     * head : head
     */
    var id: String = ""
    /**
     * Numbers default to 0 and strings to empty when a key is absent.
     */
    var sellerCode: String = ""
    var shopName: String = ""
    var distance = 0
    var shopFirstType = 0
    var head: String = ""
}
