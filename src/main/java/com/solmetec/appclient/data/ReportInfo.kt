/*
 * Mutable report record, mostly strings plus two integers; imgUrls stays null until assigned, so
 * readers must handle null.
 */
package com.solmetec.appclient.data

class ReportInfo {
    var id=""
    var idVal=""
    var content=""
    var shopName=""
    var userPhone=""
    var orderMoney=""
    var orderCode=""
    var createDate= ""
    var backDate=""
    var completeDate=""
    var backContent=""
    var completeContent=""
    var state=""
    var backMoney=0
    var settementState=0
    var imgUrls:List<String>? = null
}
