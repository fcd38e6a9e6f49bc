/*
 * Hosts PhotosFragment in the CustomActivity shell and sets the screen title to the shop album
 * heading.
 */
package com.solmetec.appclient.photo

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class PhotosActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return PhotosFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("店铺相册")
    }
}
