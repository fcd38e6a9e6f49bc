/*
 * Supplies two fragment pages for the dialog, both of the kind chosen by selectType: 1 gives card
 * pages, 2 gives red-packet pages. Each page receives its index as "cardSelectType". Every
 * instantiated page gets the shared listener and is kept in a position-keyed array until it is
 * destroyed. getItemByPosition therefore reaches only live pages.
 */
package com.solmetec.appclient.select_dialog

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.solmetec.appclient.base.CustomFragment

class SelectItemPagerAdapter(
    fm: FragmentManager,
    private var selectType:Int,
    private var listener:SubSelectItemListener?
) :
    FragmentPagerAdapter(fm) {
    private var sparseArray: SparseArray<CustomFragment>? = SparseArray()

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // Page 0 becomes type 0 and page 1 becomes type 1.
        bundle.putInt("cardSelectType",position)
        bundle.putInt("selectType",selectType)
        // Any selectType other than 1 or 2 throws.
        when(selectType){
            1 -> {
                return CardSelectFragment().also {  it.arguments = bundle}
            }
            2 ->{
                return RedSelectFragment().also {  it.arguments = bundle}
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * The listener is attached here rather than in getItem, because a fragment restored by the
     * FragmentManager is returned without getItem being called.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any{
        var any = super.instantiateItem(container, position)
        if (any is CardSelectFragment){
            any.setListener(listener)
            sparseArray?.put(position,any)
        }else if(any is RedSelectFragment){
            any.setListener(listener)
            sparseArray?.put(position,any)
        }
        return any
    }

        override fun getCount(): Int {
            return 2
        }


    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        sparseArray?.remove(position)
        super.destroyItem(container,position,`object`)
    }

    fun getItemByPosition(position: Int):CustomFragment? {
        sparseArray?.let {
            // Compares the stored entry count with the position; when fewer entries exist, null is
            // returned.
            if (it.size() > position){
                return it.get(position)
            }
        }
        return null
    }


}
