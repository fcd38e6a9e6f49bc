/*
 * Binds each store row to its shop name and a selected icon, and keeps a single selection: a tap
 * marks only that row's bean as selected, redraws the list, then hands the tapped bean to the
 * AllDialogMark callback inside AllDilogParams.
 */
package com.solmetec.appclient.commoditybindcode

import android.content.Context
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.commoditybindcode.bean.SeletedStoreBean
import com.solmetec.appclient.coupon.bean.AllDilogParams
import com.solmetec.appclient.coupon.interfacex.AllDialogMark
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class SeletedStoreDialogAdapter(context: Context?, list: MutableList<SeletedStoreBean?>, allDialogMark: AllDialogMark) :
        BaseRvAdapter<SeletedStoreBean>(context, list, R.layout.item_dialog_seletedstore) {
    private var allDialogMark: AllDialogMark? = allDialogMark

    override fun convert(holder: ItemView?, item: SeletedStoreBean?, position: Int, itemCount: Int) {

        holder?.setText(R.id.tv_storeName, item?.shopName)
        holder?.setVisible(R.id.iv_seleted_icon, item!!.isSeleted)

        holder?.setOnClickListener(R.id.rt_item_dialog_seletedstore, object : View.OnClickListener{
            override fun onClick(it: View?) {
                // A bean is selected only when its index equals the tapped position; a tap at
                // position 2 of four rows leaves beans 0, 1 and 3 false and bean 2 true.
                list.forEach { bean -> bean.isSeleted = list.indexOf(bean) == position }
                notifyDataSetChanged()

                val aps: AllDilogParams<SeletedStoreBean> =
                    AllDilogParams()
                aps.t = item
                allDialogMark!!.operateMark(aps)
            }

        })
    }

}
