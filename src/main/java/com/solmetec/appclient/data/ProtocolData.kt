/*
 * Protocol record persisted as JSON in shared preferences; saveInfo writes it and getInfo reads it
 * back.
 */
package com.solmetec.appclient.data

import com.alibaba.fastjson.JSON
import com.solmetec.applib.AppAppliction
import java.io.Serializable

class ProtocolData : Serializable {
    var id: String = ""
    var idVal: String = ""
    var type: Int = 0
    var version: Int = 0
    var title: String = ""
    var state: Int = 0
    var content: String = ""
    var createUserName: String = ""
    var createDate: String = ""

    companion object {
        fun saveInfo(info: ProtocolData) {
            val json = JSON.toJSONString(info)
            // Stores the JSON under pro_str and the version as text under preo_v, then commits
            // both together.
            AppAppliction.appliction.preShare.putS("pro_str", json).putS("preo_v", "${info.version}").commit()
        }

        fun getInfo(): ProtocolData {
            val json = AppAppliction.appliction.preShare.getString("pro_str", "")
            val info = JSON.parseObject(json, ProtocolData::class.java)
            // Falls back to a default instance when parsing yields null.
            return info ?: ProtocolData()
        }
    }

}
