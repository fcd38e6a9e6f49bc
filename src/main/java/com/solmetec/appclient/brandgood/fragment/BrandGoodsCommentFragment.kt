/*
 * Shows the fixed frag_brand_goods_comment layout and adds no behaviour of its own.
 */
package com.solmetec.appclient.brandgood.fragment

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment

class BrandGoodsCommentFragment : CustomFragment() {

    override fun getContentId(): Int
        = R.layout.frag_brand_goods_comment

}
