/*
 * Opens an event item in TypeWebEventFragment, titled with the item's activityName, and offers to
 * share it. toTypeEvented stores the item as a Serializable extra under "item", and setExtra reads
 * it back with the same key. The title-bar share button shows only for items that have both a
 * shopId and a sellerCode. Tapping it builds a share map from the item and shows ShareDialog.
 */
package com.solmetec.appclient.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.TypeEventShareData
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment

import java.io.Serializable

class NewTypeEventActivity:CustomActivity(),CallBackListener, SharesListener {
    private var item:TypeListItemData?=null
    companion object{
        fun toTypeEvented(context: Context, item: TypeListItemData){
            val mIntent = Intent(context, NewTypeEventActivity::class.java)
            mIntent.putExtra("item",item as Serializable)
            context.startActivity(mIntent)
        }
    }
    override fun getFragment(): BaseFragment {
        return TypeWebEventFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        // setExtra must run first because the visibility check below reads item. A null item or
        // null fields count as empty and hide the button.
        setExtra()
        // share button only when the item belongs to a shop
        findViewById<ImageView>(R.id.base_title_right).visibility=if (TextUtils.isEmpty(item?.shopId)||TextUtils.isEmpty(item?.sellerCode)) View.GONE else View.VISIBLE
        setRightRes(R.mipmap.share_img)
        findViewById<ImageView>(R.id.base_title_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toShareTheme()
            }
        })
    }
    /**
     * item!! holds here because the button can only be tapped after setExtra filled item.
     */
    private fun toShareTheme(){
        val themeShareData = TypeEventShareData(item!!)
        val shareMap = themeShareData.buildShareMap()
        val shareDialog = ShareDialog(this, shareMap, this, true)
        shareDialog.builder().setShareMedia()
            .show()

    }


    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }

    private fun setExtra(){
        // Throws if the extra is missing or of another type. activityName must also be non-null
        // for the title.
        item = intent.getSerializableExtra("item") as TypeListItemData
        setTitile(item!!.activityName!!)
        (frag as TypeWebEventFragment).setExtra(item)

    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }
}
