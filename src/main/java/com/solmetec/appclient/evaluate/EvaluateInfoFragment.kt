/*
 * Shows the details of one submitted evaluation and of the order it belongs to, and lets the user
 * delete it, call the seller or copy the order code. initView reads orderCode and type from the
 * arguments and gets the view model, and initData wires the buttons and registers observers. A
 * refresh load asks the view model for the evaluation, and the evaluate map passed to setPageInfo
 * fills the review views and then asks for the order details. The orderData, deleteStat and
 * shop-data observers then update the price, time and code fields, close the screen, or keep the
 * shop map.
 */
package com.solmetec.appclient.evaluate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.orderinfo.bean.OrderInfoDatas
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.custlistview.MyGridView
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

class EvaluateInfoFragment : CustomFragment(){
    private var datas: MutableMap<String, Any>? = null
    private var orderCode: String? = null
    private var type = 1
    private var viewModel: EvalyateViewModel? = null
    var orderInfo: OrderItemBean? = null
    private var shopData: Map<String, Any>? = null
    override fun setPageInfo(data: Any) {
        super.setPageInfo(data)
        // Only the nested "evaluate" map is kept, and every later read of review fields and of the
        // order code for requestOrderInfo goes through it.
        datas = (data as MutableMap<String, Any>)["evaluate"] as MutableMap<String, Any>
        if(datas!=null){
            setValueInfo()
        }
    }
    private fun setValueInfo(){
        var shop_name = requireView().findViewById<TextView>(R.id.evainfo_shopname)
        shop_name.text = "${datas!!["shopName"]}"
        val time = "${datas!!["createDate"]}"
        val allprice = requireView().findViewById<TextView>(R.id.evainfo_allprice)
        // Placeholder price, replaced by realPayAmountStr once setOrderData runs for the orderData
        // result.
        allprice.text = "￥0.00"
        val grade = "${datas!!["grade"]}"
        // The grade string is parsed twice, once for the label and once for the stars; for example
        // "3.5" gives 3.5 stars and the fourth label.
        setRatingStr(grade.toFloat())
        val rating = requireView().findViewById<MaterialRatingBar>(R.id.evainfo_rating)
        rating.rating = grade.toFloat()
        var content = "${datas!!["content"]}"
        // A missing content value becomes the text "null" through the template, and isStrNull
        // decides whether the label shows an empty string instead.
        if(AppUntil.isStrNull(content)){
            content = ""
        }
        val content_tv = requireView().findViewById<TextView>(R.id.evainfo_content)
        content_tv.text = content
        // Each URL in imgUrls becomes one grid cell that loads the image with a default
        // placeholder and, on tap, opens a preview of that single photo.
        val imgs = datas!!["imgUrls"] as MutableList<String>
        val gv = requireView().findViewById<MyGridView>(R.id.evainfo_gv)
       gv.adapter = object :BaselistAdapter<String>(context, imgs,R.layout.evaluate_img_item){
           override fun convert(viewHolder: BHelper?, item: String?, position: Int, itemCount: Int) {
               val item_img = viewHolder!!.getV<AppImageView>(R.id.evaluate_img_item_img)
               SimpleLoader.loadImage(item_img, item, R.mipmap.default_img4);
               viewHolder!!.itemView.onNoDoubleClick {
                   val mIntent = PhotoPreActiivty.previewPhoto(
                       context!!,
                       item!!,
                       0
                   );
                   startActivity(mIntent)
               }
           }
       }
        // The action buttons show only when isFirst is 0 and in24StartTime accepts createDate; for
        // example isFirst "1" always hides them.
        val isFirst = "${datas!!["isFirst"]}".toInt()
        val isDate = AppUntil.in24StartTime(time);
        val layout = requireView().findViewById<LinearLayout>(R.id.evainfo_bnts)
        if(isFirst==0&&isDate){
            layout.visibility = View.VISIBLE
        }else{
            layout.visibility = View.GONE
        }
        // Order details are requested here because requestOrderInfo needs the orderCode from datas.
        // The call in initData does nothing while datas is still null.
        requestOrderInfo()
    }

    /**
     * Maps the grade to one of five labels by upper bound, 1, 2, 3, 4 and 5, so 0 gets the first
     * label, 2.0 the second, and a value above 5 leaves the text empty.
     */
    private fun setRatingStr(rating:Float){
        var _str = ""
        if(rating<=1.0){
            _str = "非常差"
        }else if(rating<=2){
            _str = "较差"
        }else if(rating<=3){
            _str = "一般"
        }else if(rating<=4){
            _str = "较好"
        }else if(rating<=5){
            _str = "非常好"
        }
        val rating_str = requireView().findViewById<TextView>(R.id.evainfo_rating_str)
        rating_str.text = _str
    }

     fun deleteSuccess(){
        root().finish()
    }


    override fun getContentId(): Int {
       return R.layout.fragemnt_evainfo
    }

    override fun initView() {
        orderCode =  arguments?.getString("orderCode")
        type = arguments?.getInt("type",1) ?:1
        viewModel = AppUntil.obtainViewModel(this, EvalyateViewModel::class.java)
        super.initView()

    }
    /**
     * orderCode comes from the fragment arguments, so this needs initView to have run with an
     * orderCode argument.
     */
    private fun deleteEva(id:String){
        viewModel!!.deleteEvaluate(id,orderCode!!)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Enables loading on resume in the base class before its initData runs.
        setResumeoad(true)
        super.initData(savedInstanceState)
        setListener()
        // Does nothing on first load, because datas is still null until setPageInfo runs.
        this.requestOrderInfo()
        updataUi()
    }
    private fun updataUi(){
        setBaseUpdata(viewModel!!)
        viewModel!!.evaInfo.observe(this, Observer {
            setData(it!!)
        })
        viewModel!!.deleteStat.observe(this, Observer {
            // Only the value 1 counts as a successful delete.
            if(null!=it && it==1){
               deleteSuccess()
                // Resetting to 0 stops a later observer, which would receive the stored value,
                // from closing the screen again.
                viewModel!!.deleteStat.postValue(0)
            }
        })
        viewModel!!.orderData.observe(this, Observer {
            setOrderData(it)
        })
        viewModel!!.getShopData().observe(this, Observer {
            shopData = it
        })
    }

    /**
     * Fills the price, order time and order code views from the order inside the result, and keeps
     * that order for the call button.
     */
    fun setOrderData(it:OrderInfoDatas?){
        orderInfo = it!!.order
        val allPrice = orderInfo!!.realPayAmountStr
        val allprice = requireView().findViewById<TextView>(R.id.evainfo_allprice)
        allprice.text = "￥${allPrice}"
        val time = requireView().findViewById<TextView>(R.id.evainfo_time)
        time.text = "下单时间："+orderInfo!!.createTime
        val orderInfo_ = requireView().findViewById<TextView>(R.id.evainfo_orderinfo)
        orderInfo_.text = "订单编号："+orderInfo!!.orderCode
    }

    private fun setListener(){
        // The delete request uses idVal from the evaluation map, so a tap before setPageInfo has
        // run sends nothing.
        val bnt = requireView().findViewById<TextView>(R.id.evainfo_bnt)
        bnt.onNoDoubleClick {
            if(datas!=null){
                val idVal = datas!!["idVal"].toString()
                deleteEva(idVal)
            }
        }
        val callBnt = requireView().findViewById<LinearLayout>(R.id.evainfo_call)
        callBnt.onNoDoubleClick {
            // The call button does nothing until the orderData observer has stored an order.
            if(orderInfo!==null){
               val pho = orderInfo!!.sellerServerPhone
                showCallDialog(pho)
            }
        }
        val copyBnt = requireView().findViewById<TextView>(R.id.evainfo_copy)
        copyBnt.onNoDoubleClick {
            val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the orderCode taken from the arguments, not the one inside the evaluation
            // map.
            val clipData = ClipData.newPlainText("ordercode",orderCode)
            cmb.setPrimaryClip(clipData)
            toast("已复制")
        }
    }

    /**
     * Adds one sheet item per phone number, and tapping an item passes that number to
     * getPersionCall. A null list does nothing, and an empty list builds a sheet that is never
     * shown.
     */
    private fun  showCallDialog(pho: List<String>?) {
        if (pho != null){
            val bulid = ActionSheetDialog(context).builder();
            pho.forEach { p ->
                bulid.addSheetItem(
                    p,
                    ActionSheetDialog.SheetItemColor.BLACK,
                    ActionSheetDialog.OnSheetItemClickListener {
                        AppUntil.getPersionCall(context!!, p);
                    });
            }
            if (pho.size > 0) {
                bulid.show();
            }
        }

    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        super.onRefrshLoad(pageIndex, pagerCount)
        // Each refresh fetches the evaluation again with the orderCode and type taken from the
        // arguments.
        getEvaInfo()
    }

    private fun getEvaInfo(){
        viewModel!!.getEvaluateInfo(orderCode!!,type)
    }
    private fun requestOrderInfo(){
        if(datas!=null){
           val orderCodes = "${datas!!["orderCode"]}"
            viewModel!!.getOderinfo(orderCodes)
        }
    }
}
