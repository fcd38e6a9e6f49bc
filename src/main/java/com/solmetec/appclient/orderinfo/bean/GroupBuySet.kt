package com.solmetec.appclient.orderinfo.bean

import com.solmetec.appclient.assemble.bean.GroupBuySetBean
import com.solmetec.appclient.constance.ConstanceParent

/**
 * The group buy's settings, as in the detail's GroupBuySetBean, plus its invite link.
 */
class GroupBuySet : GroupBuySetBean() {
    /** 邀请参团的分享页：拼团 code 和团主 memberId 的拼团结果页 */
    fun getShareUrl(code: String, memberId: String): String =
        "${ConstanceParent.BASE_URL}/#/spellGroup/spellGroupResult?code=$code&memberId=$memberId"
}
