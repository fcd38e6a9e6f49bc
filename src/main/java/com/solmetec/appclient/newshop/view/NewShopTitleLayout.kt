/*
 * A collapsing title bar for the new-shop screen that fades from transparent with white icons to
 * an opaque white bar with grey icons as the page scrolls. The host must call setFrag first,
 * because every button except messages sends its tap to that fragment. The host then feeds scroll
 * positions to effectByOffset, which recolours the icons and animates the search box. setCount and
 * setMessCount control the card button and the unread dot.
 */
package com.solmetec.appclient.newshop.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.message.MessageActivity
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.newshop.NewShopFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import kotlinx.android.synthetic.main.new_shop_title_layout.view.*

class NewShopTitleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Card count from setCount; the card button can only appear when it is above zero.
    private var counts = 0
    // Scroll distance in pixels over which the fade runs from start to finish.
    private var offsetMax = resDimension(R.dimen.dimen_150px)
    // Distance in pixels that base_title_search slides left once the fade is complete.
    private var maxTranx = resDimension(R.dimen.dimen_260px)
    private val adInterpolator = AccelerateDecelerateInterpolator()
    // These white icons are loaded once and re-tinted on every scroll update instead of being
    // reloaded.
    private val drawableBack = resDrawable(R.mipmap.newshop_white_back)
    private val drawableSearch = resDrawable(R.mipmap.newshop_white_search)
    private val drawableTogether = resDrawable(R.mipmap.newshop_white_mess)
    private val drawableMenu = resDrawable(R.mipmap.newshop_white_share)

    private val argbEvaluator = ArgbEvaluator()

    init {
        LayoutInflater.from(context).inflate(R.layout.new_shop_title_layout, this)
        // newShopFragment stays null until setFrag is called, so taps on these buttons before then
        // do nothing.
        new_shop_title_layout_back.onNoDoubleClick {
            newShopFragment?.root()?.finish()
        }
        new_shop_title_layout_share.onNoDoubleClick {
            // Share runs only when the fragment has a root, which is cast to NewShopActivity.
            if (newShopFragment?.root() != null) {
                (newShopFragment?.root() as NewShopActivity).toShare()
            }
        }

        new_shop_title_layout_search.onNoDoubleClick {
            newShopFragment?.toSearch()
        }
        new_shop_title_layout_getcard.onNoDoubleClick {
            newShopFragment?.getcard()
        }

        // The messages screen needs a login; otherwise the user goes to the login screen with
        // request value 1.
        new_shop_title_layout_mess.onNoDoubleClick {
            if (AppUntil.isLogin()){
                MessageActivity.toMess(context)
            }else{
                LoginActivity.toLogin(context, 1)
            }
        }
        base_title_search.onNoDoubleClick {
            newShopFragment?.toSearch()
        }

    }

    var newShopFragment: NewShopFragment? = null
    fun setFrag(newShopFragment: NewShopFragment){
        this.newShopFragment = newShopFragment
    }

    // The stored count is only read by the next effectByOffset call.
    fun setCount(count: Int) {
        counts = count
    }

    // The unread dot shows only for a positive count; zero or a negative count hides it.
    fun setMessCount(messCount: Long) {
        if (messCount > 0) {
            new_shop_title_layout_mess_stat.visibility = View.VISIBLE
        } else {
            new_shop_title_layout_mess_stat.visibility = View.GONE
        }
    }

    // dy is treated as an absolute scroll position, not a delta: offset starts at 0 on each call,
    // so it equals dy clamped to 0..offsetMax.
    fun effectByOffset(dy: Int) {
        var offset = 0
        offset += dy
        if (offset > offsetMax) {
            offset = offsetMax
        } else if (offset < 0) {
            offset = 0
        }
        // For example, dy = offsetMax / 2 gives a fraction of 0.5, and the accelerate-decelerate
        // curve also returns 0.5 at its midpoint.
        val effect = adInterpolator.getInterpolation(offset * 1f / offsetMax)
        setBackgroundColor(argbEvaluator.evaluate(effect, 0x00000000, 0xffffffff.toInt()) as Int)
        // bagEvent tints back, messages and share toward dark grey, and menuEvent tints the search
        // icon toward light grey.
        val bagEvent = (argbEvaluator.evaluate(effect, Color.WHITE, 0xff454552.toInt()) as Int)
        val menuEvent = (argbEvaluator.evaluate(effect, Color.WHITE, 0xff999999.toInt()) as Int)

        new_shop_title_layout_back.setImageDrawable(
            tintDrawable(
                drawableBack,
                ColorStateList.valueOf(bagEvent)
            )
        )
        new_shop_title_layout_mess.setImageDrawable(
            tintDrawable(
                drawableTogether,
                ColorStateList.valueOf(bagEvent)
            )
        )
        new_shop_title_layout_share.setImageDrawable(
            tintDrawable(
                drawableMenu,
                ColorStateList.valueOf(bagEvent)
            )
        )
        base_title_search.setImageDrawable(
            tintDrawable(
                drawableSearch,
                ColorStateList.valueOf(menuEvent)
            )
        )

        base_title_search.translationX = -maxTranx * effect
        new_shop_title_layout_search.alpha = effect
        // A pivot at 0 makes the box grow from its left edge; at effect 0.5, scaleX is 0.2 + 0.4 =
        // 0.6.
        new_shop_title_layout_search.pivotX = 0f
        new_shop_title_layout_search.scaleX = (0.2 + 0.8 * effect.toDouble()).toFloat()

        base_title_search_tv.alpha = effect

        // The card button shows only once the raw dy reaches offsetMax and counts is positive, and
        // then it takes this layout's own visibility.
        if (dy >= offsetMax) {
            if (counts > 0) {
                new_shop_title_layout_getcard.visibility = visibility
            } else {
                new_shop_title_layout_getcard.visibility = View.GONE
            }
        } else {
            new_shop_title_layout_getcard.visibility = View.GONE
        }
    }

    // Wraps the drawable with DrawableCompat so the tint list applies on older API levels too.
    private fun tintDrawable(drawable: Drawable, colors: ColorStateList): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }

    // Loads through the application context and sets the bounds to the drawable's minimum size
    // times scale.
    fun resDrawable(@DrawableRes drawableRes: Int, scale: Float = 1f): Drawable {
        return ContextCompat.getDrawable(AppAppliction.appliction, drawableRes)!!
            .apply {
                setBounds(0, 0, (minimumWidth * scale).toInt(), (minimumHeight * scale).toInt())
            }
    }

    // Reads the dimension in whole pixels through the application resources rather than the view's
    // context.
    fun resDimension(@DimenRes dimensionRes: Int): Int {
        return AppAppliction.appliction.resources
            .getDimensionPixelSize(dimensionRes)
    }
}
