/*
 * Wraps one product photo URL with a state flag. getPath scans a list of these and returns the
 * photo of the first one whose state is 1.
 */
package com.solmetec.appclient.commdity.bean

import android.text.TextUtils
import java.io.Serializable

class GoodsPhotoBean : Serializable {
    var photoState: Int? = 0
    val isUseedStat: Boolean
        get() = photoState != null && photoState == 1

    var goodsPhoto: String? = null
    /**
     * Returns an empty string for a null or empty goodsPhoto, so callers never receive null.
     */
    val photo: String
        get() = if (TextUtils.isEmpty(goodsPhoto)) "" else goodsPhoto!!
    companion object {
        /**
         * Casts the argument to a list of GoodsPhotoBean without checking its type. It returns ""
         * for null, for an empty list, or when no entry has photoState 1.
         */
        fun getPath(paths: Any?): String {
            if (paths == null) {
                return ""
            } else {
                var path = ""
                val beans = paths as MutableList<GoodsPhotoBean>
                for (item: GoodsPhotoBean in beans) {
                    if (item.isUseedStat) {
                        path = item.photo
                        break
                    }
                }
                return path
            }
        }
    }
}
