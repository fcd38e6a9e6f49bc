/*
 * Holds activity settings: name, description, images, H5 URL, and shop, seller and goods ids,
 * where only explain may be null.
 */
package com.solmetec.appclient.bargain.bean

import java.io.Serializable

class BargainSetBean : Serializable {
    var explain: String ?=null
    var activityName: String = ""
    var activityDescribe: String = ""
    var shareImg: String = ""
    var activityBanner: String = ""
    var h5Url: String = ""
    var shopId: String = ""
    var sellerCode: String = ""
    var goodsId: String = ""
}
