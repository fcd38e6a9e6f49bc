/*
 * Hosts the address search screen: the base activity inflates the history layout and puts an
 * AddressSearFragment in the container. Tapping the title's right-hand text reads the trimmed
 * query from the title edit field and hands it to that fragment. Before searching, the fragment
 * calls back into hindKeyWord.
 */
package com.solmetec.appclient.searcher

import android.view.View
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.view.edittext.ClearEditText
import com.solmetec.applib.vo.BaseFragment

class AddressSearActivity : CustomActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_gloabal_history
    }

    override fun getFragId(): Int {
        return R.id.fg_container
    }

    override fun getFragment(): BaseFragment {
        return AddressSearFragment()
    }

    override fun initData() {
        super.initData()
        val top_storesear = findViewById<View>(R.id.view_top_storesear)
        ViewHight(top_storesear)
        val title_right_tv = findViewById<TextView>(R.id.base_title_right_tv)
        title_right_tv.onNoDoubleClick {
            val tietv = findViewById<ClearEditText>(R.id.base_title_ed)
            val ed = tietv.text.toString().trim()
            // The cast holds because getFragment supplies an AddressSearFragment for this
            // container.
            val frag = getFrag() as AddressSearFragment
            frag.setSearStr(ed)
        }
    }

    fun hindKeyWord() {
        hideSoftKeyBoard()
    }
}
