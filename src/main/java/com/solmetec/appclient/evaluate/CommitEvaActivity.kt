/*
 * Hosts CommitEvaFragment under an order-review title and sends back presses to the fragment's
 * keyback, which may ask for confirmation before finishing.
 */
package com.solmetec.appclient.evaluate

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class CommitEvaActivity :CustomActivity(){

    override fun getFragment(): BaseFragment {
       return CommitEvaFragment()
    }



    override fun initData() {
        super.initData()
        setTitile("订单评价")
    }

    override fun getLayoutId(): Int {
      return R.layout.activity_base_two
    }

    override fun back(): Boolean {
        (getFrag()!! as CommitEvaFragment).keyback()
        return false
    }


}
