/*
 * Serializable pairing of a goods id with a Long price, both defaulted.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class IdsGoods(var id: String = "", var price: Long = 0L) : Serializable
