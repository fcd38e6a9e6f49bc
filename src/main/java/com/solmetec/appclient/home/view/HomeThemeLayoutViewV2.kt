/*
 * Shows up to six theme images in a home-screen block and opens a theme event screen when one is
 * tapped. inits inflates the layout into this view and caches the six ImageViews in slot order.
 * setValue later fills those cached slots, so it depends on inits having run first. Each filled
 * slot gets an image loaded from the item's picture and a tap handler built by setItemClicked.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.event.ThemeEventActivity
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.views.SimpleLinearLayout
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.until.OssUpUntil

class HomeThemeLayoutViewV2 : SimpleLinearLayout {


    /**
     * Slot ids in display order; imgViews[i] holds the view found for imgids[i].
     */
    private var imgids: IntArray? = null

    private var mView: View? = null
    private var imgViews: Array<ImageView?>? = null

    override fun inits() {
        imgids = intArrayOf(
            R.id.sp_img_theme_one,
            R.id.sp_img_theme_two,
            R.id.sp_img_theme_three,
            R.id.sp_img_theme_four,
            R.id.sp_img_theme_five,
            R.id.sp_img_theme_six
        )
        mView =
            LayoutInflater.from(context).inflate(R.layout.layout_home_theme_v2, this)
        mView?.let { tem ->
            imgViews = Array(imgids!!.size) { i ->
                tem.findViewById(imgids!![i])
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context) : super(context)

    fun setValue(value: List<TypeListItemData>) {
        // An empty list hides the whole block instead of leaving six blank slots.
        if (value.size > 0) {
            visibility = View.VISIBLE
            try {
                // Only six slots exist, so items after the sixth are dropped.
                val mlist = if (value.size > 6) {
                    value.subList(0, 6)
                } else {
                    value
                }
                for (i in imgViews!!.indices) {
                    val img = imgViews!![i]

                    // With 4 items, slots 0 to 3 are filled and slots 4 and 5 become INVISIBLE,
                    // which keeps their space in the layout.
                    if (i < mlist.size) {
                        val itemValue = mlist[i]
                        val olis = setItemClicked(itemValue)
                        img!!.setOnClickListener(olis)
                        val imgUrl = OssUpUntil.getWebpImgUrl(itemValue.picture, 100)
                        SimpleLoader.loadImage(
                            imgViews!![i],
                            imgUrl,
                            R.mipmap.default_img4
                        )
                        // Here visibility is this layout's own value, set to VISIBLE above, so a
                        // filled slot is always shown.
                        img!!.setVisibility(visibility)
                    } else {
                        img!!.setVisibility(View.INVISIBLE)
                    }
                }
                // With 2 items, slots 0 and 1 are filled and slot 2 stays INVISIBLE, while slots 3
                // to 5 become GONE and take no space.
                if (mlist.size <= 3) {
                    for (i in 3..5) {
                        imgViews!![i]!!.setVisibility(View.GONE)
                    }
                }

            } catch (e: Exception) {
            }
        } else {
            visibility = View.GONE
        }

    }

    /**
     * The returned listener captures this item, so each slot opens the event screen for its own
     * theme.
     */
    fun setItemClicked(itemValue: TypeListItemData): View.OnClickListener {
        val onClicks1 = object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                ThemeEventActivity.toEvented(context!!, itemValue)
            }
        }
        return onClicks1
    }


}
