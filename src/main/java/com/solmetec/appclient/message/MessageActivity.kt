package com.solmetec.appclient.message

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.setting.MessageSetting
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class MessageActivity : CustomActivity() {


    companion object {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is set, and Android requires it outside an Activity, so pass
         * an Activity context.
         */
        fun toMess(context: Context) {
            val intents = Intent(context, MessageActivity::class.java)
            context.startActivity(intents)
        }
    }

    override fun getFragment(): BaseFragment {
       return MessageFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    /**
     * Runs after super.initData(); it assumes activity_base_two contains base_title_right, whose
     * click opens message settings.
     */
    override fun initData() {
        super.initData()
        setTitile("消息中心")
        setRightRes(R.mipmap.seting_black);
        setRightVis(View.VISIBLE)
        val view = findViewById<ImageView>(R.id.base_title_right)
        view.onNoDoubleClick {
            MessageSetting.toMessSetting(this)
        }
    }


}
