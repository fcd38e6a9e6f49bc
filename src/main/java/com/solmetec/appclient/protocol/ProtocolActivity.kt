/*
 * Hosts the agreement screen: it supplies the layout and a ProtocolFragment and sets the default
 * agreement title. Its two launchers put a "type" extra on the intent, 1 for view only and 2 for
 * confirm, and the confirm one starts the screen for a result.
 */
package com.solmetec.appclient.protocol

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ProtocolActivity:CustomActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }
    override fun getFragment(): BaseFragment {
        return ProtocolFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("示例商城用户服务协议")
    }

    /**
     * 设置标题
     */
    fun setTitles(title:String){
        // Public wrapper so the fragment can replace the title once the agreement content arrives.
        setTitile(title)

    }

    companion object{
        //type 1 进入内容 2.进入确认
        fun toProtocolForResult(f: Fragment, code:Int){
            val intent = Intent(f.context,ProtocolActivity::class.java)
            intent.putExtra("type",2);
            f.startActivityForResult(intent,code);
        }
        fun toProtocol(c:Context){
            val intent = Intent(c,ProtocolActivity::class.java)
            intent.putExtra("type",1);
            c.startActivity(intent);
        }
    }
}
