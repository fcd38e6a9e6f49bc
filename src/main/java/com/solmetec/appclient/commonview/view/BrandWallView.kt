/*
 * Displays a brand wall: init inflates the view's own layout, then setData fills a five-column
 * grid with the given brands. setData also wires a "more" link that opens the full brand wall
 * screen with the page and unit codes. setData has to be called after construction, because the
 * views it touches only exist once init has inflated the layout.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.brandwall.BrandDetailsBean
import com.solmetec.appclient.brandwall.BrandWallActivity
import com.solmetec.appclient.commonview.adapter.BrandWallAdapter
import kotlinx.android.synthetic.main.layout_brandwall_view.view.*

/**
 * 品牌墙
 */
class BrandWallView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_brandwall_view, this)
    }

    fun setData(pageCode: Int, unitCode: Int, mutableList: MutableList<BrandDetailsBean>){
        tv_more.visibility=View.VISIBLE
        tv_more.setOnClickListener {
        }
        // Five brands per row, so a full set of 20 brands fills four rows.
        rv_brandwall.layoutManager=GridLayoutManager(context,5)
        rv_brandwall.adapter=
            BrandWallAdapter(
                context,
                mutableList
            )
        // "more" is only shown when there are more than 20 brands
        tv_more.visibility=if(mutableList.size<=20)View.GONE else View.VISIBLE
        tv_more.setOnClickListener {
            //品牌墙
            val intent = Intent(context, BrandWallActivity::class.java)
            // Both codes are sent as Int extras under these keys, so the receiving screen has to
            // read them as Int.
            intent.putExtra("pageCode",pageCode)
            intent.putExtra("unitCode",unitCode)
            context.startActivity(intent)
        }
    }

}
