/*
 * Shows a three-page guide pager, drawn edge to edge on API 21 and up, and first asks for the
 * permissions listed by PermConstance. mDataViews holds the three inflated pages handed to
 * GuideAdapter. mImageCircles holds the three indicator dots, whose alpha follows the selected
 * page. On the last page the dots hide and btn_to_main appears, which opens MainActivity and
 * finishes this screen. Permission results are forwarded to EasyPermissions, which calls
 * initPermission again once request 122 is fully granted.
 */
package com.solmetec.appclient.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.views.onNoDoubleClick

import kotlinx.android.synthetic.main.activity_guide.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class GuideActivity :
    CustomActivity(),
    EasyPermissions.PermissionCallbacks,
    ViewPager.OnPageChangeListener
{
    /**
     * item数量
     */
    private var itemCount = 3

    private var mDataViews: MutableList<View> = mutableListOf()
    private var mImageCircles: MutableList<ImageView> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun inits(): Unit {
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            // These flags let content draw under the status bar, and the transparent colour lets
            // the guide pages show through it.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }

        initPermission()

        startGuideActivity()
    }

    /**
     * 进入主页
     */
    private fun toMains() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    // The annotation code must match the requestPermissions code 122 so EasyPermissions can rerun
    // this method after a full grant. When every permission is already held, nothing is requested.
    @AfterPermissionGranted(122)
    fun initPermission() {
        if (!hasAllPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.permiss_toast),
                    122, *PermConstance.getAllPersion())
        }
    }

    /**
     * 开启欢迎界面
     */
    private fun startGuideActivity() {

        //初始化组件
        initViews()

        //初始化适配器
        viewpager.adapter = GuideAdapter(mDataViews)

        // With the limit equal to the page count, all three guide views stay attached while
        // swiping.
        viewpager.offscreenPageLimit = itemCount
        viewpager.addOnPageChangeListener(this)

    }

    private fun initViews() {
        val viewOne = LayoutInflater.from(this).inflate(R.layout.layout_guide_one, null)
        val viewTwo = LayoutInflater.from(this).inflate(R.layout.layout_guide_two, null)
        val viewThree = LayoutInflater.from(this).inflate(R.layout.layout_guide_three, null)

        // The button is wired here, and onPageSelected only toggles its visibility.
        btn_to_main?.onNoDoubleClick {
            toMains()
        }

        // Clearing first keeps each list at exactly three entries if this runs again. The dot
        // order left, center, right matches page indices 0, 1 and 2.
        mDataViews?.clear()
        mDataViews?.add(viewOne)
        mDataViews?.add(viewTwo)
        mDataViews?.add(viewThree)

        mImageCircles?.clear()
        mImageCircles?.add(img_circle_left)
        mImageCircles?.add(img_circle_center)
        mImageCircles?.add(img_circle_right)

        changeGuideCircle(0)

    }

    override fun onDestroy() {
        mDataViews?.clear()
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    // Index 2 is the last of the three pages, where the enter button replaces the indicator. On
    // any other page the dot for that index is highlighted.
    override fun onPageSelected(index: Int) {
        if (index == 2) {
            v_guide_circle?.visibility = View.GONE
            btn_to_main?.visibility = View.VISIBLE
        } else {
            btn_to_main?.visibility = View.GONE
            v_guide_circle?.visibility = View.VISIBLE
            changeGuideCircle(index)
        }
    }

    // The selected dot gets full opacity and the others half. For index 1, center is 1.0 while
    // left and right are 0.5. An index outside 0..2 leaves all three at 0.5.
    private fun changeGuideCircle(index: Int) {
        repeat(mImageCircles.size){ i ->
            if (i == index) {
                mImageCircles[i].alpha = 1.0f
            } else {
                mImageCircles[i].alpha = 0.5f
            }
        }
    }

    private fun hasAllPermission(): Boolean {
        return EasyPermissions.hasPermissions(this, *PermConstance.getAllPersion())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        /**
         * 将回调交给EasyPermissions处理
         */
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }


}
