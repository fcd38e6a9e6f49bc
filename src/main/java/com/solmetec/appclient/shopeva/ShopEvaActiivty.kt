/*
 * Hosts the shop review screen: a CustomActivity with a fixed layout that sets its title after the
 * base initData runs and supplies a ShopEvaFragment as its content.
 */
package com.solmetec.appclient.shopeva

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ShopEvaActiivty :CustomActivity(){

    override fun getLayoutId(): Int=R.layout.activity_base_two
    override fun initData() {
        super.initData()
        setTitile("店铺评价")
    }

    override fun getFragment(): BaseFragment= ShopEvaFragment()
}
