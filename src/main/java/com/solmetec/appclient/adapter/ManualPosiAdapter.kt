/*
 * Binds a letter-sorted list of SortModel rows, shows the letter header only on the first row of
 * each letter group, and passes row clicks to ManualPosiFragment.itemClick. Sections are character
 * codes: getSectionForPosition reads a row's first sort letter, and getPositionForSection scans
 * for the first row whose upper-cased letter matches.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.widget.SectionIndexer
import com.solmetec.appclient.R
import com.solmetec.appclient.select.ManualPosiFragment
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.search.SortModel

class ManualPosiAdapter(context: Context, private var fra: ManualPosiFragment):BaselistAdapter<SortModel>(context,R.layout.manua_posi_item),
    SectionIndexer {
    override fun convert(viewHolder: BHelper?, item: SortModel?, position: Int, itemCount: Int) {
        // A row heads its group when the first row found for its section code is the row itself;
        // with sortLetters "A","A","B", row 2 gives code 66, the scan returns 2, and its header
        // shows.
        val section = getSectionForPosition(position)
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder!!.setVisible(R.id.letter, true)

            viewHolder.setText(R.id.letter, item!!.sortLetters)

        } else {
            viewHolder!!.setVisible(R.id.letter, false)
        }
        viewHolder.setText(R.id.title,item!!.name)
        viewHolder.itemView.onNoDoubleClick {
            fra.itemClick(item)
        }
    }


    override fun getSectionForPosition(position: Int): Int {
        return  list.get(position).sortLetters!!.get(0).toInt()
    }

    override fun getPositionForSection(section: Int): Int {
        // Linear scan from the top that returns -1 when no row matches; -1 never equals a row
        // position, so no header is shown then.
        for (i in 0 until count) {
            var sortStr = list[i].sortLetters
            var firstChar = sortStr!!.toUpperCase()[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }
    private  fun getAlpha(str:String):String{
        val sortStr = str.trim().substring(0, 1).toUpperCase()
        // 正则表达式，判断首字母是否是英文字母
        return if (sortStr.matches(Regex("[A-Z]"))) {
            sortStr;
        } else {
            "#";
        }
    }

    override fun getSections(): Array<Any>? {
        return null
    }

}
