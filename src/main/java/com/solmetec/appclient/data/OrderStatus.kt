/*
 * Display rules for orders whose status code falls in status; isContain matches by status plus the
 * comment state, isContained by status plus order type. Both constructors set every field, except
 * that the shorter one leaves isComment at its default.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class OrderStatus : Serializable {

    var status_text = ""
    var bnt_text = ""
    var isShow = "true"
    var isCanDelete = true
    var status = intArrayOf(0, 0)
    /**
     * Defaults to [-1, -1], so for status 600 a comment value of -1 matches unless a constructor
     * replaced the array.
     */
    var isComment = intArrayOf(-1, -1)
    var orderTypes = intArrayOf(1, 2, 10)


    constructor(status_text: String, bnt_text: String, isShow: String, status: IntArray, isCanDelete: Boolean, orderTypes: IntArray) {
        this.status_text = status_text
        this.bnt_text = bnt_text
        this.isShow = isShow
        this.isCanDelete = isCanDelete
        this.status = status
        this.orderTypes = orderTypes
    }

    constructor(status_text: String, bnt_text: String, isShow: String, status: IntArray, isCanDelete: Boolean, isComment: IntArray, orderTypes: IntArray) {
        this.status_text = status_text
        this.bnt_text = bnt_text
        this.isShow = isShow
        this.isCanDelete = isCanDelete
        this.status = status
        this.isComment = isComment
        this.orderTypes = orderTypes
    }

    fun isContain(st: Int, isComments: Int): Boolean {
        if (status.contains(st)) {
            // status 600 also has to match the comment state
            if (st == 600) {
                return isComment.contains(isComments)
            }
            return true
        }
        return false
    }

    fun isContained(st: Int, orderType: Int): Boolean {
        // Both lists must match: status [600] with orderTypes [1, 2, 10] still rejects order type
        // 3.
        return status.contains(st) && orderTypes.contains(orderType)
    }

}
