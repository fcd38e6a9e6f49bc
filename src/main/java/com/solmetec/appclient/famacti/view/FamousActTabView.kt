/*
 * A three-tab bar inflated from a layout: each tab's click forwards its index 0, 1 or 2 to the
 * registered listener, while the owner pushes label text and selection styling back in through the
 * public setters. The view never highlights a tab by itself, so the owner must call
 * setTvOrImgStyle after it receives a selection.
 */
package com.solmetec.appclient.famacti.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R

class FamousActTabView : FrameLayout {
    var tvs: Array<TextView>? = null
    var imgs: Array<ImageView>? = null
    var tabListener: FamousTabSelelistener? = null

    fun setListener(tabListener: FamousTabSelelistener) {
        this.tabListener = tabListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.famous_act_tiab_layout, this)
        initLayout()
    }

    private fun initLayout() {
        // Both arrays are filled in the same tab order, so index i in tvs and in imgs always
        // belongs to the same tab.
        tvs = arrayOf(
            findViewById(R.id.famous_act_tiab_one_tv),
            findViewById(R.id.famous_act_tiab_two_tv),
            findViewById(R.id.famous_act_tiab_three_tv)
        )
        imgs = arrayOf(
            findViewById(R.id.famous_act_tiab_one_img),
            findViewById(R.id.famous_act_tiab_two_img),
            findViewById(R.id.famous_act_tiab_three_img)
        )

        // The click listener sits on each tab's whole LinearLayout, so a tap on its text or its
        // image counts the same.
        findViewById<LinearLayout>(R.id.famous_act_tiab_one).setOnClickListener {
            setCange(0)
        }

        findViewById<LinearLayout>(R.id.famous_act_tiab_two).setOnClickListener {
            setCange(1)
        }
        findViewById<LinearLayout>(R.id.famous_act_tiab_three).setOnClickListener {
            setCange(2)
        }
    }

    /**
     * With no listener set, the click is dropped silently and nothing changes on screen.
     */
    private fun setCange(posi: Int) {
        tabListener?.onTabSelect(posi)
    }

    /**
     * index must lie in 0..2 or the array access throws.
     */
    fun setSlectStr(index: Int, brandName: String?) {
        tvs!![index].text = brandName
    }

    /**
     * Only the matching tab gets the down image and the selected text colour; an index outside
     * 0..2 leaves every tab in the up, unselected style.
     */
    fun setTvOrImgStyle(select: Int) {
        for (i in tvs!!.indices) {
            if (i == select) {
                imgs!![i].setImageResource(R.mipmap.famousactivity_tab_down)
                tvs!![i].setTextColor(Color.parseColor("#1351BD"))
            } else {
                imgs!![i].setImageResource(R.mipmap.famousactivity_tab_up)
                tvs!![i].setTextColor(Color.parseColor("#383843"))
            }
        }
    }

    interface FamousTabSelelistener{
        fun onTabSelect(position: Int)
    }
}
