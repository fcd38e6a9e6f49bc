/*
 * Shows the red packet screen, titled from the initData call, with a RedPacketFragment supplied
 * through getFragment. The card_packet_bnt button opens NotRedPacketActivity, and toRedPacket
 * starts this screen from any Context.
 */
package com.solmetec.appclient.redpacket

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class RedPacketActivity: CustomActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_card_packet
    }


    override fun initData() {
        super.initData()
        setTitile("我的红包")

        findViewById<LinearLayout>(R.id.card_packet_bnt).setOnClickListener {
            startActivity(Intent(this,NotRedPacketActivity::class.java))
        }
    }



    override fun getFragment(): BaseFragment {

        return RedPacketFragment()
    }




    companion object{
        fun toRedPacket(context: Context){
            // The Intent carries no extras, so the screen takes no arguments.
            var intents = Intent(context, RedPacketActivity::class.java)

            context.startActivity(intents)

        }
    }


}
