/*
 * Declares a single click callback that takes a string id.
 */
package com.solmetec.appclient.brand

interface BrandAdapterInterFace {


  fun  OnItemClickListener(id: String)
}
