/*
 * Serializable banner entry: name, H5 page link, image and optional background colour.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class BannerBean : Serializable{
    var adName: String? = ""
    var h5Url: String? = ""
    var adImg: String? = ""
    var backgroundColor:String?=null
}
