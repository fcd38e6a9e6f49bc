/*
 * Hosts FaceingPayFragment in the two-part base layout under a merchant-payment title, and passes
 * each selection from a BaseSelectDialog on to that fragment.
 */
package com.solmetec.appclient.pay

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.select_dialog.BaseSelectDialog
import com.solmetec.applib.vo.BaseFragment

class FaceingPayActivity : CustomActivity(), BaseSelectDialog.SubSelectDialogListener {
    override fun getFragment(): BaseFragment {
        return FaceingPayFragment()
    }

    override fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        // The cast expects frag to be the fragment made by getFragment; any other type would throw
        // ClassCastException.
        val fragment = frag as FaceingPayFragment

        fragment.onItemSelect(selectType, selectId, selectMony)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("向商家付款")
    }
}
