/*
 * Shows the brand pavilion home screen: a horizontal row of brand names, a location-based banner
 * with two product lists, a brand grid that can be expanded or collapsed, a fragment pager and a
 * cart badge. inits runs initView first because it creates the repository and the adapters, and
 * the brand responses write into those adapters through non-null assertions. Network results go
 * straight to the adapters, so the list fields only seed them empty. Product taps call addclient
 * with the item id and then open the commodity screen, while brand taps open BrandHomeActivity
 * with the brand id. The cart badge is refreshed on every onResume.
 */
package com.solmetec.appclient.brand

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.brand.adapter.BrandHomeBrandAdapter
import com.solmetec.appclient.brand.adapter.BrandHomeSiftAdapter
import com.solmetec.appclient.brand.adapter.BrandHomeTopAdapter
import com.solmetec.appclient.brand.adapter.BrandHomeTopNameAdapter
import com.solmetec.appclient.brand.adapter.BrandPavilionHomeIntxAdapter
import com.solmetec.appclient.brand.baseac.BaseActivity
import com.solmetec.appclient.brand.basebean.BeandShopNameBean
import com.solmetec.appclient.brand.basebean.BrandRecommendBean
import com.solmetec.appclient.brand.basebean.BrandRecommendDataBean
import com.solmetec.appclient.brand.basebean.BrandShopBean
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import kotlinx.android.synthetic.main.fragment_brand_pavilion.*
import com.solmetec.appclient.constance.ConstanceParent

/**
 *品牌馆首页界面
 */
public class BrandPavilionHomeActivity : BaseActivity(), SharesListener, CallBackListener, View.OnClickListener {


    //请求数据的Repository
    var repository: ApiRepository? = null
    //定位信息
    var localInfo: LocationData? = LocationManager.getInstance().selectLocation

    /**
     * The lists below are made empty ArrayLists in initView and passed to the adapters; responses
     * never reassign these fields, they push data through the adapters' own setters.
     */
    var brandShopDataList: List<BrandShopBean>? = null
    var recommendList: List<BrandRecommendDataBean>? = null
    var choiceList: List<BrandRecommendDataBean>? = null
    /**
     * Set from the recommend response; supplies the banner list and the data for the recommend row
     * and the sift grid.
     */
    var brandRecommend: BrandRecommendBean?=null
    var shopGoodsList: List<BrandShopGoodsBean>? = null
    var brandShopNameDataList: List<BeandShopNameBean>? = null

    var topNameAdapter: BrandHomeTopNameAdapter? = null
    var toprecommendAdapter: BrandHomeTopAdapter? = null
    var siftAdapter: BrandHomeSiftAdapter? = null
    var brandAdapter: BrandHomeBrandAdapter? = null

    /**
     * True while the brand grid shows the expanded request; starts false to match the
     * getBrandData(8) call made after the first brand request.
     */
    var isAll:Boolean=false

    override fun getLayoutId(): Int {
        return R.layout.fragment_brand_pavilion
    }

    override fun initPust() {

    }

    /**
     * Order matters: getBrandList dereferences repository and the adapters, which exist only after
     * initView.
     */
    override fun inits() {
        super.inits()
        initView()
        getBrandList()
        initData()
        initgoodsPager()

    }

    fun initData() {
        base_title_back.setOnClickListener(this)
        brand_home_brand_all.setOnClickListener(this)
        base_title_right.setOnClickListener(this)
        brand_home_pavilion_cart.setOnClickListener(this)
        brand_home_top_im.setOnClickListener(this)

       // Shows the back-to-top image once the collapsing header has scrolled far enough up.
       brand_home_pavilion_cl_appbar.addOnOffsetChangedListener(object :AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The offset is zero or negative while scrolling up, so an offset of -600 shows
                // the image and -300 hides it.
                if(verticalOffset<=-500){
                    brand_home_top_im.visibility=View.VISIBLE
                }else{
                    brand_home_top_im.visibility=View.GONE
                }
            }
        })



    }


    fun initgoodsPager() {
        brand_home_pavilion_index.setAdapter(BrandPavilionHomeIntxAdapter(supportFragmentManager))
        // Keeps one page on each side of the current page alive in the pager.
        brand_home_pavilion_index.setOffscreenPageLimit(1)

    }

    /**
     * Builds the four RecyclerViews, each with its own layout manager and adapter, and wires their
     * item clicks to navigation.
     */
    fun initView() {
        repository = ApiRepository.getInstance()
        brandShopDataList = java.util.ArrayList<BrandShopBean>()
        recommendList = java.util.ArrayList<BrandRecommendDataBean>()
        choiceList = java.util.ArrayList<BrandRecommendDataBean>()
        shopGoodsList = java.util.ArrayList<BrandShopGoodsBean>()
        brandShopNameDataList = java.util.ArrayList<BeandShopNameBean>()
        brand_home_name_recycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The cast holds because the field was assigned an ArrayList two lines above.
        topNameAdapter = BrandHomeTopNameAdapter(this, brandShopDataList as java.util.ArrayList<BrandShopBean>)
        brand_home_name_recycle.adapter = topNameAdapter
        topNameAdapter!!.setOnitemCheck(object : BrandAdapterInterFace {
            override fun OnItemClickListener(id: String) {
                var intent =Intent(this@BrandPavilionHomeActivity,BrandHomeActivity::class.java)
                intent.putExtra("id",id)
                startActivity(intent)
            }

        })

        brand_home_top_re.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        toprecommendAdapter = BrandHomeTopAdapter(this, recommendList as java.util.ArrayList<BrandRecommendDataBean>)
        brand_home_top_re.adapter = toprecommendAdapter
        // Recommend row tap: records the item id first, then opens the commodity page with seller
        // code, shop id and goods id.
        toprecommendAdapter!!.setBrandPavilionInterFace(object :BrandPavilionHomeAdaptrInterFace{
            override fun OnItemClick(sellerCode:String ,shopId: String, goodsId: String,id:String) {
                addclient(id)
                CommdityActivity.toCommdity(this@BrandPavilionHomeActivity,sellerCode,shopId,goodsId,"","")
            }

        })


        // Sift grid uses two columns and the same record-then-open handling as the recommend row.
        brand_home_sift_re.layoutManager = GridLayoutManager(this,2)
        siftAdapter = BrandHomeSiftAdapter(this, choiceList as java.util.ArrayList<BrandRecommendDataBean>)
        brand_home_sift_re.adapter = siftAdapter
        siftAdapter!!.setBrandPavilionInterFace(object :BrandPavilionHomeAdaptrInterFace{
            override fun OnItemClick(sellerCode:String ,shopID: String, goodsId: String,id:String) {
                addclient(id)
                CommdityActivity.toCommdity(this@BrandPavilionHomeActivity,sellerCode,shopID,goodsId,"","")
            }

        })


        // Brand grid uses four columns; a tap opens the brand page like the name row.
        brand_home_brand_re.layoutManager = GridLayoutManager(this, 4)
        brandAdapter = BrandHomeBrandAdapter(this, brandShopNameDataList as java.util.ArrayList<BeandShopNameBean>)
        brand_home_brand_re.adapter = brandAdapter
        brandAdapter!!.setOnitemCheck(object : BrandAdapterInterFace {
            override fun OnItemClickListener(id: String) {
                var intent =Intent(this@BrandPavilionHomeActivity,BrandHomeActivity::class.java)
                intent.putExtra("id",id)
                startActivity(intent)
            }

        })
    }

    /**
     * Fetches the cart count and writes it into the badge; errors leave the badge unchanged.
     */
    fun getShopCardNum() {
        repository!!.getShopCardNum(object : NetCall.ResponseListener {
            override fun onErr(url :String,data: ResponseData) {
            }

            override fun onFinish() {
            }

            override fun onResponse(url :String,data: ResponseData) {
                // The response payload is expected to be the count already formatted as a String.
                var shopCardNum: String = data.data as String
                brand_home_goods_add_num.setText(shopCardNum)
            }

        })
    }

    //获取品牌列表和推荐商品
    private fun getBrandList() {
        // Requests the brand list for the name row with -1 as the count.
        var num:Int=-1
        repository!!.getBrandListByNum(num, object : NetCall.ResponseListener {
            override fun onErr(url :String,data: ResponseData) {
            }

            override fun onFinish() {
                // The brand grid request is chained from this onFinish, so it starts only after
                // the name-row request ends.
                getBrandData(8)
            }

            override fun onResponse(url :String,data: ResponseData) {
                var data2 = data.data as List<BrandShopBean>
                topNameAdapter!!.SetData(data2)

            }

        })
        // The recommend request needs coordinates, so without a selected location the banner and
        // both product lists stay empty.
        if (localInfo!=null){
            repository!!.getBrandRecommendGoods(localInfo!!.longitude.toString(),localInfo!!.latitude.toString(),object : NetCall.ResponseListener {
                override fun onErr(url :String,data: ResponseData) {
                }

                override fun onFinish() {
                }

                override fun onResponse(url :String,data: ResponseData) {
                    var data2 = data.data as BrandRecommendBean?
                    brandRecommend=data2
                    var bannerList = brandRecommend!!.bannerList
                    setLoopView(bannerList)
                    // The recommend row and the sift grid are filled from the same response, so
                    // they always reflect one request.
                    toprecommendAdapter!!.setDataList(brandRecommend!!.recommendList)
                    siftAdapter!!.setDataList(brandRecommend!!.choiceList)

                }
            })
        }

    }

    /**
     * Loads the brand grid with the given count; onClick passes 8 for the collapsed state and -1
     * for the expanded state.
     */
    fun getBrandData(num:Int){
        repository!!.getBrandListByNumOne(num, object : NetCall.ResponseListener {
            override fun onErr(url :String,data: ResponseData) {
            }

            override fun onFinish() {
            }

            override fun onResponse(url :String,data: ResponseData) {
                var data2 = data.data as List<BeandShopNameBean>
                brandAdapter!!.setDataList(data2)
            }

        })
    }

    fun setLoopView(bannerList: List<BrandRecommendDataBean>) {

        // An empty banner list hides the banner view instead of showing an empty carousel.
        if (bannerList.size!=0){
            brand_home_image_banner.visibility=View.VISIBLE
            var imageList: MutableList<String> = ArrayList<String>()
            var i :Int=0
            val len:Int=bannerList.size
            // Image URLs are collected in bannerList order, so a banner click position indexes the
            // same bean in bannerList.
            while (i<len){
                imageList.add(bannerList[i].publicityImg)
                i++
            }

            brand_home_image_banner.setImageLoader(object :  CommBannerLayout.ImageLoaderd{
                override fun displayImage(context: Context, path: String, imageView: ImageView) {
                    SimpleLoader.loadImage(imageView, path, R.mipmap.default_img4)
                }
            })
            brand_home_image_banner.setOnBannerItemClickListener (object :CommBannerLayout.OnBannerItemClickListener{
                override fun onItemClick(position: Int) {
                    // A banner tap follows the same path as a product tap: record the id, then
                    // open the commodity page.
                    var dataBean=bannerList[position]
                    addclient(dataBean.id)
                    CommdityActivity.toCommdity(this@BrandPavilionHomeActivity,dataBean.sellerCode,dataBean.shopId,dataBean.goodsId,"","")
                }
            })

            //If you don't need the roll, you can set it to false
            brand_home_image_banner.setAutoPlay(true)
            // URLs are set last, after the loader and click listener are registered.
            brand_home_image_banner.setViewUrls(imageList)
        }else{
            brand_home_image_banner.visibility=View.GONE
        }

    }

    //分享
    fun toShare() {
        // Builds the title, summary, link and thumbnail map and hands it to ShareDialog, with this
        // activity as the share callback.
        val shareData = buildStoreShareData()
        ShareDialog(this, shareData, this, true).builder()
                .setShareMedia()
                .show()
    }

    //分享
    private fun buildStoreShareData(): Map<String, String> {
        var title = "悦享商城品牌馆海量精选名酒，尽情选购"
        var summary = "悦享商城带您发现美酒，体验周边服务 "
        var targetUrl = getShareUrl()
        var thumb = "http://oss.brandmall.example/appShare/ic_share_brand_sm.jpg"

        // The keys title, summary, targetUrl and thumb are what the map passes to ShareDialog.
        var shareMap: MutableMap<String, String> = HashMap()
        shareMap.put("title", title)
        shareMap.put("summary", summary)
        shareMap.put("targetUrl", targetUrl)
        shareMap.put("thumb", thumb)
        return shareMap;

    }

    private fun getShareUrl(): String {
        val url = "${ConstanceParent.BASE_URL}"
        // Without a location the link is BASE_URL plus the list path; with one, longitude and
        // latitude are appended as query parameters.
        val info = localInfo ?: return url + "/#/brandPavilion/bPavilionList"
        return url + "/#/brandPavilion/bPavilionList?longitude="+info.longitude.toString()+"&latitude="+info.latitude.toString()
    }


    override fun shareBack(stat: Int, type: Int, info: String?) {
    }

    override fun callBack(code: Long, s: Long, value1: Any?, value2: Any?) {

    }

    /**
     * Sends the tapped item id to the repository before navigation; the result is ignored in all
     * three callbacks.
     */
    fun addclient(goodsId:String){
        repository!!.brandRecommendGoods(goodsId,object :NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {

            }

            override fun onErr(url: String, data: ResponseData) {

            }

            override fun onFinish() {

            }

        })
    }

    override fun onClick(v: View?) {
        // Branches compare the clicked view against the synthetic view references registered in
        // initData.
        when (v) {

            brand_home_brand_all ->{

                // Toggles the brand grid: when expanded it reloads 8 brands and restores the
                // more-brands label and icon, otherwise it loads -1 and switches to the collapse
                // label and icon.
                if (isAll){
                    getBrandData(8)
                    brand_home_brand_all.text="更多品牌"
                    isAll=false
                    brand_home_brand_all_im.setImageResource(R.mipmap.icon_brand_home_blo)
                }else{
                    getBrandData(-1)
                    brand_home_brand_all.text="收起品牌"
                    isAll=true
                    brand_home_brand_all_im.setImageResource(R.mipmap.icon_brand_home_top)
                }


            }
            base_title_back->{
                finish()
            }

            base_title_right->{
                toShare()
            }
            brand_home_pavilion_cart->{
                //购物车
                if (AppUntil.isLogin()){
                    // Logged-in users go to MainActivity with 3 and this screen finishes; others
                    // are sent to LoginActivity with 1 and this screen stays open.
                    MainActivity.toMain(this,3)
                    finish()
                }else{
                    LoginActivity.toLogin(this,1)
                }
            }

            brand_home_top_im->{
                brand_home_top_im.visibility=View.GONE
                // Expands the app bar without animation, so the header jumps back to the top at
                // once.
                brand_home_pavilion_cl_appbar.setExpanded(true,false)
            }


        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the badge reflects cart changes made elsewhere,
        // and shows 0 when logged out.
        if (AppUntil.isLogin()){
            getShopCardNum()
        }else{
            brand_home_goods_add_num.text="0"
        }
    }
}
