/*
 * Exposes a shared instance through its companion, holding a nullable id and userSig.
 */
package com.solmetec.appclient.data

class ImUserInfo {
    companion object {
        val instance: ImUserInfo = ImUserInfo()
    }

    var id: String? = null
    var userSig: String? = null


}
