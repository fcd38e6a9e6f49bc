/*
 * Carries one attribute name and value for display, and joins a list of them into one
 * comma-separated string.
 */
package com.solmetec.appclient.commdity.bean

import com.solmetec.appclient.untils.AppUntil

import java.io.Serializable

//商品属性
open class GoodsAttrBean: Serializable {
    var attrValueShowName: String=""     //属性值显示名
    var attrName: String=""              //属性名

    companion object {
        //计算商品属性
        fun getGoodsAttr(attrs: List<GoodsAttrBean>?): String {
            var productAttr: String? = ""
            if (attrs != null) {
                for (info in attrs) {
                    if (info != null) {
                        if (!AppUntil.isStrNull(info.attrValueShowName)) {
                            productAttr =
                                productAttr + info.attrValueShowName + ","
                        }
                    }
                }
                if (productAttr!!.length > 0) {
                    productAttr = productAttr.substring(0, productAttr.length - 1)
                }
            }
            return productAttr.toString()
        }
    }
}
