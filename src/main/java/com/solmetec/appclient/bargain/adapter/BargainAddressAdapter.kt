/*
 * Binds AddressInfo rows into an address-picker list, showing name, phone, the joined address and
 * a selected or unselected icon. A row is selected when its position equals selePo, which starts
 * at 0 and changes only through setSelectPosi. setSelectPosi does not redraw rows itself, so icons
 * change only on the next bind. Row taps go to the optional listener with action type 1.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.until.BitmapUntil

class BargainAddressAdapter(context: Context, listener: BargainAddressListener?) : BaselistAdapter<AddressInfo>(context, R.layout.bargain_address_item) {

    private var listener: BargainAddressListener? = null

    fun setSelectPosi(posi: Int) {
        this.selePo = posi
    }

    /**
     * Reads the position from the argument rather than from selePo, so callers pass whichever
     * index they want resolved to an idVal.
     */
    fun getSeleItemId(selePosition: Int): String {
        val itemBo = getItem(selePosition)
        return itemBo.idVal
    }

    private var selePo: Int = 0

    init {
        this.listener = listener
    }

    override fun convert(holder: BHelper, info: AddressInfo, position: Int, itemCount: Int) {
        // Street address and room number are joined with no separator between them.
        val address = "" + info.address + info.roomNum
        holder.setText(R.id.bargain_address_item_name, info.fullName)
        holder.setText(R.id.bargain_address_item_tel, info.phone)
        holder.setText(R.id.bargain_address_item_mess, address)
        if (position === selePo) {
            holder.setImageDrawable(R.id.bargain_address_item_stat, BitmapUntil.getBitmap(mContext, R.mipmap.bargain_address_select))
        } else {
            holder.setImageDrawable(R.id.bargain_address_item_stat, BitmapUntil.getBitmap(mContext, R.mipmap.bargain_address_select_un))
        }
        // A new click listener is set on every bind so the captured position and info always match
        // the row now shown; with no listener the tap is ignored.
        holder.getItemView().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener!!.doAction(1, position, info)
                }
            }
        })
    }
}
