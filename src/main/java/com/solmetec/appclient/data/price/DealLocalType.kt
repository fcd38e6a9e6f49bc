/*
 * Records where a price object was built; PriceFactory sets two of these.
 */
package com.solmetec.appclient.data.price

enum class DealLocalType {
    NONE,
    SHOPCARD_OPEN_LIST,
    COMMIT_ORDER,
    SHOPINFO
}
