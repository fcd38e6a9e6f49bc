/*
 * Opens the user-name editing screen. The activity hosts an EditNameFragment in the shared
 * activity_base_two layout and turns the title bar's right-hand text into a "完成" (done) button.
 * Tapping that button is guarded by onNoDoubleClick and asks the hosted fragment to submit the
 * typed name.
 */
package com.solmetec.appclient.me

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class EditNameActivity : CustomActivity() {

    /**
     * 启动函数
     */
    companion object {
        fun toEditName(context: Context) {
            val mIntent = Intent(context, EditNameActivity::class.java)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment = EditNameFragment()

    override fun getLayoutId(): Int = R.layout.activity_base_two
    override fun initData() {
        super.initData()
        setTitleStyle()
    }

    /**
     * 标题栏的处理
     */
    private fun setTitleStyle() {
        setTitile("修改用户名")
        setRightTvText("完成")
        findViewById<TextView>(R.id.base_title_right_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.base_title_right_tv).setTextColor(Color.parseColor("#1351BD"))
        // The cast assumes getFrag() returns the EditNameFragment created by getFragment() above.
        findViewById<TextView>(R.id.base_title_right_tv).onNoDoubleClick {
            (getFrag() as EditNameFragment).setClick()
        }


    }
}
