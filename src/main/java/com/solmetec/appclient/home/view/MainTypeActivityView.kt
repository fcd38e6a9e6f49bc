/*
 * Fills a block of three fixed activity slots plus a title header and a recycler view from one
 * inflated layout. inits turns four parallel id arrays into view arrays, so index i in clickViews,
 * nameViews, messViews and imgViews all belong to the same slot. setTypeValues fills slot i from
 * the i-th map of its list, while showTitle and setTitle change only the header. These setters use
 * !! on the cached views, so inits must have run before any of them is called.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.SimpleLinearLayout
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.custlistview.MyRecyclerView

class MainTypeActivityView : SimpleLinearLayout {

    private var main_activity_top: LinearLayout ?= null
    private var main_activity_title: TextView?=null
    /**
     * The id arrays hold one entry per slot and must keep the same length and order, because inits
     * sizes each view array from them.
     */
    private var clickids:  IntArray?=null
    private var nameids: IntArray?=null
    private var messids: IntArray?=null
    private var imgids: IntArray?=null
    private var mView: View?=null

    private var clickViews: Array<LinearLayout>?=null
    private var nameViews: Array<TextView>?=null
    private var messViews: Array<TextView>?=null
    private var imgViews: Array<AppImageView>?=null
    private var main_activity_item_rv : MyRecyclerView?=null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)


    override fun inits() {
        clickids = intArrayOf(
                R.id.main_type_activity_item1,
                R.id.main_type_activity_item2,
                R.id.main_type_activity_item3)
        nameids = intArrayOf(
                R.id.main_type_activity_item1_name,
                R.id.main_type_activity_item2_name,
                R.id.main_type_activity_item3_name)
        messids = intArrayOf(
                R.id.main_type_activity_item1_mess,
                R.id.main_type_activity_item2_mess,
                R.id.main_type_activity_item3_mess)
        imgids = intArrayOf(
                R.id.main_type_activity_item1_img,
                R.id.main_type_activity_item2_img,
                R.id.main_type_activity_item3_img)
        mView = LayoutInflater.from(context).inflate(R.layout.layout_main_type_activity, this)
         mView?.let {
             main_activity_top = it.findViewById(R.id.main_type_activity_top)
             main_activity_title = it.findViewById(R.id.main_type_activity_title)
             // Array(size) calls the lambda once per index, mapping each id to its view in the
             // inflated layout.
             clickViews = Array(clickids!!.size, {i -> it.findViewById<LinearLayout>(clickids!![i])})
             nameViews = Array(nameids!!.size, {i -> it.findViewById<TextView>(nameids!![i])})
             messViews = Array(messids!!.size, {i -> it.findViewById<TextView>(messids!![i])})
             imgViews = Array(imgids!!.size, {i -> it.findViewById<AppImageView>(imgids!![i])})
             main_activity_item_rv = it.findViewById(R.id.main_type_activity_item_rv)
         }
    }


    fun showTitle(isShow: Boolean) {
        main_activity_top!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String) {
        main_activity_title!!.text = title
    }

    /**
     * Slot i reads map i through the keys head, subHead and picture. If the list is shorter than
     * three, get throws inside the try and that slot keeps its old text and listener, while the
     * other slots are still filled. Example: two maps fill slots 0 and 1 and leave slot 2
     * unchanged. A missing key shows "null", because toString on a null value gives that text.
     */
    fun setTypeValues(value: List<Map<String,Any>>) {
        clickViews!!.forEachIndexed { index, _ ->
            try{
                val itemvalue = value.get(index)
                val clicks = setItemClicked(itemvalue, 2)
                clickViews!!.get(index).setOnClickListener(clicks)
                nameViews!![index].text = itemvalue["head"].toString()
                messViews!![index].text = itemvalue["subHead"].toString()
                val url = itemvalue["picture"].toString()
                SimpleLoader.loadImage(imgViews!![index],url, R.mipmap.default_img4)
            }catch(e:Exception){

            }
        }
    }

    /**
     * 处理点击事件
     */
    fun setItemClicked(itemValue: Map<String,Any>,  types : Int): NoDoubleClickListener {
        return object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val typeId = "" + itemValue.get("goodsTypeId")
                val naem = "" + itemValue.get("activityName")
                val url = "" + itemValue.get("innerPicture")
            }
        }

    }



}
