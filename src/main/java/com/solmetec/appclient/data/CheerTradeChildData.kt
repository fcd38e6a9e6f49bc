/*
 * Describes one selectable option inside a filter group: its display name, position, selection
 * state, and the value or id it stands for. The constructors differ only in which of these they
 * take. Values they leave out stay empty or unselected.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class CheerTradeChildData : Serializable {

    constructor(childName: String, childpPosi: Int) {
        this.childName = childName
        this.childpPosi = childpPosi
        this.isChildSelect = false
    }

    /*
      * 方法名称：CheerTradeChildData
      * 功能描述：构造函数
      *
      * 参数以及返回值说明：
      * @param childName
      * @param childpPosi
      * @param childValue
      */
    constructor(childName: String, childpPosi: Int, childValue: String) {
        this.childName = childName
        this.childpPosi = childpPosi
        this.isChildSelect = false
        this.childValue = childValue
    }

    //外介
    var childValue = ""//值或id

    //内质
    var childName: String = ""

    var childpPosi: Int = 0

    var isChildSelect: Boolean = false

    /**
     * @param childName
     * @param childpPosi
     */
    constructor(childName: String, childpPosi: Int, isChildSelect: Boolean, childValue: String) {
        this.childName = childName
        this.childpPosi = childpPosi
        this.isChildSelect = isChildSelect
        this.childValue = childValue
    }
}
