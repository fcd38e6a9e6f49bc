/*
 * Shows one page of goods as a two-column grid on a solid colour or a loaded image background.
 * initView reads the fragment arguments and obtains HomeViewModel. initData then sets up paging
 * and the background, and observes the view model's goods and error LiveData. onRefrshLoad sends
 * each page request, and every reply comes back through the goods observer into setList2.
 */
package com.solmetec.appclient.activepage.fragment

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.commonview.adapter.CommondityFragmentHolder
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.home.HomeViewModel
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind

class ActivePagerChildFragment : ListFragment<GoodsGetListBean.DataListBean>() {


    private var pageCode: Int=0

    /**
     * 0 means colorOrBg is a colour string; any other value means it is an image source for Glide.
     */
    private var bacgroundType: Int=0

    /**
     * Assigned in initView; initData reads it, and a read before assignment throws.
     */
    private lateinit var colorOrBg: String

    private var viewModel: HomeViewModel? =null

    private var menuCode:Int=0


    override fun getItemBind(): IItemBind<GoodsGetListBean.DataListBean> {
        return CommondityFragmentHolder()
    }

    override fun getItemLayout(): Int {
        return  R.layout.item_commodity_fragment
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView() {
        viewModel= AppUntil.obtainViewModel(this,HomeViewModel::class.java)
        super.initView()
        // arguments!! throws if the fragment was created without a Bundle; missing keys fall back
        // to the defaults shown.
        colorOrBg= arguments!!.getString("colorOrBg","#D32323")
        bacgroundType=arguments!!.getInt("bacgroundType",0)
        pageCode=arguments!!.getInt("pageCode",0)
        menuCode=arguments!!.getInt("menuCode",0)
    }

    override fun getContentId(): Int {
        return R.layout.layout_activepage_childfragment
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_order, "暂无商品数据～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(false)
        super.initData(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.baselist_rv)!!.layoutManager=GridLayoutManager(context,2)
        refrload!!.setDataSize(20)
        refrload!!.setIsFresh(false)
        if(bacgroundType==0){
            // Color.parseColor throws IllegalArgumentException if colorOrBg is not a valid colour
            // string.
            view!!.findViewById<RecyclerView>(R.id.baselist_rv)!!.setBackgroundColor(Color.parseColor(colorOrBg))
        }else{
            Glide.with(context!!).load(colorOrBg).apply(
                RequestOptions().placeholder(R.mipmap.default_img4)
                    .error(R.mipmap.default_img4)
                    .dontAnimate()).into(view!!.findViewById<ImageView>(R.id.iv_bg)!!)
        }
        setBaseUpdata(viewModel!!)

        // Every page reply, first or later, arrives here; null values are skipped so the list
        // keeps its current rows.
        viewModel!!.getGoodsPageList().observe(this, Observer {
              if(it!=null){
                  setList2(it)
              }
        })

        viewModel!!.getErrValues("").observe(this, Observer {
            onChanged(it)
        })

    }

    /**
     * Only starts the request; the result is delivered later to the observer registered in
     * initData.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getGoodsPageList(pageCode,pageIndex,pagerCount,menuCode)

    }

     fun setList2(data: GoodsGetListBean){

        // Paging counters come from the reply first, then pageIndex tells setAdapterList which
        // page the rows belong to.
        refrload!!.setDataIndexSize(data.getPageSize(),data.getPageIndex(),data.getDataCount())
        setAdapterList(data.getPageIndex(),data.getDataList())
    }
}
