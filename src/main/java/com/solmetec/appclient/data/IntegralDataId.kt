/*
 * Holds the parts of an id: timestamp, machine and process identifiers, counter and time values.
 */
package com.solmetec.appclient.data

class IntegralDataId {

    var timestamp: String = ""
    var machineIdentifier: Int = 0
    var processIdentifier: Int = 0
    var counter: Int = 0
    var time: Long = 0
    var date: String = ""
    var timeSecond: Long = 0
}
