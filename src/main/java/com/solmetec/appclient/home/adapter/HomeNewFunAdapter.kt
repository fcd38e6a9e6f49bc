/*
 * Shows the home feature-menu grid. The entries come from AppUntil.getHomeNewFunList when the
 * adapter is created. Each row shows a name and an icon that Glide loads as a square wh pixels on
 * a side. A tap goes to toWings. That method opens the entry's activity, sends the user to login
 * first if required, or shows a coming-soon toast when the entry has no target class.
 */
package com.solmetec.appclient.home.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.data.HomeNewFunData
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

/**
 * 类描述：  首页新版金刚菜单adapter
 */
class HomeNewFunAdapter constructor(context: Context) :
    BaselistAdapter<HomeNewFunData>(context, R.layout.home_newfun_item) {
    var wh: Int = 0


    init {
        // getDimension returns pixels as a float, and the fraction is dropped to give the icon
        // size.
        wh = context.getResources().getDimension(R.dimen.dimen_72px).toInt()
        mDatas = (AppUntil.getHomeNewFunList())
    }

    override fun convert(viewHolder: BHelper?, item: HomeNewFunData?, position: Int, itemCount: Int) {
        if (viewHolder != null) {
            viewHolder.setText(R.id.home_newfun_item_tv, item?.name)
        };
        var itm = viewHolder?.getV(R.id.home_newfun_item_img) as ImageView?
        /**
         * 多功能加载
         */
        Glide.with(mContext)
            .load(item!!.icon)
            .apply(
                RequestOptions().placeholder(R.mipmap.default_img4)
                    .error(R.mipmap.default_img4)
                    .override(wh, wh)
                    .dontAnimate()
            ).into(itm!!)

        viewHolder?.itemView?.onNoDoubleClick {
            toWings(item, mContext)
        }
    }

    private fun toWings(item: HomeNewFunData, mActivity: Context) {
        // An entry with no target class only shows a toast.
        if (item.mClaz != null) {
            val ins = Intent(mActivity, item.mClaz)
            // Entry 7 opens its screen with crType 1 and entry 3 with crType 0. Other entries add
            // no crType extra.
            if (item.posit == 7) {
                ins.putExtra("crType", 1)
            } else if (item.posit == 3) {
                ins.putExtra("crType", 0)
            }
            // When login is required and the user is logged out, the login screen opens instead.
            // The target screen does not open afterwards.
            if (item.isNeedLogin) {
                if (AppUntil.isLogin()) {
                    mActivity.startActivity(ins)
                } else {
                    LoginActivity.toLogin(mActivity)
                }
            } else {
                mActivity.startActivity(ins)
            }

        } else {
            AppUntil.toast(mActivity, "功能即将上线，敬请期待～")
        }
    }


}
