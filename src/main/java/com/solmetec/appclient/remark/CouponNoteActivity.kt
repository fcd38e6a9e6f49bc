/*
 * Hosts CouponNoteFragemnt in the shared base layout and titles the screen, and initData here does
 * not call the base implementation.
 */
package com.solmetec.appclient.remark

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class CouponNoteActivity:CustomActivity(){
    override fun getFragment(): BaseFragment=CouponNoteFragemnt()

    override fun initData() {
        setTitile("优惠说明")
    }

    override fun getLayoutId(): Int=R.layout.activity_base_two
}
