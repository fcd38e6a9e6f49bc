/*
 * Shows one bargain task: a content layout with the task details and a flipper of recent
 * successes, plus a tab strip over a three-page view pager. On refresh it asks BargainViewModel
 * for the activity settings, the task info and the success list. Observers store the settings,
 * hand the task info to the base class and feed the flipper. When task data reaches setPageInfo,
 * the content is filled and the tabs and pager are rebuilt. The share maps and the rules dialog
 * both depend on the stored settings in setBean, and the share maps also need the task data in
 * datas.
 */
package com.solmetec.appclient.bargain

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.adapter.BargainInfoPagerAdapter
import com.solmetec.appclient.bargain.adapter.BargainInfoTabAdapter
import com.solmetec.appclient.bargain.adapter.OnItemChangelistener
import com.solmetec.appclient.bargain.bean.BargainSetBean
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.bargain.dialog.BargainGzDalog
import com.solmetec.appclient.bargain.dialog.BargainShareDalog
import com.solmetec.appclient.bargain.dialog.ShareItemClickListener
import com.solmetec.appclient.bargain.view.BargainDetilContentLayout
import com.solmetec.appclient.bargain.view.OnBargainContentListener
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.viewpager.IndexViewPager
import com.solmetec.appclient.constance.ConstanceParent

class BargainDetailFragment : CustomFragment(), OnItemChangelistener, OnBargainContentListener,
    CallBackListener, ShareItemClickListener {
    private var taskCode:String? =null
    override fun getContentId(): Int {
        return R.layout.fragment_bargain_detail
    }
    var viewModel: BargainViewModel? =null
     var tabAdapter:BargainInfoTabAdapter? =null
    var pAdapter: BargainInfoPagerAdapter? =null
    /**
     * Called by the tab adapter: it moves the pager to the tapped position and collapses the app
     * bar, and showItem is ignored.
     */
    override fun onChangedItem(position: Int, showItem: String) {
        view!!.findViewById<IndexViewPager>(R.id.bargain_detail_pager).setCurrentItem(position)
        view!!.findViewById<AppBarLayout>(R.id.bargain_detail_appbar).setExpanded(false)
    }

    /**
     * upDataUi dereferences viewModel with !!, so this assignment must happen before initData
     * runs.
     */
    override fun initView() {
        taskCode = arguments?.getString("taskCode")
        viewModel = AppUntil.obtainViewModel(this, BargainViewModel::class.java)
        super.initView()
    }
    private var setBean: BargainSetBean? =null
    private var datas: BargainTaskBean?=null

    /**
     * Every helper here uses view!!, so it needs the inflated layout. The observers are attached
     * last, after the tab and pager adapters exist.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        initListener()
        initPager()
        upDataUi()
    }

    private fun initListener() {
        view!!.findViewById<BargainDetilContentLayout>(R.id.bargain_detail_content)?.apply{
            this.setListener(this@BargainDetailFragment)
        }
    }

    /**
     * Action codes from the content layout: 1 opens the rules dialog, 2 opens the order screen
     * with the task's orderCode and orderType (itemData must be non-null), 3 opens the bargain
     * share dialog only when a share map can be built, and 4 finishes the host activity. Any other
     * code does nothing.
     */
    override fun onActionDo(actionType: Int, itemData: BargainTaskBean?) {
      if (actionType==1){
          showGzDialog()
      }else if (actionType==2){
          val tIn=Intent(context,OrderInfoActivty::class.java)
          tIn.putExtra("orderCode",itemData!!.orderCode)
          tIn.putExtra("orderType",itemData!!.orderType)
          startActivity(tIn)
      }else if (actionType==3){
          val shareData = getBargainDetailShare()
          shareData?.let {
              BargainShareDalog(context!!,datas!!,it,this,this).show()
          }
      }else if (actionType==4){
          root().finish()
      }
    }

    /**
     * Share dialog item callback, which asks the view model to record a share for this task.
     */
    override fun itemClick() {  //增加分享数
            toAddSharesCount()
    }

   public fun  toAddSharesCount(){
        viewModel?.addShareNum(""+taskCode)
    }
    /**
     * Builds the share map that asks friends to help cut the price, used by action 3. It links to
     * the H5 bargain result page for this taskCode and uses the goods default image. It returns
     * null unless both setBean and datas are set, and the !! on goodsName and activityDescribe
     * throws if either is null.
     */
    private fun getBargainDetailShare(): HashMap<String, String>? {
        setBean?.let {
            datas?.let {data ->
                //砍价详情分享
                val shareData=HashMap<String,String>()
                shareData["title"] = "帮我砍一刀，我在砍价0元领【${data.goodsName!!}】"
                shareData["summary"] = it.activityDescribe!!
                val share_url =  "${ConstanceParent.BASE_URL}/#/bargainGoods/bargainResult?taskCode=$taskCode"
                shareData["targetUrl"] =share_url
                shareData["thumb"] = "${data!!.goodsDefImg}"
                return shareData
            }
        }
       return null
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }

    /**
     * Result share map read by BargainDetailActivity. It has the same link and thumbnail as
     * getBargainDetailShare with a different title, and a null description becomes the text "null"
     * instead of throwing.
     */
    fun getShareData(): MutableMap<String, String>? {
        //砍价结果分享
        if (setBean!=null && datas!=null){
            val shareMap=HashMap<String,String>()
            shareMap["title"] = "太给力了，砍价0元领取【${datas!!.goodsName!!}】"
            shareMap["summary"] = "${setBean!!.activityDescribe}"
            shareMap["targetUrl"] ="${ConstanceParent.BASE_URL}/#/bargainGoods/bargainResult?taskCode=$taskCode"
            var shareImg ="${datas!!.goodsDefImg}"
            shareMap["thumb"] = shareImg
            return shareMap
        }else{
          return null
        }
    }

    /**
     * Shows the settings' explain text as the rules dialog, skipped when the settings are absent
     * or AppUntil.isStrNull accepts the text.
     */
    private fun showGzDialog() {
            setBean?.let {
                val gzStr=it.explain
                if (!AppUntil.isStrNull(gzStr)){
                    val mDalog=BargainGzDalog(context!!,gzStr!!)
                    mDalog.show()
                }
            }
    }

    /**
     * The view model is handed to the base class before the three observers are bound to this
     * fragment's lifecycle.
     */
    private fun upDataUi() {
        setBaseUpdata(viewModel!!)

        viewModel?.let {
            it.setDatas?.observe(this, Observer {

                setBarSetData(it)
            })
        }
        viewModel?.let {
            it.bargainTaskInfoDatas?.observe(this, Observer {
                // The !! throws if a null task value is posted.
                setData(it!!)

            })
        }
        viewModel?.let {
            it.bargainSuccessDatas?.observe(this, Observer {

                setFliperData(it)

            })
        }
    }

    private fun getWebInfo() {
        viewModel?.getBargainSet()
        viewModel?.getBargainTaskInfo(""+taskCode)
        viewModel?.getBargainSuccess()
    }

    /**
     * The page arguments are ignored, and each refresh reloads all three sources.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        getWebInfo()
    }
    private fun initPager(){
        tabAdapter= BargainInfoTabAdapter(context!!,this)
        view!!.findViewById<MyRecyclerView>(R.id.bargain_detail_tabs).adapter=tabAdapter
        view!!.findViewById<MyRecyclerView>(R.id.bargain_detail_tabs).layoutManager= LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)

        // This first adapter uses its default page count and is replaced in setPageFragment once
        // task data arrives.
        pAdapter = BargainInfoPagerAdapter(childFragmentManager)
        view!!.findViewById<IndexViewPager>(R.id.bargain_detail_pager).adapter =pAdapter
        view!!.findViewById<IndexViewPager>(R.id.bargain_detail_pager).offscreenPageLimit =pAdapter!!.count

    }

    /**
     * The cast accepts null but throws for any other type. datas is stored first because setInfos
     * reads it.
     */
    override fun setPageInfo(data: Any) {
        datas= data as BargainTaskBean?
        setInfos()
        setPageFragment()
    }
    private fun setBarSetData(it:BargainSetBean?) {
        setBean=it
    }
    private fun setInfos(){
        view!!.findViewById<BargainDetilContentLayout>(R.id.bargain_detail_content)?.apply {
            setBargainDetailData(datas)
        }
    }
    private fun setFliperData(it: List<BargainSucessBean>) {
        view!!.findViewById<BargainDetilContentLayout>(R.id.bargain_detail_content)?.apply {
            setFliperData(it)
        }

    }

    /**
     * Resets the tabs to three titles with the first one selected, then clears the pager and sets
     * a new three-page adapter. An offscreenPageLimit of count-1, here 2, keeps both other pages
     * alive.
     */
    private fun setPageFragment() {
        val title= arrayListOf("0元免费拿","秒杀","拼团")
        tabAdapter?.setList(title)
        tabAdapter?.selectPosi = 0
        tabAdapter?.notifyDataSetChanged()

        view!!.findViewById<IndexViewPager>(R.id.bargain_detail_pager).removeAllViews()
        pAdapter = BargainInfoPagerAdapter(childFragmentManager,3)
        view!!.findViewById<IndexViewPager>(R.id.bargain_detail_pager).adapter =pAdapter
        view!!.findViewById<IndexViewPager>(R.id.bargain_detail_pager).offscreenPageLimit =pAdapter!!.count-1


    }
}
