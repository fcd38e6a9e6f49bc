/*
 * Fills six theme-activity slots from a list of activities. inits resolves four parallel id arrays
 * into view arrays once, and setValue then writes each activity's name, lead and picture into its
 * slot and attaches a click that opens it. Unused slots are made invisible, and the bottom row
 * view is hidden when fewer than three activities arrive.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.event.ThemeEventActivity
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.SimpleLinearLayout
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener

/**
 * @描述: 首页区域主题活动View
 */
class HomeThemeLayoutView : SimpleLinearLayout {

    private var mView: View? = null
    private var topView: LinearLayout ?= null
    private var bottomView: LinearLayout ?= null
    /**
     * clickids, nameids, messids and imgids are parallel: index i in each names a part of slot i,
     * and the view arrays built in inits keep that order.
     */
    private var clickids: IntArray?= null
    private var clickViews: Array<LinearLayout?>?= null
    private var nameids: IntArray?= null
    private var nameViews: Array<TextView?>?= null

    private var messids: IntArray?= null
    private var messViews: Array<TextView?>?= null

    private var imgids: IntArray?= null
    private var imgViews: Array<AppImageView?>? = null

    private var lineViews: Array<View?>?= null

    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs, 0)

    /**
     * The id arrays must be filled before the lookups below, which read them with !!. An id absent
     * from the layout leaves a null at that index.
     */
    override fun inits() {
        clickids = intArrayOf(
            R.id.layout_home_theme_item1,
            R.id.layout_home_theme_item2,
            R.id.layout_home_theme_item3,
            R.id.layout_home_theme_item4,
            R.id.layout_home_theme_item5,
            R.id.layout_home_theme_item6
        )
        nameids = intArrayOf(
            R.id.layout_home_theme_item1_name,
            R.id.layout_home_theme_item2_name,
            R.id.layout_home_theme_item3_name,
            R.id.layout_home_theme_item4_name,
            R.id.layout_home_theme_item5_name,
            R.id.layout_home_theme_item6_name
        )
        messids = intArrayOf(
            R.id.layout_home_theme_item1_mess,
            R.id.layout_home_theme_item2_mess,
            R.id.layout_home_theme_item3_mess,
            R.id.layout_home_theme_item4_mess,
            R.id.layout_home_theme_item5_mess,
            R.id.layout_home_theme_item6_mess
        )
        imgids = intArrayOf(
            R.id.layout_home_theme_item1_img,
            R.id.layout_home_theme_item2_img,
            R.id.layout_home_theme_item3_img,
            R.id.layout_home_theme_item4_img,
            R.id.layout_home_theme_item5_img,
            R.id.layout_home_theme_item6_img
        )

        // Inflating with this as root attaches the layout's children here, so mView is this view
        // itself.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_home_theme, this)
        if (mView != null) {
            val view = mView!!
            topView = findView<View>(view, R.id.layout_home_theme_top) as LinearLayout?
            bottomView = findView<View>(view, R.id.layout_home_theme_bottom) as LinearLayout?
            val clickArray = clickids!!
            // Array sizes follow the id arrays, so all four view arrays have six entries.
            clickViews = Array(clickArray.size) { index -> view.findViewById<LinearLayout>(clickArray[index]) }
            val nameArray = nameids!!
            nameViews = Array(nameArray.size) { index -> view.findViewById<TextView>(nameArray[index]) }
            val messArray = messids!!
            messViews = Array(messArray.size) { index -> view.findViewById<TextView>(messArray[index]) }
            val imgArray = imgids!!
            imgViews = Array(imgArray.size) { index -> view.findViewById<AppImageView>(imgArray[index]) }

        }
    }

    /**
     * A non-empty list shows the view and fills slots in order. For example, 4 activities fill
     * slots 0 to 3, make slots 4 and 5 invisible and keep the bottom row visible.
     */
    fun setValue(value: MutableList<TypeListItemData>) {
        if (value.isNotEmpty()) {
            visibility = View.VISIBLE
            // The whole fill runs under a catch-all, so an exception silently stops the remaining
            // steps while slots already filled keep their content.
            try {
                var list = value
                if (value.size > 6) {//只展示前6条活动专题
                    list = value.subList(0, 6)
                }
                // Iterates every slot, not the list, so slots left over from a longer earlier list
                // get hidden.
                clickViews!!.forEachIndexed { index, linearLayout ->
                    if (index < list.size) {
                        val layout = clickViews!![index]!!
                        layout.visibility = View.VISIBLE
                        val itemvalue = list[index]
                        // A fresh listener per call binds this activity, replacing any earlier one
                        // on the slot.
                        val clicks: View.OnClickListener = setItemClicked(itemvalue)
                        clickViews!![index]!!.setOnClickListener(clicks)
                        nameViews!![index]!!.text = itemvalue.activityName
                        messViews!![index]!!.text = itemvalue.lead
                        val url = itemvalue.picture
                        SimpleLoader.loadImage(imgViews!![index], url, R.mipmap.default_img4)
                    } else {
                        val layout = clickViews!![index]!!
                        // INVISIBLE keeps the slot's space, so the remaining slots do not shift.
                        layout.visibility = View.INVISIBLE
                    }
                }
                // With fewer than three activities, only the top row is kept.
                if ((list.size) < 3) {
                    bottomView!!.visibility = View.GONE
                    lineViews!![5]!!.visibility = GONE
                } else {
                    bottomView!!.visibility = View.VISIBLE
                    lineViews!![5]!!.visibility = VISIBLE
                }

            } catch (e: Exception) {
            }
        } else {
            visibility = View.GONE
        }

    }

    fun setItemClicked(itemValue: TypeListItemData): View.OnClickListener {
        // Each returned listener captures its own item, so slot i opens list[i] through
        // ThemeEventActivity.toEvented.
        val onClicks = object:NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                ThemeEventActivity.toEvented(context!!, itemValue)
            }
        }
        return onClicks
    }


}
