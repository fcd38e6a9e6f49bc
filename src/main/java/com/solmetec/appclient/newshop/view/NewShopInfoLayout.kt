package com.solmetec.appclient.newshop.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopFragment
import com.solmetec.appclient.newshop.adapter.NewShopCardAdapter
import com.solmetec.appclient.newshop.adapter.NewShopCardlistener
import com.solmetec.appclient.newshop.adapter.NewShopEventAdapter
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.view.custlistview.MyListView
import com.mixiaoxiao.overscroll.OverScrollScrollView

/**
 * Inflates the shop info panel, fills its red-packet, coupon, event and evaluation sections from
 * plain maps, and expands or collapses the newshop_infos block by animating its layout height
 * between startY and endY.
 */
class NewShopInfoLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Holds the state requested by the last switch call, so switch ignores a repeated request for
     * the state already set.
     */
    private var isExpanded = false
    /**
     * Collapsed height of newshop_infos; nothing assigns it, so it stays 0 and collapsing animates
     * down to zero height.
     */
    private var startY: Int = 0
    /**
     * Full height of newshop_infos, measured once by the first global layout; until then it is 0,
     * so an early switch(true) animates from 0 to 0.
     */
    private var endY: Int = 0
    /**
     * Makes the layout listener act only once, even if it fires again before it is removed.
     */
    private var firstLayout: Boolean = false

    private var newShopRedAdapter: NewShopCardAdapter? = null
    private var newShopCouAdapter: NewShopCardAdapter? = null
    private var newShopEventAdapter: NewShopEventAdapter? = null
    private var shopinfo: Map<String, Any?>? = null
    private var newShopFragment: NewShopFragment? = null
    private var isBeverage: Boolean = false

    init {
        // Default only; setFrag replaces it with the caller's value.
        isBeverage = true
        LayoutInflater.from(context).inflate(R.layout.newshop_info_layout, this)
        initLayouts()
        // Tapping the hide bar collapses the panel through the same guarded path as any other
        // caller.
        findViewById<LinearLayout>(R.id.newshop_info_layout_hide).onNoDoubleClick  {
            switch(false)
        }
    }

    fun getIsExpanded(): Boolean {
        return isExpanded
    }

    private fun initLayouts() {
        // The second argument is 1 for the list fed by setRedPacket and 2 for the list fed by
        // setCoupon.
        newShopRedAdapter = NewShopCardAdapter(getContext(), 1)
        findViewById<MyListView>(R.id.newshop_info_reds_lv).apply {
            adapter = newShopRedAdapter
        }
        newShopCouAdapter = NewShopCardAdapter(getContext(), 2)
        findViewById<MyListView>(R.id.newshop_info_cou_lv).apply {
            adapter = newShopCouAdapter
        }
        newShopEventAdapter = NewShopEventAdapter(getContext())
        findViewById<MyListView>(R.id.newshop_info_event_lv).apply {
            adapter = newShopEventAdapter
        }
        findViewById<NewShopBottomView>(R.id.newshop_info_infos)

        // Must run after inflate, because the listener looks up views inside the inflated layout.
        getRealShowHeight()
    }

    // On first layout, remember the full height of the info panel, then collapse it
    private fun getRealShowHeight() {
        this.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (!firstLayout) {
                            firstLayout = true
                            // The height is read before it is set to 0 below, so endY holds the
                            // full laid-out height, for example 600 px.
                            endY = findViewById<RelativeLayout>(R.id.newshop_infos).height
                            val lp = findViewById<RelativeLayout>(R.id.newshop_infos)
                                    .layoutParams
                            lp.height = 0
                            findViewById<RelativeLayout>(R.id.newshop_infos).layoutParams = lp
                            // The hide bar stays invisible while collapsed; startAnim shows it
                            // again only when an expand ends.
                            findViewById<LinearLayout>(R.id.newshop_info_layout_hide).visibility = View.INVISIBLE

                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
    }

    fun switch(isShow: Boolean) {
        // A repeated call for the state the panel already has does nothing, so no second animation
        // starts.
        if (isExpanded == isShow) return
        val scrollview = findViewById(R.id.layScroll) as OverScrollScrollView
        // Scrolls the panel's scroll view back to the top before its height changes.
        scrollview.scrollTo(0, 0)
        isExpanded = isShow
        // Passes false to the fragment while expanded and true while collapsed.
        newShopFragment?.setIsScroll(!isShow)
        // Expanding with endY = 600 animates 0 to 600, and collapsing animates 600 to 0, each over
        // 300 ms.
        val start = if (isShow) startY else endY
        val end = if (isShow) endY else startY
        startAnim(start, end, 300)
    }

    /**
     * switch passes a 300 ms duration and keeps the zero start delay.
     */
    private fun startAnim(start: Int = 0, end: Int = 1, duration: Long = 400L, startDelay: Long = 0): ValueAnimator {
        val anim = ValueAnimator.ofInt(start, end)
        anim.duration = duration
        anim.startDelay = startDelay
        // Motion starts slowly and speeds up toward the target height.
        anim.interpolator = AccelerateInterpolator()
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Each frame writes the animated value into the height and assigns the layout
                // params again, so the block takes the new height.
                val p = animation.animatedValue as Int
                val lp = findViewById<RelativeLayout>(R.id.newshop_infos)
                        .layoutParams
                lp.height = p
                findViewById<RelativeLayout>(R.id.newshop_infos).layoutParams = lp
            }
        })
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // start > end means collapsing, so the hide bar disappears at once, while on
                // expand it appears only after the block is fully open.
                if (start > end) {
                    findViewById<LinearLayout>(R.id.newshop_info_layout_hide)
                            .visibility = View.INVISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (start < end) {
                    findViewById<LinearLayout>(R.id.newshop_info_layout_hide)
                            .visibility = View.VISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        anim.start()
        return anim
    }

    fun setFrag(newShopFragment: NewShopFragment, isBeverage: Boolean) {
        this.newShopFragment = newShopFragment
        this.isBeverage = isBeverage
        // Each cast throws ClassCastException if the fragment does not implement the listener
        // interface it is cast to.
        newShopRedAdapter?.setListner(newShopFragment as NewShopCardlistener)
        newShopCouAdapter?.setListner(newShopFragment as NewShopCardlistener)
        newShopEventAdapter?.callBack = newShopFragment as NewShopEventAdapter.NewShopItemClickListener
        // The safe call skips the callback assignment if this view is not found.
        findViewById<NewShopBottomView>(R.id.newshop_info_infos)?.callBack = newShopFragment as NewShopBottomView.NewShopBottomItemListener
        // The evaluation layout gets the same shop-type flag that is stored above.
        findViewById<NewShopEvaLayout>(R.id.newshop_info_evainfo)?.setShopType(isBeverage)
    }

    fun setRedPacket(redList: List<Map<String, Any>>?) {
        // A null or empty list hides the whole red-packet section, and the adapter keeps its
        // previous data.
        if (redList != null && redList.size > 0) {
            findViewById<LinearLayout>(R.id.newshop_info_reds).visibility = View.VISIBLE
            newShopRedAdapter?.setList(redList)
            newShopRedAdapter?.notifyDataSetChanged()
        } else {
            findViewById<LinearLayout>(R.id.newshop_info_reds).visibility = View.GONE
        }
    }

    fun setCoupon(couponList: List<Map<String, Any>>?) {
        // A null or empty list hides the coupon section, and the adapter keeps its previous data.
        if (couponList != null && couponList.size > 0) {
            findViewById<LinearLayout>(R.id.newshop_info_cous).visibility = View.VISIBLE
            newShopCouAdapter?.setList(couponList)
            newShopCouAdapter?.notifyDataSetChanged()
        } else {
            findViewById<LinearLayout>(R.id.newshop_info_cous).visibility = View.GONE
        }
    }

    fun setEvent(eventList: List<MutableMap<String, Any>>) {
        // The list cannot be null, and only an empty list hides the events section.
        if (eventList.size > 0) {
            findViewById<LinearLayout>(R.id.newshop_info_events)
                    .visibility = View.VISIBLE
            newShopEventAdapter?.setList(eventList)
            newShopEventAdapter?.notifyDataSetChanged()
        } else {
            findViewById<LinearLayout>(R.id.newshop_info_events)
                    .visibility = View.GONE
        }
    }

    fun setShopInfo(info: Map<String, Any?>) {
        this.shopinfo = info
        findViewById<NewShopBottomView>(R.id.newshop_info_infos)
                .setShopInfo(isBeverage, shopinfo!!)
        setEva()
    }

    private fun setEva() {
        // Called only from setShopInfo, after shopinfo is assigned, so this path shows the
        // evaluation section and passes it the info map.
        if (shopinfo != null) {
            findViewById<LinearLayout>(R.id.newshop_info_eva).visibility = View.VISIBLE
            findViewById<NewShopEvaLayout>(R.id.newshop_info_evainfo)
                    .setShopInfo(shopinfo!!)
        } else {
            findViewById<LinearLayout>(R.id.newshop_info_eva).visibility = View.GONE
        }
    }
}
