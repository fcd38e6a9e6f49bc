/*
 * Shows one configured group of images inside a custom RelativeLayout and turns taps on them into
 * navigation. The constructor inflates a layout that holds several alternative containers. setData
 * draws the group background, either as a solid color or as an image loaded by Glide, then hides
 * all containers and shows the one matching the style number. Styles 1, 2, 5 and 6 fill a
 * RecyclerView grid through GroupImgLayoutAdapter, while styles 3, 4, 42 and 62 load fixed
 * ImageViews by list position and send their taps to imgOnclick. setData can run again on the same
 * view, so each call resets visibility, layout manager, item decorations and adapter before
 * binding.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.adapter.GroupImgLayoutAdapter
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.commonview.utils.SpaceItemDecoration

import java.util.ArrayList

class GroupImgLayoutView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Inflating with this as the root attaches the layout's children directly to this view, so
     * every findViewById in setData resolves against them.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_groupimglayout_view, this)
    }


    /**
     * Any style other than 1, 2, 3, 4, 5, 6, 42 or 62 leaves every container hidden. The image
     * list must hold at least as many entries as the chosen style reads by index, or indexing
     * throws: three for style 3, four for 4 and 42, six for 62, and at least one for 5.
     */
    fun setData(stytleType: Int, imgConfBean: UnitListBean) {

        // Any bgType other than 1 takes the image branch below, not only 2.
        if(imgConfBean.bgType == 1){
            //背景类型(1 纯色，2 图片)
            //风格为布局1，且只有一张图片时调整底部间距
            if(stytleType == 1 && imgConfBean.imgConf.size == 1){
                // In this case only the bottom margin changes and no colored drawable is set, so
                // the container keeps the background it already had. setMargins works in pixels,
                // so 16 is not scaled for screen density.
                val tab_param = findViewById<RelativeLayout>(R.id.rt_background).getLayoutParams() as RelativeLayout.LayoutParams
                tab_param.setMargins(0,0,0,16)
                findViewById<RelativeLayout>(R.id.rt_background).setLayoutParams(tab_param)

            }else{
                var drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                // Color.parseColor expects forms such as "#RRGGBB". A string shorter than six
                // characters, such as "#fff", becomes white, and anything longer is parsed as it
                // stands.
                drawable.setColor(Color.parseColor(if(imgConfBean.bgColor.length < 6) "#ffffff" else imgConfBean.bgColor))
                // The radius is in pixels and matches the 10-pixel RoundedCorners used for an
                // image background.
                drawable.setCornerRadius(10f)
                findViewById<RelativeLayout>(R.id.rt_background).background = drawable
            }
        }else{
            // The bitmap is cut to 10-pixel rounded corners, and dontAnimate sets the loaded image
            // without a transition.
            var roundedCorners = RoundedCorners(10)
            var options = RequestOptions.bitmapTransform(roundedCorners).dontAnimate()
            Glide.with(context).load(imgConfBean.bgImg)
                .apply(options)
                .into(findViewById<ImageView>(R.id.iv_group_back))
        }

        findViewById<FrameLayout>(R.id.ft_content_one).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lt_content_three).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lt_content_four).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lt_content_two).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lt_content_four_2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lt_content_six_2).visibility = View.GONE
        // Only style 6 reads spanCount.
        var spanCount = 3
        when(stytleType){
            1,2,6->{
                // setData hides every container first, then makes only the chosen one visible.
                findViewById<FrameLayout>(R.id.ft_content_one).visibility = View.VISIBLE
                // The spacing decoration is built here but added below only after old decorations
                // are removed.
                val decoration = SpaceItemDecoration(10, 10)
                // A new GridLayoutManager is installed on every call and replaces the one from an
                // earlier style. For example, style 2 gives two columns and style 6 gives three.
                findViewById<RecyclerView>(R.id.rv_img).layoutManager = GridLayoutManager(getContext(), if(stytleType == 6){
                    spanCount
                }else{
                    stytleType    // 布局1、2每排图片数与布局号相同，布局6每排3图
                })

                // A single image gets no item spacing. Decorations from an earlier call to setData
                // are removed before this one is added.
                while(findViewById<RecyclerView>(R.id.rv_img).itemDecorationCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_img).removeItemDecorationAt(0)
                }
                if(imgConfBean.imgConf.size > 1) {
                    findViewById<RecyclerView>(R.id.rv_img).addItemDecoration(decoration)
                }
                // The adapter gets the style number and the full list, and setting it replaces any
                // adapter from a previous call. Taps on grid cells are left to the adapter, since
                // imgOnclick is private to this view.
                var mAdapter = GroupImgLayoutAdapter(getContext(), stytleType,imgConfBean.imgConf)

                findViewById<RecyclerView>( R.id.rv_img).adapter = mAdapter
            }
            3 -> {/*三组合 */
                findViewById<LinearLayout>(R.id.lt_content_three).visibility = View.VISIBLE
                // Each fixed slot shows default_img4 while loading and again if the load fails.
                // Glide.with(this) ties the request to this view.
                Glide.with(this).load(imgConfBean.imgConf[0].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_three_1))
                Glide.with(this).load(imgConfBean.imgConf[1].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_three_2))
                Glide.with(this).load(imgConfBean.imgConf[2].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_three_3))
                // setOnClickListener replaces any earlier listener, so rebinding points each
                // ImageView at the new entry. The lambda captures imgConfBean and reads the list
                // again when tapped.
                findViewById<ImageView>(R.id.iv_three_1).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[0])
                }
                findViewById<ImageView>(R.id.iv_three_2).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[1])
                }
                findViewById<ImageView>(R.id.iv_three_3).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[2])
                }
            }
            // This follows the same pattern as style 3, with four fixed slots mapped to indices 0
            // to 3. Entries past the fourth are not shown.
            4  ->  {    /*四组合     */
                findViewById<LinearLayout>(R.id.lt_content_four).visibility = View.VISIBLE
                Glide.with(this).load(imgConfBean.imgConf[0].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_four_1))
                Glide.with(this).load(imgConfBean.imgConf[1].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_four_2))
                Glide.with(this).load(imgConfBean.imgConf[2].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_four_3))
                Glide.with(this).load(imgConfBean.imgConf[3].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_four_4))
                findViewById<ImageView>(R.id.iv_four_1).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[0])
                }
                findViewById<ImageView>(R.id.iv_four_2).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[1])
                }
                findViewById<ImageView>(R.id.iv_four_3).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[2])
                }
                findViewById<ImageView>(R.id.iv_four_4).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[3])
                }
            }
            5 ->{   /* 五组合   */
                findViewById<LinearLayout>(R.id.lt_content_two).visibility = View.VISIBLE
                val decoration = SpaceItemDecoration(10, 10)
                findViewById<RecyclerView>(R.id.rv_content_two).layoutManager = GridLayoutManager(getContext(),2)
                // Decorations are cleared first so that repeated calls do not stack spacing.
                // Unlike styles 1, 2 and 6, this style adds spacing even when the list has one
                // image.
                while(findViewById<RecyclerView>(R.id.rv_content_two).itemDecorationCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_content_two).removeItemDecorationAt(0)
                }
                findViewById<RecyclerView>(R.id.rv_content_two).addItemDecoration(decoration)

                // 前四张图片进网格，最后一张单独显示
                val newList : ArrayList<UnitListBean.ImgConfBean> = ArrayList()
                // indexOf returns the first position holding an equal entry, so the loop keeps
                // entries whose first match lies at positions 0 to 3. With entries A, B, C, D and
                // E, the grid gets A to D.
                for( one in imgConfBean.imgConf){
                    var index = imgConfBean.imgConf.indexOf(one)
                    if(index >= 0 && index <= 3){
                        newList.add(one)
                    }
                }
                var mAdapter = GroupImgLayoutAdapter(getContext(), stytleType,newList)
                findViewById<RecyclerView>( R.id.rv_content_two).adapter = mAdapter

                // With exactly five entries, index 4 is shown here. With four entries, index 3
                // appears both in the grid and here.
                Glide.with(this).load(imgConfBean.imgConf[imgConfBean.imgConf.lastIndex].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_last))
                findViewById<ImageView>(R.id.iv_last).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[imgConfBean.imgConf.lastIndex])
                }
            }
            // This uses the same per-index loading and click binding as style 4, but into the
            // ImageViews of the lt_content_four_2 container.
            42 -> { /* 四组合2     */
                findViewById<LinearLayout>(R.id.lt_content_four_2).visibility = View.VISIBLE
                Glide.with(this).load(imgConfBean.imgConf[0].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_fourTwo_1))
                Glide.with(this).load(imgConfBean.imgConf[1].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_fourTwo_2))
                Glide.with(this).load(imgConfBean.imgConf[2].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_fourTwo_3))
                Glide.with(this).load(imgConfBean.imgConf[3].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_fourTwo_4))
                findViewById<ImageView>(R.id.iv_fourTwo_1).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[0])
                }
                findViewById<ImageView>(R.id.iv_fourTwo_2).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[1])
                }
                findViewById<ImageView>(R.id.iv_fourTwo_3).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[2])
                }
                findViewById<ImageView>(R.id.iv_fourTwo_4).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[3])
                }
            }
            // There are six fixed slots, indices 0 to 5, and any entries past the sixth are not
            // shown.
            62 ->{  /* 六组合2 */
                findViewById<LinearLayout>(R.id.lt_content_six_2).visibility = View.VISIBLE
                Glide.with(this).load(imgConfBean.imgConf[0].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_sixTwo_1))
                Glide.with(this).load(imgConfBean.imgConf[1].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_sixTwo_2))
                Glide.with(this).load(imgConfBean.imgConf[2].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_sixTwo_3))
                Glide.with(this).load(imgConfBean.imgConf[3].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_sixTwo_4))
                Glide.with(this).load(imgConfBean.imgConf[4].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_sixTwo_5))
                Glide.with(this).load(imgConfBean.imgConf[5].iconUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                    .into(findViewById<ImageView>(R.id.iv_sixTwo_6))

                findViewById<ImageView>(R.id.iv_sixTwo_1).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[0])
                }
                findViewById<ImageView>(R.id.iv_sixTwo_2).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[1])
                }
                findViewById<ImageView>(R.id.iv_sixTwo_3).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[2])
                }
                findViewById<ImageView>(R.id.iv_sixTwo_4).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[3])
                }
                findViewById<ImageView>(R.id.iv_sixTwo_5).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[4])
                }
                findViewById<ImageView>(R.id.iv_sixTwo_6).setOnClickListener {
                    imgOnclick(imgConfBean.imgConf[5])
                }
            }
            else ->{

            }
        }
    }

    /**
     * Chooses where a tapped entry leads from its targetType. A targetType outside 1 to 3 makes
     * the tap do nothing.
     */
    private fun imgOnclick(one : UnitListBean.ImgConfBean){
        when(one.targetType){
            1 -> {  //1单品页 2营销页下游页面
                // Concatenating with "" turns sellerCode, shopId and goodsId into Strings whatever
                // their declared types. The last two arguments are passed as empty strings.
                CommdityActivity.toCommdity(getContext(),""+one.sellerCode, ""+one.shopId, ""+one.goodsId, "", "")

            }
            2 -> {
                // Only pageCode from the entry is handed on.
                CommodityView.toActivePage(getContext(),one.pageCode)
            }
            3 ->{   //营销页面
                // Every argument comes from the tapped entry. activityName fills three of the
                // argument positions passed to getGoToInfo.
                CommodityView.toActivePageMarket(getContext(),CommodityView.getGoToInfo(one.activityType,one.activityCode,one.activityName,one.httpUrl,one.activityName, one.activityName,one.iconUrl, one.shopId, one.sellerCode))
            }
        }
    }
}
