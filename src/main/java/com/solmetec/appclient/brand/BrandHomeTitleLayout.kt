/*
 * Title bar that inflates its layout and routes back, share, search and card clicks to a
 * NewShopFragment supplied through setFrag; until it is set, every click does nothing. Share also
 * needs the fragment's root to be non-null and casts that root to NewShopActivity. showTitleStyle
 * applies a fixed white background, a gray search background and fixed icons. It also decides the
 * card button's visibility from the count stored by setCount, so setCount should run first.
 */
package com.solmetec.appclient.brand

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.newshop.NewShopFragment
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick

class BrandHomeTitleLayout : FrameLayout{


  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.brand_home_title_layout, this);

        findViewById<AppImageView>(R.id.new_shop_title_layout_back).onNoDoubleClick {
            newShopFragment?.root()?.finish()
        }
        findViewById<AppImageView>(R.id.new_shop_title_layout_share).onNoDoubleClick {
            newShopFragment?.run {
                // The non-null check guards the assertion and cast that follow; the cast fails if
                // root is a different activity type.
                if (newShopFragment?.root() != null) {
                    (newShopFragment?.root()!! as NewShopActivity).toShare()
                }
            }
        }

        findViewById<LinearLayout>(R.id.new_shop_title_layout_search).onNoDoubleClick {
            newShopFragment?.run {
                newShopFragment?.toSearch()
            }
        }
        findViewById<View>(R.id.new_shop_title_layout_getcard).onNoDoubleClick { newShopFragment?.getcard() }
    }

    var newShopFragment: NewShopFragment? = null
    /**
     * Card count from setCount; it stays 0 until set, which hides the card button.
     */
    private var counts = 0
    fun setFrag(newShopFragment: NewShopFragment) {
        this.newShopFragment = newShopFragment
    }

    public fun showTitleStyle(isWhites: Boolean) {

        if (counts > 0) {
            // With a positive count, the card button copies this layout's own visibility rather
            // than being forced visible.
            findViewById<View>(R.id.new_shop_title_layout_getcard).setVisibility(visibility);
        } else {
            findViewById<View>(R.id.new_shop_title_layout_getcard).setVisibility(View.GONE);
        }
        findViewById<LinearLayout>(R.id.new_shop_title_layout_root)
            .setBackgroundColor(Color.WHITE);
        findViewById<LinearLayout>(R.id.new_shop_title_layout_search)
            .setBackgroundResource(R.drawable.new_shop_title_gray_bg);
        findViewById<AppImageView>(R.id.new_shop_title_layout_back)
            .setImageResource(R.mipmap.newshop_back_icon)
        findViewById<AppImageView>(R.id.new_shop_title_layout_share)
            .setImageResource(R.mipmap.newshop_share_icon)
        findViewById<AppImageView>(R.id.base_title_search)
            .setImageResource(R.mipmap.sear_gray)


        findViewById<TextView>(R.id.base_title_search_tv)
            .setTextColor(Color.parseColor("#999999"));

    }

    fun setCount(count: Int) {
        counts = count
    }

}
