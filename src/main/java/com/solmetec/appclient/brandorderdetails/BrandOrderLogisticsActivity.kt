/*
 * Shows the tracking history of one brand order's shipment. The courier bill number, courier
 * company and order code arrive as intent extras and are sent to ApiRepository. The reply fills
 * the courier name label, the number label and a RecyclerView of tracking entries, and the bill
 * number can also be copied to the clipboard.
 */
package com.solmetec.appclient.brandorderdetails

import android.content.ClipData
import android.content.ClipboardManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.baseac.BaseActivity
import com.solmetec.appclient.brandorderdetails.bean.BrandOrderLogisticsBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository

import kotlinx.android.synthetic.main.activity_brand_order_logistics.*

class BrandOrderLogisticsActivity : BaseActivity() {

    var courierBillNos = ""

    var courierCompany = ""

    var orderCode = ""

    var repository: ApiRepository? = null

    var dataList: MutableList<BrandOrderLogisticsBean.BrandOrderLogisticsListData>? = null

    var logisticsAdapter: BrandOrderLogisticsAdapter? = null

    var dataBean: BrandOrderLogisticsBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_order_logistics
    }

    // Order matters here: the extras and repository must be set before initData sends them, and
    // initView must create the adapter before initData's callback calls setListData on it.
    override fun initPust() {
        courierBillNos = intent.getStringExtra("courierBillNos")
        courierCompany = intent.getStringExtra("courierCompany")
        orderCode = intent.getStringExtra("orderCode")
        repository = ApiRepository.getInstance()
        initView()
        initData()
    }

    fun initView() {
        dataList = ArrayList()
        brand_order_logistics_re.layoutManager = LinearLayoutManager(this)
        // The adapter receives this same list object, so rows it appends later are also visible
        // through dataList.
        logisticsAdapter = BrandOrderLogisticsAdapter(this, dataList as ArrayList<BrandOrderLogisticsBean.BrandOrderLogisticsListData>)
        brand_order_logistics_re.adapter = logisticsAdapter

        brand_order_base_title_back.setOnClickListener {
            finish()
        }

        brand_order_logistics_copy.setOnClickListener {
            val cmb: ClipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the bill number taken from the intent, not the number returned in the
            // response.
            val mClipData = ClipData.newPlainText("courierBillNos", courierBillNos)
            cmb.setPrimaryClip(mClipData)
            toast("已复制")
        }


    }

    fun initData() {
        repository!!.getBrandOrderLoginstics(orderCode, courierBillNos, courierCompany, object:NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                // The response body is cast to the bean, and the label and list updates below all
                // read from it.
                dataBean = data.data as BrandOrderLogisticsBean?
                brand_order_logistics_name.text = dataBean!!.expName
                brand_order_logistics_num.text = dataBean!!.number
                logisticsAdapter!!.setListData(dataBean!!.list)
            }

            override fun onErr(url: String, data: ResponseData) {

            }

            override fun onFinish() {

            }

        })
    }

}
