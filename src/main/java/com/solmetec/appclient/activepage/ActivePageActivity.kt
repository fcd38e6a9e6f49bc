/*
 * Hosts ActivePageFragment in the shared base layout. During data initialisation it reads the
 * integer pageCode extra from the launching intent and hands it to that fragment.
 */
package com.solmetec.appclient.activepage

import com.solmetec.appclient.R
import com.solmetec.appclient.activepage.fragment.ActivePageFragment
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ActivePageActivity : CustomActivity() {
    override fun inits() {
        super.inits()

    }
    override fun getFragment(): BaseFragment {
        return ActivePageFragment()
    }

    override fun initData() {
        super.initData()
        setExtra()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base
    }

    private fun setExtra(){
        // A missing pageCode extra defaults to 0, and that value is passed on unchanged.
        var pageCode = intent.getIntExtra("pageCode",0)
        (getFrag() as ActivePageFragment).setExtra(pageCode)
    }

}
