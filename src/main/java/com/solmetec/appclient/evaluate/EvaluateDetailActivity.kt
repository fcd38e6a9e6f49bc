/*
 * Shows one evaluation in detail and lets the user delete it. toDetail passes a type and an id as
 * extras, which initPust reads back before it wires the views and observers in initView and asks
 * the view model for the detail. The evaluates LiveData feeds updateUi, which caches the bean and
 * fills the goods list, rating, text and up to three images. Deleting goes through a confirm
 * dialog and uses the cached bean's idVal and orderCode. The delete-state LiveData then closes the
 * loading dialog and either finishes the screen or shows a failure toast.
 */
package com.solmetec.appclient.evaluate

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.evaluate.adapter.EvaluateDetailAdapter
import com.solmetec.appclient.evaluate.viewmodel.EvaluateViewModel
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.DensityUtil
import com.solmetec.appclient.untils.ToastUtils
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.LoadingDialogUntil
import com.solmetec.applib.vo.BaseActivity
import com.solmetec.applib.widget.xrecyclerview.FullyLinearLayoutManager
import com.solmetec.applib.widget.xrecyclerview.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_evaluate_detail.*

class EvaluateDetailActivity : BaseActivity() {

    private var mAdapterEvaluates: EvaluateDetailAdapter? = null
    private val mDatasEvaluates = mutableListOf<GoodsComment>()
    private var viewModel: EvaluateViewModel? = null
    private var evaluateDetailBean: EvaluateDetailBean? = null
    private var id: String?=""
    private var type=0
    companion object{
        var TYPE_ORDER=1
            private set
        val TYPE_DEFAULT=0
        /**
         * Stores the arguments under the "type" and "id" keys that initPust reads, so both sides
         * must keep the same key names.
         */
        fun toDetail(type:Int,id:String,context:Context){
            val intent=Intent()
            intent.putExtra("type",type)
            intent.putExtra("id",id)
            intent.setClass(context, EvaluateDetailActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_evaluate_detail
    }

    override fun initPust() {

        // If the extras are missing, type stays 0 and id may be null; the id is then sent to the
        // view model as an empty string.
        try {
            type=intent.getIntExtra("type",0)
            id=intent.getStringExtra("id")
        }catch (e:Exception){

        }
        // The view model must exist before initView runs, because initView registers the observers
        // through safe calls that would silently skip a null view model.
        viewModel=AppUntil.obtainViewModel(this,EvaluateViewModel::class.java)
        // The observers are registered here, before getEvaluateDetail is called, so the screen is
        // already listening when the detail request starts.
        initView()
        viewModel?.apply {
            getEvaluateDetail(type,id?:"")
        }
        }
    private fun initView(){
        // Moves the top view down by the status bar height so it is not drawn under the status
        // bar.
        DensityUtil.setMargins(v_top_eva,0,AppUntil.getStatesHight(),0,0)
        mAdapterEvaluates= EvaluateDetailAdapter(mDatasEvaluates,this)
        recyv_eva_info?.adapter=mAdapterEvaluates
        recyv_eva_info?.setHasFixedSize(true)
        recyv_eva_info?.isNestedScrollingEnabled=false
        recyv_eva_info?.layoutManager=FullyLinearLayoutManager(this)
        // Draws a vertical-list divider between goods rows, with its thickness taken from the
        // dimen_15px resource.
        recyv_eva_info?.addItemDecoration(RecyclerViewDivider(this,LinearLayoutManager.VERTICAL,resources.getDimension(R.dimen.dimen_15px).toInt(),ContextCompat.getColor(this,R.color.divide_color_01)))
        vbtn_back?.onNoDoubleClick {
            this.finish()
        }
        txt_del_eva?.onNoDoubleClick {
            showTipDelDialog()
        }
        viewModel?.getEvaluates()?.observe(this, Observer {
               updateUi(it)
        })
        viewModel?.getDelEvaState()?.observe(this, Observer {
            // Closes the loading dialog that delEvaOperation opened, whatever the outcome; only a
            // value of exactly 1 counts as success, and null or any other value shows the failure
            // toast.
            LoadingDialogUntil.get(this).cancelDialog()
            if(it!=null&&it==1){
              delSuccess()
            }else{
                ToastUtils.showMessage("删除失败，请稍后再试~")
            }
        })
    }

    private fun delSuccess(){
        ToastUtils.showMessage("删除评价成功！")
      finish()
    }
    private fun showTipDelDialog(){
        var dialog:BackDialog= BackDialog(this,object :BackDialog.BackListener{
            override fun back(type: Int) {
                // Only callback type 2 runs the delete; any other type leaves the evaluation
                // untouched.
                if(type==2){
                    delEvaOperation()
                }
            }

        },"删除后不可恢复，是否确认删除?","否","是")
        dialog?.show()
    }
    private fun delEvaOperation(){
        // Deleting needs the bean cached by updateUi; a tap before the detail arrives does nothing
        // and opens no loading dialog.
        if(evaluateDetailBean==null) return
        LoadingDialogUntil.get(this).showDialog()
        viewModel?.apply {
            deleteEvaluate(evaluateDetailBean!!.idVal?:"",evaluateDetailBean!!.orderCode?:"")
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a loading dialog that may still be showing if the activity closes while a
        // delete is in flight.
        LoadingDialogUntil.get(this).cancelDialog()
    }
    // A null detail leaves the screen and the cached bean unchanged.
    private fun updateUi(data:EvaluateDetailBean?){
        if(data!=null){
            evaluateDetailBean=data
            val bean=evaluateDetailBean
            bean?.apply {
                // Only a non-empty goods list replaces the adapter rows; a null or empty list
                // keeps whatever rows were shown before.
                if(!evaluateGoodsList.isNullOrEmpty()){
                    mDatasEvaluates.clear()
                    mDatasEvaluates.addAll(evaluateGoodsList!!)
                    mAdapterEvaluates?.notifyDataSetChanged()
                }
                ratbar_detail_shop_aattitude.rating=grade.toFloat()
                txt_shop_eva_stat.text= getGraDescribe()
                // Empty or null content shows a fixed placeholder text instead.
                if(content.isNullOrEmpty()){
                    txt_shop_ev_content.text="此用户没有填写评价"
                }else{
                    txt_shop_ev_content.text=content
                }
                // With no images, all three slots become GONE so they take no space. Otherwise all
                // three are first set INVISIBLE, and the loop reveals one slot per URL. For
                // example, two URLs show slots one and two, and slot three stays invisible but
                // still takes space. URLs past the third get no slot.
                if(imgUrls.isEmpty()){
                    img_shop_ev_one?.visibility= View.GONE
                    img_shop_ev_two?.visibility= View.GONE
                    img_shop_ev_three?.visibility= View.GONE
                }else{
                    img_shop_ev_one?.visibility= View.INVISIBLE
                    img_shop_ev_two?.visibility= View.INVISIBLE
                    img_shop_ev_three?.visibility= View.INVISIBLE
                    imgUrls.forEachIndexed { index, s ->
                        if(index==0){
                            img_shop_ev_one?.visibility= View.VISIBLE
                            SimpleLoader.loadImage(img_shop_ev_one,s,R.mipmap.default_img4)
                            img_shop_ev_one?.onNoDoubleClick {
                                // The preview gets the full URL list, including any URLs past the
                                // third, and opens at this slot's index.
                                var mIntent=PhotoPreActiivty.previewPhotos(this@EvaluateDetailActivity,imgUrls,0)
                                startActivity(mIntent)
                            }
                        }else if(index==1){
                            img_shop_ev_two?.visibility= View.VISIBLE
                            SimpleLoader.loadImage(img_shop_ev_two,s,R.mipmap.default_img4)
                            img_shop_ev_two?.onNoDoubleClick {
                                var mIntent=PhotoPreActiivty.previewPhotos(this@EvaluateDetailActivity,imgUrls,1)
                                startActivity(mIntent)
                            }
                        }else if(index==2){
                            img_shop_ev_three?.visibility= View.VISIBLE
                            SimpleLoader.loadImage(img_shop_ev_three,s,R.mipmap.default_img4)
                            img_shop_ev_three?.onNoDoubleClick {
                                var mIntent=PhotoPreActiivty.previewPhotos(this@EvaluateDetailActivity,imgUrls,2)
                                startActivity(mIntent)
                            }
                        }
                    }
                }
            }
        }
    }
}
