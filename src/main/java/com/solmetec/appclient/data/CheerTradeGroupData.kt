/*
 * Models one filter group and its CheerTradeChildData options, flagged for single or multiple
 * choice, and joins the selected options' values into one string. Whether the child list exists
 * depends on the constructor. getChildList creates the list on demand, so calling it first lets
 * addChildData and getSelectStr work on groups built without a list.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class CheerTradeGroupData : Serializable {
    /**
     * Only stored; nothing in this class limits how many children are selected.
     */
    var isMult: Boolean = false// true多选  false表示单选
    var groupName: String = ""
    var groupValue: String = ""
    var groupPosi: Int = 0
    var isGroupSelect: Boolean = false

    /**
     * Returns the same list that addChildData fills, creating an empty one first if none exists.
     */
    fun getChildList(): List<CheerTradeChildData> {
        if (childData == null) {
            childData = ArrayList<CheerTradeChildData>()
        }
        return childData ?: throw NullPointerException()
    } // getChildList end

    var childData: MutableList<CheerTradeChildData>? = null

    constructor() {
        this.groupName = ""
        this.groupValue = ""
    }


    /**
     * @param groupName
     * @param groupPosi
     */
    constructor(groupName: String, groupPosi: Int, isMult: Boolean) {
        this.groupName = groupName
        this.groupPosi = groupPosi
        this.isMult = isMult
        this.isGroupSelect = false
        childData = ArrayList<CheerTradeChildData>()
    }

    /**
     * @param isMult
     * @param groupName
     * @param groupValue
     * @param groupPosi
     * @param isGroupSelect
     */
    constructor(isMult: Boolean, groupName: String, groupValue: String, groupPosi: Int, isGroupSelect: Boolean) {
        this.isMult = isMult
        this.groupName = groupName
        this.groupValue = groupValue
        this.groupPosi = groupPosi
        this.isGroupSelect = isGroupSelect
    }

    /**
     * @param isMult
     * @param groupName
     * @param groupPosi
     * @param isGroupSelect
     * @param childData
     */
    constructor(isMult: Boolean, groupName: String, groupValue: String, groupPosi: Int, isGroupSelect: Boolean, childData: MutableList<CheerTradeChildData>?) {
        this.isMult = isMult
        this.groupName = groupName
        this.groupValue = groupValue
        this.groupPosi = groupPosi
        this.isGroupSelect = isGroupSelect
        this.childData = childData
    }


    /**
     * 方法名称：addChildData 功能描述：增加结点
     *
     * 参数以及返回值说明：
     * @param cData
     */
    fun addChildData(cData: CheerTradeChildData) {
        // With no list, the child is dropped silently.
        if (childData != null) {
            childData!!.add(cData)
        }
    }

    /**
     * Throws NullPointerException when no child list exists. Example: selected values 3 and 7
     * build "3,7,", and the trailing comma is cut to give "3,7". With nothing selected, the result
     * is an empty string.
     */
    fun getSelectStr(): String {
        var seleStr = ""
        var childData = childData ?:throw NullPointerException()

        for (info in childData) {
            if (info.isChildSelect) {
                seleStr += info.childValue + ","
            }

        }
        if (seleStr.length > 0) {
            seleStr = seleStr.substring(0, seleStr.length - 1)
        }
        return seleStr
    }

}
