/*
 * Represents one row that is either a title row with an empty list or a content row with an empty
 * title; isTitle tells them apart, and isSlef is kept in both.
 */
package com.solmetec.appclient.data

import java.io.Serializable
import java.util.ArrayList

public class ShopCardInfo : Serializable {

    var isTitle: Boolean = false
    var title: String = ""
    public var list: List<Map<String, Any>>? = null
    public var isSlef: Boolean = false

    constructor(title: String, isSlef: Boolean) {
        list = ArrayList<Map<String, Any>>()
        this.title = title
        this.isTitle = true
        this.isSlef = isSlef
    }

    constructor(list: List<Map<String, Any>>, isSlef: Boolean) {
        title = ""
        this.list = list
        this.isTitle = false
        this.isSlef = isSlef
    }
}
