/*
 * Gives the banner widget the holder_img_ads_subject layout, and wraps each inflated item view in
 * an AdsSubjectPageHolder.
 */
package com.solmetec.appclient.seckill.holder

import android.view.View

import com.solmetec.appclient.R
import com.solmetec.applib.widget.convenientbanner.holder.CBViewHolderCreator
import com.solmetec.applib.widget.convenientbanner.holder.Holder

class SeckillHolderCreator : CBViewHolderCreator {

    override fun getLayoutId(): Int {
        return R.layout.holder_img_ads_subject
    }

    override fun createHolder(itemView: View): Holder<*> {
        return AdsSubjectPageHolder(itemView)
    }
}
