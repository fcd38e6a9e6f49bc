package com.solmetec.appclient.newshop.bean

import com.solmetec.appclient.commdity.bean.DiscountRule

/** 折扣规则，与商品详情的 DiscountRule 相同 */
typealias DiscountRuleItem = DiscountRule
