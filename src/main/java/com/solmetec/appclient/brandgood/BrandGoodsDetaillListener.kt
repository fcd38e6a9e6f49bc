/*
 * Callbacks for the product detail page: state changes, title visibility and alpha, and the
 * selected top tab.
 */
package com.solmetec.appclient.brandgood

interface BrandGoodsDetaillListener {
    // 状态变化
    fun statChange(co: Int)
    // 设置标题是否可见
    fun setTopTitleVisible(isVisible: Boolean)
    // 设置标题透明度
    fun updateTopTitleAlpha(percent: Float)
    // 设置顶部tab选中位置
    fun changeTabSelectPosition(position: Int)
}
