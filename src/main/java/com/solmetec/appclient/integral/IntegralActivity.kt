/*
 * Shows the user's points screen: a header with the stored points count and a year-end expiry
 * notice, above a ViewPager holding two IntegralFragment pages that are switched by two tabs or by
 * swiping. inits restyles the shared title bar, wires the click listeners, fills the count, then
 * builds the pager. Tab taps only set the pager's current item, and the pager reports every page
 * change to onPageSelected. Both paths therefore end in setSelectRes, which restyles the tabs.
 */
package com.solmetec.appclient.integral

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.IntegralAdapter
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.vo.BaseFragment
import java.util.Calendar
import android.content.Context

class IntegralActivity :CustomActivity(), ViewPager.OnPageChangeListener{

    private var items: java.util.ArrayList<BaseFragment>? = null

    companion object{
        /**
         * Plain launch with no extras, so the screen always opens with its default state.
         */
        fun toIntegral(context: Context) {
            val ins=Intent(context, IntegralActivity::class.java)
            context.startActivity(ins)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.actiivty_integral
    }

    override fun inits() {

        //找到标题 以及对应的de 控件
        val titleBar = findViewById<LinearLayout>(R.id.base_title_bar)
        // The shared title bar is restyled for this screen: transparent background, white title,
        // right text and back icon, and no divider line.
        titleBar.setBackgroundColor(Color.TRANSPARENT )
        val titleName = findViewById<TextView>(R.id.base_title_name)
        titleName.setTextColor(resources.getColor(R.color.app_main_white))
        setRightTvColor(R.color.app_main_white)
        setBackRes(R.mipmap.newshop_white_back_icon)
        val line =  findViewById<View>(R.id.base_title_line)
        line.visibility=View.GONE

        val topView = findViewById<View>(R.id.view_top_title_bar)
        ViewHight(topView)
        val tile = findViewById<TextView>(R.id.base_title_name)
        tile.setText("我的积分")
        val tileRiht = findViewById<TextView>(R.id.base_title_right_tv)
        tileRiht.setText("积分说明")
        val tileRihtShow = findViewById<TextView>(R.id.base_title_right_tv)
        // Made visible so the explanation link wired in setListener can be tapped.
        tileRihtShow.setVisibility(View.VISIBLE)


        setListener()
        setIntegralCount()
        // items is created here, after the listeners and before setPagerOrTab, which dereferences
        // it with !!.
        items = ArrayList()
        setPagerOrTab()


    }

    private fun setPagerOrTab() {
        val itemone=IntegralFragment()
        val itemtwo=IntegralFragment()
        // Page 0 gets fragment type 0 and page 1 gets type 1. The type is set before the pager
        // attaches the fragments because IntegralFragment reads it when it builds its adapter.
        itemone.setFraType(0)
        itemtwo.setFraType(1)
        items!!.add(itemone)
        items!!.add(itemtwo)

        findViewById<ViewPager>(R.id.integral_pager).adapter=IntegralAdapter(supportFragmentManager,items!!)
        // Registering this activity as the listener routes every page change to onPageSelected.
        findViewById<ViewPager>(R.id.integral_pager).addOnPageChangeListener(this)

    }
    private fun setListener() {
        //返回健
        val back = findViewById<ImageView>(R.id.base_title_back)
        back.onNoDoubleClick {
            finish()
        }
        //积分说明
        val topRitgh = findViewById<TextView>(R.id.base_title_right_tv)
        topRitgh.onNoDoubleClick {
            startActivity(Intent(this, IntegralExpActivity::class.java))
        }
        //积分列表
        val tabScore = findViewById<LinearLayout>(R.id.integral_tab1)
        tabScore.onNoDoubleClick {
            // Tab taps only move the pager; the tab styling follows through onPageSelected.
            setSeleteItem(0)
        }
        //积分历史
        val tabHistory = findViewById<LinearLayout>(R.id.integral_tab2)
        tabHistory.onNoDoubleClick {
            setSeleteItem(1)
        }
    }

    //视图显示
    private fun setSeleteItem(posi: Int) {
        findViewById<ViewPager>(R.id.integral_pager).currentItem=posi
    }

    /**
     * Public so IntegralFragment can call it after it saves fresh user info. It reads "integral"
     * from shared preferences and shows 0 when the key is absent.
     */
    public  fun setIntegralCount(){
        val count=AppAppliction.appliction.preShare.getInt("integral",0)
        findViewById<TextView>(R.id.integral_count).text=count.toString()
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, and the notice shows only in
        // November and December.
        val month = cal.get(Calendar.MONTH)+1
        val next_year = year + 1

        if(!(month==11||month==12)){
            findViewById<TextView>(R.id.integral_toast).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.integral_toast).visibility=View.VISIBLE
            if(count>0){
                // Example: with 50 points in November, the text names all 50 as expiring after
                // January 1 of year + 1.
                findViewById<TextView>(R.id.integral_toast).text="其中"+count+"积分，将于"+next_year+".01.01后过期"
            }else{
                // A count of zero or below shows the message that no points are about to expire.
                findViewById<TextView>(R.id.integral_toast).text="暂无即将过期积分"

            }
        }


    }

    /**
     * Index 0 highlights the first tab and dims the second; any other index does the reverse. Each
     * tab's text color and icon are swapped together.
     */
    private fun setSelectRes(seIndex:Int){
        if(seIndex==0){
            findViewById<TextView>(R.id.integral_tab1_tv).setTextColor(Color.parseColor("#1351BD"))
            findViewById<TextView>(R.id.integral_tab2_tv).setTextColor(Color.parseColor("#454552"))
            findViewById<ImageView>(R.id.integral_tab1_img).setImageDrawable(BitmapUntil.getBitmap(this,R.mipmap.integral_sc_nu))
            findViewById<ImageView>(R.id.integral_tab2_img).setImageDrawable(BitmapUntil.getBitmap(this,R.mipmap.integral_list_un))
        }else{
            findViewById<TextView>(R.id.integral_tab1_tv).setTextColor(Color.parseColor("#454552"))
            findViewById<TextView>(R.id.integral_tab2_tv).setTextColor(Color.parseColor("#1351BD"))
            findViewById<ImageView>(R.id.integral_tab1_img).setImageDrawable(BitmapUntil.getBitmap(this,R.mipmap.integral_sc_un))
            findViewById<ImageView>(R.id.integral_tab2_img).setImageDrawable(BitmapUntil.getBitmap(this,R.mipmap.integral_list_nu))
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }
    //页面滑动
    override fun onPageSelected(position: Int) {
        // Fired for swipes and for tab taps alike, so the tab styling always matches the visible
        // page.
        setSelectRes(position)
    }
}
