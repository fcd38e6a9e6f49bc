/*
 * Abstract base fragment that connects a BaseRefLoadLayout pull-to-refresh and load-more view to a
 * LoadSir status service, so subclasses mainly implement onRefrshLoad and report results back.
 * onCreateView either reuses an existing mView or builds one through setMview, which finds
 * refrload and registers the status service. The first page request starts in initData, or instead
 * on each onSupportVisible when isResumeoad is true. firstLoad resets to page 1, shows LOADING and
 * calls onRefrshLoad, and onReload from a status page repeats it.
 */
package com.solmetec.appclient.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.callback.OtherCallBack
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.BaseRefLoadLayout
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.loadsir.callback.Callback
import com.solmetec.applib.loadsir.callback.SuccessCallback
import com.solmetec.applib.loadsir.core.LoadService
import com.solmetec.applib.loadsir.core.LoadSir
import com.solmetec.applib.loadsir.core.LoadSirUtil
import com.solmetec.applib.vo.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.squareup.leakcanary.RefWatcher

 abstract class RefreshLoadFragment  : BaseFragment(), BaseRefLoadLayout.BaseRefLoadLayoutListener, Callback.OnViewListener {

    /**
     * Stays null until setMview finds R.id.base_refrload; methods using refrload!! throw if called
     * before that, or when getLayoutId() returns 0 or less.
     */
    var refrload: BaseRefLoadLayout? = null
    var isFirstEnter:Boolean =false //是否第一次进入页面
    var  isHashData:Boolean = false
     var  mLoadService:LoadService <*>? = null
     var  isResumeoad:Boolean = false
     var  isNeedFisrtLoad:Boolean = true //是否需要初次加载

    override fun  initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // When isResumeoad is true, onSupportVisible does the loading, so skipping it here avoids
        // a second first request.
        if (!isResumeoad) {
            if (isNeedFisrtLoad) {
               firstLoad()
            }
        }
    }


     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         // A retained mView is cleared through reMoveOld instead of inflated again, so refrload
         // and mLoadService keep their earlier instances.
         if (mView != null) {
             reMoveOld()
         } else {
             setMview(inflater, container)
         }
         //初始化页面
         initView()

          return mView
    }
    public open fun  setMview(inflater: LayoutInflater, container: ViewGroup?){
            if (getLayoutId() > 0) {
                //直接加载页面
                mView = inflater.inflate(getLayoutId(), container, false)
                refrload = mView!!.findViewById(R.id.base_refrload)
                refrload!!.setLayoutListener(this)
                var  statRootView = mView!!
                val rootId = getStatRootId()
                // Example: getStatRootId() returning 0 registers the whole inflated layout, while
                // a positive id registers only that child view.
                if (rootId > 0) {
                    statRootView = mView!!.findViewById(getStatRootId())
                }
                mLoadService =LoadSir.getDefault().register(statRootView, this)
                // Without a stat root, the service's loadLayout wraps the inflated view and
                // becomes the mView returned from onCreateView; with a root id the wrapper sits
                // inside the existing tree.
                if (rootId<=0){
                    mView= mLoadService!!.loadLayout
                }
            }
    }



    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
               firstLoad()
    }
    public open fun setCustomHeader(header: RefreshHeader) {
        refrload!!.setCustomHeader(header)
    }

    /**
     * 不需要下拉刷新
     */
    public open  fun  setCustomset(){
            refrload!!.setIsFresh(false)
            refrload!!.setIsLoadMore(false)
    }

    /**
     *  是否开启下拉刷新
     */
    public  open fun setHeadRefresh(isCan:Boolean){
        if (refrload != null) {
            refrload!!.setIsFresh(isCan)
        }
    }
    /**
     * type is ignored, so this acts the same as the one-argument overload.
     */
    public  open fun setHeadRefresh(isCan:Boolean, type:Int){
        setHeadRefresh(isCan)
    }

      override  fun getPageType():Int{
            return PageStats.PAGE_BASE
      }
      open  fun getStatRootId (): Int {
            return  0
      }
     override fun isShowBnt (): Boolean {
        return  false
     }
      override  fun getCallBackData(): Any? {
            return null
      }




    override  fun initView(){}

    /**
     * 重置刷新加载状态
     */
    fun resetRefrLoad () {
      refrload!!.resetRefrLoad()
    }

    /**
     * 自动刷新
     */
    public  open fun autoRefresh (){
       refrload!!.autoRefresh()
    }

    /**
     * 第一次加载
     */
    public  open fun firstLoad(){
            refrload!!.setPageIndex(1)
            isHashData =false
            showView(CallBackType.LOADING)
            onRefrshLoad(refrload!!.getPageIndex(), refrload!!.getPagerCount())
    }

    /**
     * 没有数据
     */
    public fun isNotHasDataSize():Boolean{
           return refrload!!.isNotHasDataSize()
    }

    /**
     * 刷新/加载回调
     */
   override fun  onRefrshLoad(pageIndex:Int, pagerCount:Int){

   }
    override  open  fun getLayoutId ():Int {
        return R.layout.layout_fragmnet_base
    }

    override fun onSupportVisible() {
        // With isResumeoad set, each time the fragment becomes visible the list restarts from page
        // 1 with a LOADING state.
        if (isResumeoad){
            firstLoad()
        }
        super.onSupportVisible()
    }
    override fun onSupportInvisible() {
        super.onSupportInvisible()
    }
    /**
     * 设置显示的视图
     */
    fun  showView(callType:CallBackType) {
        if (mLoadService != null) {
            // Every state except SUCCESS is shown through OtherCallBack, with callType passed
            // along; SUCCESS switches to SuccessCallback, which shows the real content.
            var  type: Class<out Callback> =  OtherCallBack::class.java
            if (callType == CallBackType.SUCCESS){
                type= SuccessCallback::class.java
            }
            LoadSirUtil.postCallbackDelayed(mLoadService!!, type, callType, 0L)
        }
    }
    /**
     * 设置加载的数据
     */
      open   fun  setDataIndexSize(pageSize:Int, pIndex:Int, dataSize:Int, data:Any?) {
            // data is not used here; subclasses that override this can use it.
            refrload!!.setDataIndexSize(pageSize, pIndex, dataSize)
      }

      open fun refreshComplete(){
           refrload!!.finishRefreLoaded()
      }
    //轻提醒
    fun toast(mess:String ){
        if (context!=null){
            // Skips empty messages and the literal text "null", which is what a null value turned
            // into a string looks like.
            if (!TextUtils.isEmpty(mess)&&mess != "null") {
                AppUntil.toast(context!!, mess)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val refWatcher: RefWatcher? = Apps.refWatcher
        // Hands the destroyed fragment to LeakCanary's RefWatcher, if the application set one, so
        // a leak is reported if the fragment stays reachable.
        if (refWatcher != null) refWatcher.watch(this)

    }
}
