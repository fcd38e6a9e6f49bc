/*
 * Holds one share target: its label, icon resource and media type.
 */
package com.solmetec.appclient.bargain.dialog

class BargainShareItem(var name: String, var draw: Int, var media_type: Int)
