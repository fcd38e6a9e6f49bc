/*
 * Serializable holder of a version, its update description and an APK download URL.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class TestDataBean : Serializable {
    var version: String = ""
    var updateDescription: String = ""
    var allAPKUrl: String = ""
}
