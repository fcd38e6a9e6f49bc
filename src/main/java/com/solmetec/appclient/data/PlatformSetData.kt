/*
 * Serializable holder for a single phone string, empty by default.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class PlatformSetData : Serializable{
    var phone = ""
}
