/*
 * Hosts AddRemarkFragment in the shared two-part base layout and sets the screen title after the
 * base class finishes its own data setup.
 */
package com.solmetec.appclient.remark

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class AddRemarkActivity:CustomActivity(){
    override fun getFragment(): BaseFragment = AddRemarkFragment()

    override fun getLayoutId(): Int=R.layout.activity_base_two

    override fun initData() {
        super.initData()
        setTitile("添加备注")
    }
}
