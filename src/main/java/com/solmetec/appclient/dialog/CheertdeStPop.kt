/*
 * Shows a drop-down filter popup of grouped options, where tapping a child option toggles its
 * selection and the OK and cancel buttons report back to the owner. The constructor inflates the
 * layout, wires the adapter with this popup as its selection callback, then applies the window
 * settings, and show() anchors the popup below downView. Results go through
 * CheerPopCallBack.popCallBack with a code: 1 for cancel, 2 for OK with the two selection strings
 * and the adapter's list, and 3 whenever the popup is dismissed.
 */
package com.solmetec.appclient.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.CheerDataCallback
import com.solmetec.appclient.adapter.CheertdeStPopAdapter
import com.solmetec.appclient.data.CheerTradeChildData
import com.solmetec.appclient.data.CheerTradeGroupData
import com.solmetec.applib.view.custlistview.MyListView

class CheertdeStPop : PopupWindow, CheerDataCallback, View.OnClickListener {

    private var mContext: Context
    private var popList: MutableList<CheerTradeGroupData>
    private var inflater: LayoutInflater
    private var mContentView: View? = null
    private var layout_cheerde_pop_lv: MyListView? = null
    private var layout_cheerde_pop_cancel: TextView? = null
    private var layout_cheerde_pop_ok: TextView? = null
    private var downView: View
    private var mAdapter: CheertdeStPopAdapter? = null
    private var callBack: CheerPopCallBack

    constructor(context: Context?, downView: View, popList: MutableList<CheerTradeGroupData>
        , callBack: CheerPopCallBack) : super(context) {
        // A null context throws here, before any view is inflated.
        this.mContext = context!!
        this.downView = downView
        this.popList = popList
        this.callBack = callBack
        this.inflater = LayoutInflater.from(context)
        // The layout must be built first, because initSetting hands mContentView to the window as
        // its content.
        initLayout()
        initSetting()
    }

    private fun initLayout() {
        mContentView = inflater.inflate(R.layout.layout_cheerde_pop, null)
        layout_cheerde_pop_lv = mContentView?.findViewById(R.id.layout_cheerde_pop_lv)
        layout_cheerde_pop_cancel = mContentView?.findViewById(R.id.layout_cheerde_pop_cancel)
        layout_cheerde_pop_ok = mContentView?.findViewById(R.id.layout_cheerde_pop_ok)
        layout_cheerde_pop_ok?.setOnClickListener(this)
        layout_cheerde_pop_cancel?.setOnClickListener(this)
        mAdapter = CheertdeStPopAdapter(mContext, popList, this)
        layout_cheerde_pop_lv?.adapter = mAdapter
    }

    private fun initSetting() {
        // 设置View
        contentView = mContentView

        // 设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // 设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置焦点可点击
        isFocusable = true
        // 设置背景透明
        setBackgroundDrawable(BitmapDrawable())
        // 设置点击外部消失
        isOutsideTouchable = true

        // This runs on every dismissal, including a touch outside the popup, so the owner gets
        // code 3 even when neither button was pressed.
        setOnDismissListener {
            callBack.popCallBack(3,"","",mutableListOf<CheerTradeGroupData>())
        }
    }

    fun show(){
        showAsDropDown(downView)
    }

    /**
     * A child that is already selected is always cleared. An unselected child in a group that is
     * not multiple goes through setListChildData. In a multiple group, the unselected child is
     * only marked selected. Each branch redraws the list.
     */
    override fun callBack(groupData: CheerTradeGroupData?, childData: CheerTradeChildData?) {
        if(childData!!.isChildSelect){
            mAdapter?.setChildData(groupData!!.groupPosi,childData.childpPosi,false)
            mAdapter?.notifyDataSetChanged()
        }else{
            if(!groupData!!.isMult){
                mAdapter?.setListChildData(groupData.groupPosi,childData.childpPosi)
                mAdapter?.notifyDataSetChanged()
            }else{
                mAdapter?.setChildData(groupData.groupPosi,childData.childpPosi,true)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.layout_cheerde_pop_cancel) {
            callBack.popCallBack(1,"","",mutableListOf<CheerTradeGroupData>())
        } else if (v.id == R.id.layout_cheerde_pop_ok) {
            // The adapter builds the selection strings for indexes 0 and 1, which are passed on as
            // types and business states. getList must not return null, or the !! below throws.
            var types = mAdapter!!.getSelectStr(0)
            var businessStates = mAdapter!!.getSelectStr(1)
            var list = mAdapter!!.getList()
            callBack.popCallBack(2,types,businessStates,list!!)
        }
    }

}
