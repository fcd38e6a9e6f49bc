/*
 * Keeps the manually chosen city list and its version, storing them as JSON in the app's shared
 * preferences and reading them back.
 */
package com.solmetec.appclient.data

import com.alibaba.fastjson.JSON
import com.solmetec.applib.AppAppliction

/**
 * 手动定位的城市列表及版本
 */
class BaseManualPosi {

    var version:Int = 0
    var city:List<ManualPosiInfo>? = null

    companion object {

        /**
         * 保存定位信息
         */
        fun saveInfo(info: BaseManualPosi)
        {
            val ss = JSON.toJSONString(info)
            // Writes the JSON under manua_str and the version as text under manua_v, then commits
            // both together.
            AppAppliction.appliction.preShare.putS("manua_str", ss).putS("manua_v",""+info.version).commit()
        }

        /**
         * 获取城市信息
         */
        fun getInfo(): BaseManualPosi?
        {
            // Any exception from reading or parsing is caught, so callers must handle a null
            // result.
            try
            {
                val ss = AppAppliction.appliction.preShare.getString("manua_str","")
                val info = JSON.parseObject(ss, BaseManualPosi::class.java)
                return info

            }
            catch (e:Exception)
            {
                return null
            }


        }
    }
}
