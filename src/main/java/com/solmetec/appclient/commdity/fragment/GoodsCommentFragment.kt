/*
 * Shows a product's comment filter tags and a paged list of comments, with loading, empty and
 * error states. newInstance stores shopId, goodsId and shopType in the arguments. initView creates
 * the view model and its observers, and initData reads the arguments, sets up both adapters and
 * requests the comment types. When the types arrive, the tags are filled and page 1 is requested
 * with the current gradeLevel and type filters. Picking a tag changes that filter pair and starts
 * again at page 1, while onRefrshLoad asks for the next page. The shared pageIndex decides whether
 * a result replaces or extends mDataComments, so it must be reset to 1 before any fresh query.
 */
package com.solmetec.appclient.commdity.fragment

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.commdity.adapter.CommentsFlowTagAdapter
import com.solmetec.appclient.commdity.adapter.GoodsCommentAdapter
import com.solmetec.appclient.commdity.bean.CommentType
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.commdity.bean.GoodsCommentsData
import com.solmetec.appclient.commdity.viewmodel.GoodsCommentViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.flowlayout.FlowTagLayout
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.appclient.constance.ConstanceParent

/**
 * 详情：商品评论
 * 一级
 * 1.  初始化 商品评论的类型（好评、中评、差评、有图、追评）
 * 2.  切换注意状态改变
 * 3.  加载商品的评价集合、第一次与切换的时候需要清空
 */
class GoodsCommentFragment : CustomFragment(), CommentsFlowTagAdapter.TagSelectListener {

    /**
     * Keeps the last non-null comment-type data received from the view model.
     */
    private var commentType:CommentType?=null
    private var mAdapterCommentTypes: CommentsFlowTagAdapter? = null //商品详情评论类型适配器
    private var mAdapterComments: GoodsCommentAdapter? = null //商品评论内容的适配器
    /**
     * Starts at 0, which matches the default filters of -1 and -1, so tapping tag 0 first does
     * nothing.
     */
    private var selectPosition = 0
    /**
     * This same list object is handed to GoodsCommentAdapter, so it is only ever cleared or
     * appended to and never reassigned; otherwise the adapter would keep showing the old list.
     */
    private val mDataComments: MutableList<GoodsComment> = mutableListOf() //商品评论数据
    private var viewModel: GoodsCommentViewModel? = null
    // 检索条件
    private var pageIndex = 1
    /**
     * A page shorter than this size is taken as the last one and turns off load more.
     */
    private var pageSize = 12
    private var goodsId: String? = ""
    private var shopId: String? = ""
    private var shopType: Int? = 0
    /**
     * Sent with type on every list request; onItemTagSelect rewrites the pair.
     */
    private var gradeLevel: Int? = -1 // 默认传-1
    private var type = -1  //默认传-1   0-有图
    override fun getContentId(): Int {
        return R.layout.frag_goods_evaluate
    }

    override fun getStatRootId(): Int {
        return R.id.refrload
    }

    override fun initView() {
        super.initView()
        setNeedFisrtLoad(false)
        // Creates the view model that initData and every later request reach through ?., so a
        // missing view model would skip the requests without any error.
        initViewModel()
        refrload?.setIsFresh(false)
    }
    override fun setCustomset() {

    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initViewData()
        // The !! calls expect newInstance to have supplied the arguments; shopType read through
        // getInt becomes 0 if its key is missing.
        viewModel?.getGoodsCommentTypes(shopId!!,shopType!!,goodsId!!)
    }

    private fun initViewModel() {
        viewModel = AppUntil.obtainViewModel(this, GoodsCommentViewModel::class.java)
        // The observers are tied to this fragment's lifecycle, so the results are only delivered
        // while it is active.
        viewModel?.getGoodCommentType()?.observe(this, Observer<CommentType> {
               setGoodsCommentTypes(it)
        })
        viewModel?.getGoodComments()?.observe(this, Observer<GoodsCommentsData> {
               setGoodsCommentLs(it?.dataList)
        })
        viewModel?.getErrData()?.observe(this, Observer<ResponseData> {
              onNetError(it)
        })
    }

    /**
     * Errors are matched by request URL, and only the type and list endpoints switch to the error
     * view; any other URL is ignored.
     */
    private fun onNetError(data: ResponseData?) {
        when(data?.url){
            "${ConstanceParent.BASE_URL}/client/evaluate/getGradeData"->{
                showView(CallBackType.ERROR)
            }
            "${ConstanceParent.BASE_URL}/client/evaluate/list4CustomAndGoods"->{
                showView(CallBackType.ERROR)
            }
        }
    }

    /**
     * A null result shows the empty view; otherwise the tags are filled and page 1 is loaded with
     * whatever filters are currently set.
     */
    private fun setGoodsCommentTypes(data: CommentType?){
        showView(CallBackType.SUCCESS)
        if (data!=null){
              this.commentType = data
            mAdapterCommentTypes?.data = data?.toArray()
            mAdapterCommentTypes?.notifyDataSetChanged()
            pageIndex = 1
            showView(CallBackType.LOADING)
            viewModel?.getGoodsCommentLs(shopId!!,shopType!!,goodsId!!,gradeLevel!!,type,pageIndex,pageSize)
        }else{
            showView(CallBackType.EMPTY)
        }
    }

    private fun setGoodsCommentLs(data: List<GoodsComment>?) {
        showView(CallBackType.SUCCESS)
        // An empty page shows the empty view only on page 1; on later pages the list already on
        // screen stays and load more is turned off.
        if (data==null || data.isNullOrEmpty()){
            refrload!!.setDataIndexSize(pageSize, pageIndex, 0)
            if (pageIndex==1){
                showView(CallBackType.EMPTY)
            }else{
                refrload?.setIsLoadMore(false)
            }
            return
        }

        // Page 1 replaces the list, and later pages extend it; for example, page 2 with 12 items
        // grows the list from 12 to 24.
        if (pageIndex==1){
            mDataComments?.clear()
            mDataComments?.addAll(data)
        }else{
            mDataComments?.addAll(data)
        }

        mAdapterComments!!.notifyDataSetChanged()
        // With a pageSize of 12, a page of 12 keeps load more on, while a page of 7 turns it off.
        if (data.size < pageSize) {
            refrload?.setIsLoadMore(false)
        } else {//能够加载更多
            refrload?.setIsLoadMore(true)
        }
        refrload!!.setDataIndexSize(pageSize, pageIndex, data.size)
    }

    private fun initViewData() {
        // These argument keys must match the ones written in newInstance.
        goodsId = arguments?.getString("goodsId")
        shopId = arguments?.getString("shopId")
        shopType = arguments?.getInt("shopType")
        /**
         * 评论类型适配器
         */
        mAdapterCommentTypes = CommentsFlowTagAdapter(context!!)
        view!!.findViewById<FlowTagLayout>(R.id.ftl_goods_detail_comment_types).setAdapter(this.mAdapterCommentTypes)
        // Makes this fragment receive tag taps through onItemTagSelect.
        mAdapterCommentTypes?.listener = this
        /**
         * 商品评论
         */
        mAdapterComments = GoodsCommentAdapter(context!!,mDataComments)
        view!!.findViewById<RecyclerView>(R.id.recyv_goods_detail_comments)?.setAdapter(mAdapterComments)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyv_goods_detail_comments)?.setLayoutManager(layoutManager)
    }

    /**
     * The page number comes from this fragment's own pageIndex counter; the index and pagerCount
     * arguments are not used.
     */
    override fun onRefrshLoad(index: Int, pagerCount: Int) {
        pageIndex++
        viewModel?.getGoodsCommentLs(shopId!!,shopType!!,goodsId!!,gradeLevel!!,type,pageIndex,pageSize)
    }

    /**
     * Tag 0 clears both filters, tag 1 sets type 0, and tags 2 to 4 set gradeLevel to 0, 1 and 2.
     * A position outside 0 to 4 keeps the previous filters but still reloads.
     */
    override fun onItemTagSelect(position: Int) {
        try {
            // Tapping the tag that is already selected neither reloads nor changes the selection.
            if (position == selectPosition) return

            mAdapterCommentTypes?.updateSelectPosition(position)
            selectPosition = position
            when (selectPosition) {
                0 -> {
                    gradeLevel = -1
                    type = -1
                }
                1 -> {
                    gradeLevel = -1
                    type = 0
                }
                2 -> {
                    gradeLevel = 0
                    type = -1
                }
                3 -> {
                    gradeLevel = 1
                    type = -1
                }
                4 -> {
                    gradeLevel = 2
                    type = -1
                }
            }
            // Resets to page 1 so that setGoodsCommentLs clears the comments loaded under the old
            // filter.
            pageIndex = 1
            showView(CallBackType.LOADING)
            viewModel?.getGoodsCommentLs(shopId!!,shopType!!,goodsId!!,gradeLevel!!,type,pageIndex,pageSize)

        } catch (e: Exception) {

            // Any exception, such as a missing id failing at !!, is caught here and shows the
            // error view.
            showView(CallBackType.ERROR)
        }
    }

    companion object {
        /**
         * Writes shopId, goodsId and shopType under the keys that initViewData reads back.
         */
        fun newInstance(shopId: String,goodId: String,shopType: Int): GoodsCommentFragment {
            var args = Bundle()
            args.putString("shopId",shopId)
            args.putString("goodsId",goodId)
            args.putInt("shopType",shopType)
            var fragment = GoodsCommentFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

}
