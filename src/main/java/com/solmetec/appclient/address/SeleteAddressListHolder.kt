/*
 * Binds one saved-address row. It shows name, phone and address, marks the default address with an
 * image badge, and routes edit, delete and row taps back to the list fragment.
 */
package com.solmetec.appclient.address

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solmetec.appclient.R
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.untils.MyImageSpan
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.NoDoubleClickListener

class SeleteAddressListHolder(fra: SeleteAddressListFragment) : IItemBind<AddressInfo> {

    private var fra: SeleteAddressListFragment? = fra

    override fun bind(holder: ItemView?, info: AddressInfo?, position: Int, itemCount: Int) {
        val address = "${info!!.address}${info.roomNum}"
        // Only isDefault 1 gets the badge. The address text is address followed by roomNum with no
        // separator.
        if (info.isDefault == 1) {
            val context = holder!!.context
            val nameStr = getNameSpan(context, address)
            (holder.getView(R.id.addresslist_item_address) as TextView).text = nameStr
        } else{
            (holder!!.getView(R.id.addresslist_item_address)as TextView).text = address
        }
        holder.setText(R.id.addresslist_item_user, info.fullName)
        holder.setText(R.id.addresslist_item_tel, info.phone)
        holder.setOnClickListener(R.id.addresslist_item_edit, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                fra?.editAddress(info)
            }
        })
        holder.setOnClickListener(R.id.addresslist_item_delete, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                fra?.deleteAddress(info.idVal)
            }

        })
        // Only the first row shows the top divider; every other position hides it explicitly.
        if (position == 0) {
            holder.setVisible(R.id.addresslist_item_top_line, true)
        } else {
            holder.setVisible(R.id.addresslist_item_top_line, false)
        }

        holder.itemView.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // A row tap selects the address only when the fragment is in selection mode, type
                // 1; otherwise the tap does nothing.
                if(fra!!.type==1){
                    fra?.setBack(info)
                }
            }


        })

    }

    /**
     * Builds the two-character label, a space, then the address, and attaches a MyImageSpan made
     * from the default badge drawable over characters 0 to 2. For address "X" the text is label,
     * space, X, and the span covers only the label. The drawable's bounds come from the 43px and
     * 21px dimension resources.
     */
    private fun getNameSpan(context: Context, nameStr: String): CharSequence? {
        //默认
        val startStr = "默认"
        var space = " "
        val res = "$startStr$space$nameStr"
        val end = startStr.length
        var style = SpannableStringBuilder(res)
        val width = context.resources.getDimension(R.dimen.dimen_43px)
            .toInt()
        val heigth =context.resources.getDimension(R.dimen.dimen_21px)
            .toInt()
        val resourceId =R.mipmap.address_default
        val drawable = ContextCompat.getDrawable(context, resourceId)
        drawable?.setBounds(0, 0, width, heigth)
        val drawableSpan =
            MyImageSpan(drawable!!)
        style.setSpan(drawableSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return style
    }
}
