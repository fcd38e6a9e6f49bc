/*
 * Mutable red packet record; money is a Double, and every field defaults to empty, zero or false.
 */
package com.solmetec.appclient.data

class RedPacket {

    var id = ""
    var idVal = ""
    var phone = ""
    var name = ""
    var province = ""
    var city = ""
    var type = 0
    var useState = ""
    var redpacketCode = 0
    var in24Hour = false
    var remark = ""
    var state = 0
    var limit = 0
    var money = 0.0
    var validDate = ""
    var useDate = ""
    var inviterId = ""
    var createDate = ""

}
