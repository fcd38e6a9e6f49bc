/*
 * Shows one guide page. initView takes the position argument, falling back to 0 when arguments or
 * the key are missing, before the base setup runs. initData then has Glide load the imgs entry at
 * that position into guideittem_img.
 */
package com.solmetec.appclient.splash

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.applib.vo.BaseFragment

class GuideFrgament:BaseFragment() {
    private var itemPosition = 0
    private var imgs: IntArray? = null

    override fun getLayoutId()=R.layout.guideittem

    override fun initView() {
        itemPosition = arguments?.getInt("position")?:0
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The image is picked by itemPosition, and one default image covers loading, failure and
        // no image set.
        Glide.with(requireContext())
                .load(imgs?.get(itemPosition))
                .apply(RequestOptions()
                        .placeholder(R.mipmap.default_img4)
                        .error(R.mipmap.default_img4)
                        .dontAnimate()
                )
                .into(requireView().findViewById<ImageView>(R.id.guideittem_img))
    }
}
