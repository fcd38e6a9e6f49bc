/*
 * Runs the order review screen, where the order passed in the arguments supplies the goods rows
 * shown by CommitEvaAdapter. The adapter calls toSelect when a photo is added to a row. The picked
 * image goes through onActivityResult to the view model's upload, and the URL comes back on
 * evaUpPath to be written into the adapter at the remembered row and slot. The submit button sends
 * the adapter's collected data through upEvaluateInfo. The screen finishes when evaStat reports 1,
 * or through keyback, which asks first if anything was entered.
 */
package com.solmetec.appclient.evaluate

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.evaluate.adapter.CommitEvaAdapter
import com.solmetec.appclient.order.bean.OrderGoodsBean
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.loadsir.callback.CallBackType
import com.luck.picture.lib.PictureSelector
import com.solmetec.applib.until.PhotoSelects
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import androidx.lifecycle.Observer

class CommitEvaFragment : ListFragment<OrderGoodsBean>() {

    private var orderinfo: OrderItemBean? =null
    private var viewModel: EvalyateViewModel? = null
    private var commitEvaType: Int? = 0 //评价类型
    private var orderCode: String? = null //订单编号
    private var goodsNames: String? = null
    private var loacal:LocalMedia?=null

    /**
     * The review type is 1 for orders of type OrderTypes.NOG and 0 for any other type, including a
     * null order. It is passed to both the adapter and upEvaluateInfo.
     */
    fun setExtra() {
        orderCode = orderinfo?.orderCode
        goodsNames = orderinfo?.goodsNamesListStr
        this.orderinfo=orderinfo
        if (orderinfo?.orderType == OrderTypes.NOG.code) {
            commitEvaType =1
        } else {
            commitEvaType = 0
        }
    }

    override fun getContentId(): Int {
        return R.layout.fragment_commiteva
    }

    override fun initView() {
        // The arguments must carry an OrderItemBean under "orderinfo", or the cast throws. These
        // fields must be filled before initAdapter runs, because it dereferences orderinfo and
        // commitEvaType with !!.
        orderinfo= arguments?.getSerializable("orderinfo") as OrderItemBean
        setExtra()
        viewModel = AppUntil.obtainViewModel(this, EvalyateViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<TextView>(R.id.commiteva_bnt).onNoDoubleClick {
            upInfo()
        }
        updataUi()
        // Every row comes from the order itself, so refresh and load-more are switched off and the
        // success view is shown without any request.
        refrload!!.setIsFresh(false)
        refrload!!.setIsLoadMore(false)
        showView(CallBackType.SUCCESS)
    }


    override fun initAdapter(): BaseRvAdapter<OrderGoodsBean> {
        val adapter = CommitEvaAdapter(requireContext(), commitEvaType!!, orderinfo!!.getGoodsLists(), this)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).adapter = adapter
        return adapter
    }


    /**
     * Only the first URL is used. loacal was set in onActivityResult before the upload started, so
     * the result is paired with the most recent pick. The payload string goes to the adapter's
     * partial rebind of that row.
     */
    fun upEvaluateImgOk( imgUrls: List<String>) {
        (mAdapter as CommitEvaAdapter).onActivityResult(itemPosition, imgPosition, imgUrls[0],loacal!!)
        mAdapter?.notifyItemChanged(itemPosition, "notifyItemImg")
    }


    /**
     * Row and image slot of the pick in progress. toSelect sets them, and they are read when the
     * pick or the upload returns; both stay -1 until the first pick.
     */
    private var itemPosition: Int = -1
    private var imgPosition: Int = -1

    fun evaluateSuccess() {
        root().finish()
    }

    /**
     * select is handed to the picker as media already chosen, so the gallery opens with it marked.
     */
    fun toSelect(itemPosition: Int, imgPosition: Int, select: List<LocalMedia>) {
        this.imgPosition = imgPosition
        this.itemPosition = itemPosition
        // One image at a time. The request code must match the check in onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(PhotoSelects.GLIDE_ENGINE)
            .maxSelectNum(1)
            .imageSpanCount(3)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .isCamera(true)
            .compress(true)
            .selectionMedia(select)
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.evaUpPath.observe(this, Observer { imgUrls ->
            upEvaluateImgOk( imgUrls!!)
        })

        // Only the value 1 closes the screen; null and any other value leave it open.
        viewModel!!.evaStat.observe(this, Observer {
            if (it != null) {
                if (it == 1) {
                    evaluateSuccess()
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {//相册
            try {
                val selectpaths = PictureSelector.obtainMultipleResult(data) //返回多个图片选择回调
                // The first picked file is uploaded, using the compressed copy when compression
                // produced one and the original path otherwise. An empty result instead removes
                // the slot at the stored row and image index.
                if (selectpaths != null && selectpaths.size > 0) {
                    loacal = selectpaths[0]
                    toOssPath(if (loacal!!.isCompressed && !loacal!!.compressPath.isNullOrEmpty()) loacal!!.compressPath else loacal!!.path)//图片
                } else {
                    (mAdapter as CommitEvaAdapter).remove(itemPosition, imgPosition)
                    mAdapter?.notifyItemChanged(itemPosition, "removeItemImg")
                }


            } catch (e: Exception) {

            }

        }
    }

    private fun toOssPath(path: String) {
        viewModel!!.upEvaluateImg(path)
    }





    private fun upInfo() {
        // orderCode comes from the order argument and must be non-null here.
        val map = (mAdapter as CommitEvaAdapter).getNetData(orderCode!!)
        viewModel!!.upEvaluateInfo(commitEvaType!!, map)


    }


    fun keyback() {
        val isEdit = (mAdapter as CommitEvaAdapter).isHasContent()
        if (isEdit) {
           BackDialog(requireContext(), object : BackDialog.BackListener {
                // Only a callback with type 2 finishes the screen; any other choice keeps the
                // edits.
                override fun back(type: Int) {
                    if (type == 2) {
                        back()
                    }
                }


            },"内容还未提交，返回后内容将删除","否","是").show()
        } else {
            back()
        }
    }


    /**
     * Drops the order, the view model and the picked media so they are not held past the view.
     */
    override fun onDestroyView() {
        orderinfo = null
        viewModel = null
        orderCode = null
        loacal=null
        super.onDestroyView()
    }

    fun back() {
        root().finish()
    }

}
