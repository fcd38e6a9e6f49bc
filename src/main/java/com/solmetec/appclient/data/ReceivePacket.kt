/*
 * Plain mutable record with empty or zero defaults; normal holds a nested Innenr and stays null
 * until assigned.
 */
package com.solmetec.appclient.data

class ReceivePacket {
    var id: String = ""
    var idVal: String = ""
    var type: Int = 0
    var state: Int = 0
    var name: String = ""
    var startDate: String = ""

    var endDate: String = ""
    var sendNum: Int = 0
    var reciveNum: Int = 0
    var createUsername: String = ""

    var updateDate: String = ""
    var normal: Innenr? = null
    var inviter: String = ""
    var invitee: String = ""
    var code: Int = 0

}
