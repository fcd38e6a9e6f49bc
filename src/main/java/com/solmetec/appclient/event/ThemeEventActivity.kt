/*
 * Hosts ThemeWebEventFragment for one theme event passed in by toEvented as the serializable
 * "itemValue" extra. initData reads the extra, sets the title and hands the item to the fragment.
 * It also shows the share button only when the item has both a shopId and a sellerCode. Sharing
 * builds a key/value map from ThemeEventShareData and opens ShareDialog with this activity as
 * listener. callBack and shareBack do nothing.
 */
package com.solmetec.appclient.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.ThemeEventShareData
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment

class ThemeEventActivity : CustomActivity(), CallBackListener, SharesListener {

    private var itemValue: TypeListItemData? = null

    companion object {
        fun toEvented(context: Context, itemValue: TypeListItemData) {
            var mIntent = Intent(context, ThemeEventActivity::class.java)
            mIntent.putExtra("itemValue", itemValue)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment? {
        return ThemeWebEventFragment()
    }

    override fun initData() {
        super.initData()
        // setExtra has to run first because itemValue is null until then. With a null item,
        // TextUtils.isEmpty(null) is true, so the button would be GONE.
        setExtra()
        findViewById<ImageView>(R.id.base_title_right).visibility =
            if (!TextUtils.isEmpty(itemValue?.shopId) && !TextUtils.isEmpty(itemValue?.sellerCode)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        setRightRes(R.mipmap.share_img)
        findViewById<ImageView>(R.id.base_title_right).onNoDoubleClick {
            toShareTheme()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }

    private fun setExtra() {
        // The cast is non-nullable, so starting the activity without the "itemValue" extra throws
        // here. activityName must also be non-null.
        itemValue = intent.getSerializableExtra("itemValue") as TypeListItemData
        setTitile(itemValue!!.activityName!!)
        // This relies on getFrag returning the instance created by getFragment. Any other fragment
        // type fails the cast.
        var fragment = this.getFrag() as ThemeWebEventFragment
        fragment.setExtra(itemValue)
    }

    private fun toShareTheme() {
        // Safe to unwrap only because the share button is wired up after setExtra has filled
        // itemValue.
        val themeTuwenShareInfo: ThemeEventShareData = ThemeEventShareData(itemValue!!)
        val mapList: Map<String, String> = themeTuwenShareInfo.buildShareMap()
        ShareDialog(this, mapList, this, true).builder().setShareMedia().show()
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }
}
