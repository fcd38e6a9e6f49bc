/*
 * Lists map POIs found for a typed address, with one row layout per PoiItem on top of the shared
 * list fragment base. A query enters through setSearStr and goes to AddressSearViewModel, and
 * results return through that view model's LiveData into the adapter. A row is tinted blue when
 * its coordinates exactly match the location currently selected in LocationManager. The view model
 * is obtained in initView so that initData and later calls can dereference it with !!.
 */
package com.solmetec.appclient.searcher

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.amap.api.services.core.PoiItem
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class AddressSearFragment : ListFragment<PoiItem>()  {
    private var viewModel: AddressSearViewModel ?= null

    fun hindKeyWord(){
        // Assumes the hosting activity is an AddressSearActivity; any other host makes this cast
        // throw.
        var target  = getActivity() as AddressSearActivity
        target.hindKeyWord()
    }
    fun setSearStr(ed:String){
        // An empty query shows a toast and returns, so no search is sent and the keyboard stays
        // up.
        if(TextUtils.isEmpty(ed)){
            toast("搜索内容不能为空")
            return
        }
        hindKeyWord()
        viewModel!!.searcheAddress(ed)
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, AddressSearViewModel::class.java)
        super.initView()
    }


    override fun getItemLayout(): Int {
        return R.layout.seletaddmap_item
    }

    override fun getItemBind(): IItemBind<PoiItem> {
        return object : IItemBind<PoiItem> {
            override fun bind(holder: ItemView, item: PoiItem?, position: Int, itemCount: Int) {
                // Province, city and POI title are joined with no separator into the main line,
                // and the snippet fills the second line.
                val address = item!!.provinceName+item.cityName+item.title
                holder.setText(R.id.seletaddmap_item_name,address)
                holder.setText(R.id.seletaddmap_item_mess,item.snippet)
                // Both branches set all three views, so a recycled row never keeps the colours or
                // icon of the item it showed before.
                if(getIsSelf(item)){
                    holder.setTextColorRes(
                        R.id.seletaddmap_item_name,
                        R.color.app_mains_blue
                    )

                    holder.setImageResource(R.id.seletaddmap_item_icon,R.mipmap.select_loca_icon_blue)

                    holder.setTextColorRes(
                        R.id.seletaddmap_item_mess,
                        R.color.app_mains_blue
                    )
                }else{
                    holder.setTextColorRes(
                        R.id.seletaddmap_item_name,
                        R.color.app_main_title
                    )
                    holder.setImageResource(R.id.seletaddmap_item_icon,R.mipmap.select_loca_icon)
                    holder.setTextColorRes(
                        R.id.seletaddmap_item_mess,
                        R.color.app_main_name
                    )
                }


                holder.itemView.onNoDoubleClick {

                }
                return
            }
        }
    }

    private fun getIsSelf(item: PoiItem?): Boolean {
        val poLocal  = LocationManager.instance.selectLocation
        if(poLocal!=null&&item!=null&&item.latLonPoint!=null){
            val point = item.latLonPoint
            // The match uses exact double equality, so a point that differs only in the last
            // decimal place is not treated as selected.
            if(poLocal.latitude==point.latitude&&poLocal.longitude==point.longitude){
                return true
            }
        }
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setBaseUpdata(viewModel!!)
        viewModel!!.list.observe(this, Observer {
            this.searcheAddressOk(it)
        })
    }

    /**
     * Each result set replaces the whole adapter list rather than being appended, so a new search
     * discards the previous rows.
     */
    fun searcheAddressOk(datas:List<PoiItem>){
        mAdapter!!.setList(datas)
        mAdapter!!.notifyDataSetChanged()
    }

}
