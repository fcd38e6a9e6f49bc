package com.solmetec.appclient.commoditybindcode.tag

/**
 * 点击
 */
 object TagClick {
     /**
      * 继续绑定
      */
     const val TAG_CLICK_BIND_GOON="tag_click_bind_goon"
}
