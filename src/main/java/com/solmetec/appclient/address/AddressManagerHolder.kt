/*
 * Fills one address row: the address text, name, phone, edit and delete buttons, and a top
 * divider. Edit and delete clicks call back into the owning AddressManagerFragment, which opens
 * the editor or asks the view model to delete by idVal. Addresses with isDefault == 1 get a badge
 * image drawn over a text prefix built by getNameSpan.
 */
package com.solmetec.appclient.address

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.untils.MyImageSpan
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.NoDoubleClickListener

class AddressManagerHolder(private val frag: AddressManagerFragment) : IItemBind<AddressInfo> {
    override fun bind(holder: ItemView?, info: AddressInfo?, position: Int, itemCount: Int) {
        //地址
        val address: String = info!!.address + info.roomNum
        if (info.isDefault == 1) {
            val nameStr = getNameSpan(holder!!.context, address)
            holder.getView<TextView>(R.id.addressmanager_item_address).text = nameStr
        } else {
            holder!!.getView<TextView>(R.id.addressmanager_item_address).text = address
        }
        //姓名电话
        holder.setText(R.id.addressmanager_item_user, info.fullName)
        holder.setText(R.id.addressmanager_item_tel, info.phone)
        //编辑
        holder.setOnClickListener(R.id.addressmanager_item_edit, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                frag.editAddress(info)
            }
        })

        holder.setOnClickListener(
            R.id.addressmanager_item_delete,
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    frag.deleteAddress(info.idVal)
                }

            })

        // Both branches set visibility so a recycled row does not keep the first row's divider;
        // only position 0 shows it.
        if (position == 0) {
            holder.setVisible(R.id.addressmanager_item_top_line, true)
        } else {
            holder.setVisible(R.id.addressmanager_item_top_line, false)
        }
    }




    //获取添加了默认图片后的文字
    private fun getNameSpan(context: Context, nameStr: String): CharSequence {
        // Turns "Road 5" into "默认 Road 5" and places the badge image over characters 0 to 2, so
        // the image draws in place of the prefix and the space separates it from the address.
        val startStr = "默认"
        var str = nameStr
        str = "$startStr $str"

        val le = startStr.length

        val style = SpannableStringBuilder(str)
        // The badge takes its width from dimen_43px and its height from dimen_21px, and setBounds
        // applies that size before the span uses it.
        val d1 = context.resources.getDimension(R.dimen.dimen_43px).toInt()
        val d2 = context.resources.getDimension(R.dimen.dimen_21px).toInt()

        val drawable = ContextCompat.getDrawable(context, R.mipmap.address_default)!!
        drawable.setBounds(0, 0, d1, d2) //设置边界
        val imageSpan = MyImageSpan(drawable)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the image from spreading over text inserted at either
        // edge of the prefix.
        style.setSpan(imageSpan, 0, le, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return style
    }
}
