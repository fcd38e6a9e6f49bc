package com.solmetec.appclient.data

import java.io.Serializable

/**
 * Pairs a list of local shops with an int position, and both can be serialized.
 */
class MainSixData(mData: List<MainLocalShop>, var posi: Int) : Serializable {
    var mData: List<MainLocalShop>? = mData
}
