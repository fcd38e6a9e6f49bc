/*
 * Holds editable profile fields; the no-argument constructor leaves every string empty and sex at
 * -1.
 */
package com.solmetec.appclient.data

class SelfInfoData {
    //头像路径
    var head: String = ""
    var username: String = ""
    var sex: Int = -1
    var birthday: String = ""

    constructor()

    constructor(headPath: String, username: String, sex: Int, birthday: String) {
        this.head = headPath
        this.username = username
        this.sex = sex
        this.birthday = birthday
    }
}
