/*
 * Renders a goods section in one of three layouts chosen by the unit's style, then fills it from
 * an asynchronous page-list request. setData picks the layout, binds an adapter to the shared
 * mData list and asks the view model for the first configured page. The view model answers through
 * callBack with mark "getGoodsPageList", which refills mData and refreshes whichever adapter that
 * style created. In style 3 a tab tap arrives as "onItemClick" with a position and triggers a new
 * request for that tab's page. The companion object holds helpers that start screens from a page
 * code or an activity type.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.activepage.ActivePageActivity
import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.bargain.BargainActivity
import com.solmetec.appclient.brand.BrandPavilionHomeActivity
import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.commonview.adapter.CommodityOneStytleAdapter
import com.solmetec.appclient.commonview.adapter.CommodityTabAdapter
import com.solmetec.appclient.commonview.adapter.CommodityTwoFragmentAdapter
import com.solmetec.appclient.commonview.adapter.CommodityTwoStytleAdapter
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.commonview.enum_.EnumActivityType
import com.solmetec.appclient.event.NewTypeEventActivity
import com.solmetec.appclient.event.ThemeEventActivity
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.famacti.FamousActivity
import com.solmetec.appclient.home.HomeViewModel
import com.solmetec.appclient.integral.IntegralActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newfunction.CustomRankActivity
import com.solmetec.appclient.seckill.SecKillHomeActivity
import com.solmetec.appclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.layout_commodity_view.view.*

class CommodityView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr),
    AllView {
    // All three adapters share this list, and it is cleared and refilled in place rather than
    // replaced, so each adapter keeps seeing the same instance.
    private var mData = ArrayList<GoodsGetListBean.DataListBean>()
    private var mAdapter: CommodityTwoFragmentAdapter? = null
    private var mAdapterOneStyle:CommodityOneStytleAdapter? = null
    private var mAdapterTwoStyle:CommodityTwoStytleAdapter? = null
    // Page configurations from the unit: entry 0 supplies the first request and the "more" target,
    // and in style 3 each entry is one tab.
    private var dataTab:MutableList<UnitListBean.GoodsConfBean>?=null
    private var viewModel:HomeViewModel?=null
    // Kept so callBack knows which adapter to refresh; any style other than 1, 2 or 3 shows no
    // layout and refreshes nothing.
    private var styleType:Int?=null
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_commodity_view, this)
    }


    fun setData(data: UnitListBean, viewModel: HomeViewModel?) {
        this.viewModel=viewModel
        dataTab=data.goodsConf
        styleType=data.style
         when (styleType) {
            1 -> {
                lt_commodity_one_stytle.visibility = View.VISIBLE
                tv_title_name.text=data.title
                rv_horizontal.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                mAdapterOneStyle = CommodityOneStytleAdapter(context, mData)
                rv_horizontal.adapter = mAdapterOneStyle
                tv_more_commodity.onNoDoubleClick {
                    toActivePage(context,dataTab!![0].pageCode)
                }
            }
            2 -> {
                lt_two_style_commodity.visibility = View.VISIBLE
                // Without a title, the header row and its divider are hidden, but the title text
                // is still assigned below.
                if(TextUtils.isEmpty(data.title)){
                    rt_title_more.visibility=View.GONE
                    view_top_commodity.visibility=View.GONE
                }
                tv_two_style.text=data.title
                rv_twoStytle.layoutManager = GridLayoutManager(context,2)
                mAdapterTwoStyle = CommodityTwoStytleAdapter(context, mData)
                rv_twoStytle.adapter = mAdapterTwoStyle
                tv_commdiy_twostyle_more.onNoDoubleClick {
                    toActivePage(context,dataTab!![0].pageCode)
                }
            }
            3 -> {
                lt_three_style.visibility = View.VISIBLE
                rv_title.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rv_title.adapter =
                    CommodityTabAdapter(context, dataTab!!,this)
                rv_list.layoutManager = GridLayoutManager(context, 2)
                mAdapter = CommodityTwoFragmentAdapter(context, mData)
                rv_list.adapter = mAdapter
            }
        }
        // Runs for every style: an empty goodsConf list throws here, and a null viewModel or
        // goodsConf throws a NullPointerException.
        viewModel!!.getGoodsPageList(dataTab!![0].pageCode,this)
    }

    override fun callBack(obj: Any?, mark: String?) {
        if (mark == "getGoodsPageList") {
            val responseData = obj as GoodsGetListBean
            // Clearing before adding makes each response replace the previous page instead of
            // appending to it, so switching tabs shows only the new tab's goods.
            mData.clear()
            mData.addAll(responseData.dataList)
            when (styleType) {
                // Refreshes the adapter that setData created for the stored style; with styleType
                // null or outside 1 to 3, no branch runs.
                1->mAdapterOneStyle!!.notifyDataSetChanged()
                2->mAdapterTwoStyle!!.notifyDataSetChanged()
                3->mAdapter!!.notifyDataSetChanged()
            }
        } else if (mark == "onItemClick") {
            val currpostion = obj as Int
            // The position indexes dataTab, so it has to lie within the tab list. The response
            // then comes back through the "getGoodsPageList" branch above.
            viewModel!!.getGoodsPageList(dataTab?.let { it[currpostion] }!!.pageCode, this);
        }
    }

    override fun errorBack(data: ResponseData) {
    }

    companion object{
        /**
         * 转换跳转的信息
         */
        fun getGoToInfo(
            activityType: String?,
            activityCode: String,
            activityName: String,
            httpUrl: String,
            shareTitle: String,
            shareDesc: String,
            shareImage: String,
            shopId: String?,
            sellerCode: String?
        ): TypeListItemData {
            var info = TypeListItemData()
            // The type arrives as a string and is parsed with toInt, so a non-numeric value throws
            // NumberFormatException, while null stays null.
            info.activityType=activityType?.toInt()
            info.activityCode = activityCode
            // code and activityCode both receive the same value.
            info.code = activityCode
            info.activityName = activityName
            info.httpUrl = httpUrl
            info.shareTitle = shareTitle
            info.shareDesc = shareDesc
            info.shareImage = shareImage
            info.shopId = shopId
            info.sellerCode = sellerCode
            return info
        }

        /**
         * The "more" links in styles 1 and 2 call this with the page code of the first tab.
         */
        fun toActivePage(context:Context,pageCode: Int){
            val mIntent1 = Intent(context, ActivePageActivity::class.java)
            mIntent1.putExtra("pageCode", pageCode)
            context.startActivity(mIntent1)
        }

        fun toActivePageMarket(context: Context,info: TypeListItemData){
            // Dispatches on the numeric activity type to one screen per enum value; a type that
            // matches no branch, null included, starts nothing.
            when (info.activityType) {
                EnumActivityType.ACTIVE_ZHUANTI.type -> {
                    //活动
                    ThemeEventActivity.toEvented(context,info)
                }
                EnumActivityType.ACTIVE_FENLEI.type -> {
                    //分类
                    NewTypeEventActivity.toTypeEvented(context,info)
                }
                // This branch and the ones that follow start their screens without passing any
                // data from info.
                EnumActivityType.ACTIVE_KANJIA.type -> {
                    //砍价
                    val mIntent1 = Intent(context, BargainActivity::class.java)
                    context.startActivity(mIntent1)
                }
                EnumActivityType.ACTIVE_MIAOSHA.type -> {
                    //秒杀
                    val mIntent1 = Intent(context, SecKillHomeActivity::class.java)
                    context.startActivity(mIntent1)
                }
                EnumActivityType.ACTIVE_PINTUAN.type -> {
                    //拼团
                    val mIntent1 = Intent(context, AssembleActivity::class.java)
                    context.startActivity(mIntent1)
                }
                EnumActivityType.ACTIVE_DINGZHI.type -> {
                    //定制
                    val mIntent1 = Intent(context, CustomRankActivity::class.java)
                    // The customised and ranking entries open the same screen and differ only by
                    // this crType extra of 1, which the ranking entry leaves out.
                    mIntent1.putExtra("crType", 1)
                    context.startActivity(mIntent1)
                }
                EnumActivityType.ACTIVE_PAIHANGBANG.type ->{
                    //排行榜(新排行榜)
                    val mi=Intent(context,CustomRankActivity::class.java)
                    context.startActivity(mi)
                }
                EnumActivityType.ACTIVE_PINGPAIGUAN.type -> {
                    //品牌馆
                    context.startActivity(
                        Intent(context,
                        BrandPavilionHomeActivity::class.java)
                    )
                }
                EnumActivityType.ACTIVE_MINJIU.type -> {
                    //名酒
                    val mIntent1 = Intent(context, FamousActivity::class.java)
                    context.startActivity(mIntent1)
                }
                EnumActivityType.ACTIVE_JIFENG.type -> {
                    //集封
                    val mIntent1 = Intent(context, IntegralActivity::class.java)
                    context.startActivity(mIntent1)
                }
            }
        }
    }
}
