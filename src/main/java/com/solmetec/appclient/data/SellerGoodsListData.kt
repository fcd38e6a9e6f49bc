/*
 * Holds one tab's grouped goods and flattens them into rightList, where each group becomes a
 * header row followed by its goods rows. Flattening runs in the constructor only when errData is
 * null. Otherwise, or after the no-argument constructor, rightList stays null until getRightLists
 * supplies an empty list.
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.bean.NewShopBtGoodsBean
import com.solmetec.appclient.newshop.bean.NewShopBtRightBean

import java.io.Serializable
import java.util.ArrayList

class SellerGoodsListData : Serializable {


    var itemtabPosition = 0
    var data: MutableList<NewShopBtGoodsBean>? = null
    var rightList: MutableList<NewShopBtRightBean>? = null
    var errData: ResponseData? = null

    constructor()

    constructor(itemtabPosition: Int, data: MutableList<NewShopBtGoodsBean>?, errData: ResponseData?) {
        this.itemtabPosition = itemtabPosition
        this.data = data
        this.errData = errData
        if (errData == null) {
            pareList()
        }
    }

    private fun pareList() {

        if (data == null) {
            data = ArrayList<NewShopBtGoodsBean>()
        }
        if (rightList == null) {
            rightList = ArrayList()
        } else {
            rightList!!.clear()
        }

        // Example: group 0 with two goods and group 1 with one goods yield five rows. They are
        // header, goods, goods tagged "0", then header, goods tagged "1".
        for (i in 0 until data!!.size) {

            var item: NewShopBtGoodsBean = data!![i]
            var item1 = NewShopBtRightBean(
                true, item.groupType, item.groupName, item.groupValue, null
            )
            // The tag stores the group's index in data, so any row, header or goods, can be traced
            // back to its group.
            item1.tags = "" + i
            rightList?.add(item1)

            for (childItem in item.goods) {
                var item2 = NewShopBtRightBean(
                    false,
                    -1, "", "",
                    childItem
                )
                item2.tags = "" + i
                rightList?.add(item2)
            }
        }
    }

    public fun getRightLists(): MutableList<NewShopBtRightBean>{

        if (rightList == null) {
            rightList = ArrayList<NewShopBtRightBean>()
        }
        return rightList!!
    }
}
