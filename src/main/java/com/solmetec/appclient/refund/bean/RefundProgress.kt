/*
 * Holds one refund timeline step: title, content, time text and status number.
 */
package com.solmetec.appclient.refund.bean

class RefundProgress(
    var title: String,
    var content: String,
    var time: String,
    var status: Int
)
