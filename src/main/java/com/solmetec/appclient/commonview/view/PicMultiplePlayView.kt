/*
 * Shows a configured group of pictures in one of two layouts, chosen by the data's style. Style 3
 * fills a horizontal RecyclerView and calls start() on it; style 4 splits the details into pages
 * of four for a ViewPager that flips on a timer. setData is the entry point: it records the style,
 * reveals the matching container, paints the background through setBG and, for style 4, builds the
 * pages before scheduling the first flip. The style 4 timer is a chain of delayed
 * MESSAGE_PLAY_FRUITS messages on mHandler: each message advances the page and posts the next, and
 * a drag pauses the chain until the pager is idle again. Detaching stops both kinds of playback,
 * and a later reattach restarts whichever one setData chose.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.brandwall.BrandDetailsBean
import com.solmetec.appclient.commonview.adapter.PicMultPagerAdapter
import com.solmetec.appclient.commonview.adapter.PicMultipleThreeStyleAdapter
import com.solmetec.appclient.commonview.bean.UnitListBean
import kotlinx.android.synthetic.main.layout_picmultipleplay_view.view.*

class PicMultiplePlayView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_picmultipleplay_view, this)
    }

    // Last style passed to setData. It starts at 3, so before any data arrives the handler never
    // touches the pager and a reattach only looks at the RecyclerView.
    private var styleType = 3

    fun setData(data: UnitListBean) {
        styleType = data.style

        if (data.style == 3) {
            rt_style_three.visibility = View.VISIBLE
            setBG(data, iv_background_three)
            val adapter = PicMultipleThreeStyleAdapter(context, data.details)
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rv_pic_three.layoutManager = layoutManager
            rv_pic_three.adapter = adapter
            rv_pic_three.start()
        } else if (data.style == 4) {
            rt_style_four.visibility = View.VISIBLE
            setBG(data, iv_background_four)
            setView(data, iv_background_four, viewpager_pic_four)
            playPicMult()
        }
    }

    private fun setBG(datas: UnitListBean, view: ImageView) {
        if (datas.backgroundType == 1) {
            val options =
                RequestOptions.bitmapTransform(RoundedCorners(15)).dontAnimate()
            Glide.with(context).load(datas.backgroundImg).apply(options).into(view)
        } else {
            // A colour string shorter than six characters falls back to white. For example, "#fff"
            // (4 chars) gives #ffffff, while "#1a2b3c" is used as given.
            rt_contgent.setBackgroundColor(Color.parseColor(if (datas.backgroundColor.length < 6) "#ffffff" else datas.backgroundColor))
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setShape(GradientDrawable.RECTANGLE)
            gradientDrawable.setColor(Color.parseColor(if (datas.backgroundColor.length < 6) "#ffffff" else datas.backgroundColor))
            gradientDrawable.setCornerRadius(15f)
            rt_contgent.background = gradientDrawable
        }
    }

    // Pages of details built by averageAssignFixLength. It stays null until a style 4 setData,
    // which is why onAttachedToWindow checks it before restarting.
    private var newList2: List<List<BrandDetailsBean>>? = null
    //多拼首页View
    private fun setView(
        datas: UnitListBean,
        view: ImageView,
        viewpager_pic_four: ViewPager
    ) {
        //数据已经处理好 在适配器中装载
        newList2 = averageAssignFixLength(datas.details, datas.style)
        // The page size passed to the adapter is datas.style, so in this path each page holds 4
        // items.
        mAdapter = PicMultPagerAdapter(mContext, newList2, datas.style)
        viewpager_pic_four.adapter = mAdapter
        viewpager_pic_four.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE: once the page settles, the timer is
                // rescheduled. While the user drags or the pager settles, the pending flip is
                // dropped so it cannot move the page mid-gesture.
                if (state == 0) {
                    playPicMult()
                } else {
                    //如果拖动或者设置状态
                    mHandler!!.removeMessages(MESSAGE_PLAY_FRUITS)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    /**
     * 轮播图 多拼封装
     */
    private var mAdapter: PicMultPagerAdapter? = null

    private fun playPicMult() {
        // With a single page there is nothing to flip, so no message is posted and the chain stays
        // stopped. With two or more pages, the next flip comes after 3000 ms.
        if (newList2!!.size > 1) {
            mHandler!!.sendEmptyMessageDelayed(MESSAGE_PLAY_FRUITS, 3000)
        }
    }

    var mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MESSAGE_PLAY_FRUITS -> {
                    // Clears any other queued flip first, so the chain does not double up when
                    // playPicMult posts the next one below.
                    removeMessages(MESSAGE_PLAY_FRUITS)
                    if (styleType != 3) {
                        // Advances one page without animation and wraps from the last page back to
                        // 0. For example, with 3 pages the order is 0, 1, 2, 0.
                        viewpager_pic_four.setCurrentItem(
                            if (viewpager_pic_four.currentItem == newList2!!.size - 1) 0 else viewpager_pic_four.currentItem + 1,
                            false
                        )
                    }
                    playPicMult()
                }
            }
        }
    }

    // Set by onDetachedFromWindow. onAttachedToWindow restarts playback only when this is true, so
    // the first attach does not start a second run beside the one setData began.
    private var wasDetached = false

    // Restarts the playback that onDetachedFromWindow stopped, when the view is attached again.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!wasDetached) return
        wasDetached = false
        if (styleType == 3) {
            if (rv_pic_three != null && rv_pic_three.adapter != null) {
                rv_pic_three.start()
            }
        } else if (newList2 != null) {
            // Removing first keeps a reattach from leaving two flip messages queued.
            mHandler?.removeMessages(MESSAGE_PLAY_FRUITS)
            playPicMult()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        wasDetached = true
        if (rv_pic_three != null) {
            rv_pic_three.stop()
        }
        if (mHandler != null) {
            mHandler!!.removeMessages(MESSAGE_PLAY_FRUITS)
        }
    }

    // Splits source into consecutive chunks of splitItemNum items, with the last chunk holding the
    // remainder. A null or empty source, or a size of 0 or less, gives an empty list; a source no
    // longer than one chunk comes back as a single chunk. Example: 10 items with splitItemNum 4
    // give splitNum 10/4+1 = 3 chunks, [0,4), [4,8) and [8,10). Each chunk is a subList view over
    // source.
    private fun <T> averageAssignFixLength(source: List<T>?, splitItemNum: Int): List<List<T>> {
        val result = ArrayList<List<T>>()
        if (source != null) {
            if (source.isNotEmpty() && splitItemNum > 0) {
                if (source.size <= splitItemNum) {
                    result.add(source)
                } else {
                    val splitNum =
                        if (source.size % splitItemNum == 0) source.size / splitItemNum else source.size / splitItemNum + 1
                    var value: List<T>
                    for (i in 0 until splitNum) {
                        value =
                                if (i < splitNum - 1) {
                                    source.subList(i * splitItemNum, (i + 1) * splitItemNum)
                                } else {
                                    source.subList(i * splitItemNum, source.size)
                                }
                        result.add(value)
                    }
                }
            }
        }
        return result
    }

    companion object {
        /**
         * Message.what for the page-flip message. playPicMult posts it, and the page listener and
         * the detach path remove it.
         */
        const val MESSAGE_PLAY_FRUITS = 3000
    }
}
