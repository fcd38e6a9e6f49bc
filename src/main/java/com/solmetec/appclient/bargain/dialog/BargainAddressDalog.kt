/*
 * Bottom-anchored dialog that lists the user's addresses, lets one be picked and reports actions
 * through a CallBackListener. The main constructor gets the activity-scoped
 * BargainDialogViewmodel. onCreate binds the views, sizes the window, observes listData and
 * requests the list, and onDetachedFromWindow removes that observer. Adapter row taps update
 * selePosition. The confirm button sends callBack(2, 0, addressId, bargainGoodsId) and the add row
 * sends callBack(1, 1, null, null). upAddress requests the list again, and the result arrives
 * through the same observer.
 */
package com.solmetec.appclient.bargain.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.adapter.BargainAddressAdapter
import com.solmetec.appclient.bargain.adapter.BargainAddressListener
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.view.custlistview.MyListView

class BargainAddressDalog : Dialog, View.OnClickListener,BargainAddressListener {
    private var mContext: Context? =null

    private var listener:CallBackListener?=null
    private var address_dailog_lv:MyListView?=null
    private var address_dailog_rv_linear:LinearLayout?=null
    private var bargain_address_item_add:LinearLayout?=null
    private var addressAdapter:BargainAddressAdapter?=null
    private var selePosition:Int=0
    private var bargainGoodsId:String?=null

    private var viewModel:BargainDialogViewmodel?=null

    private var maxheight:Int=0

    private var noDataHeight:Int=0


    /**
     * onCreate dereferences viewModel, and only this constructor sets it, along with listener and
     * the two height limits.
     */
    constructor(context: FragmentActivity,bargainGoodsId:String?,listener: CallBackListener): super(context, R.style.ActionSheetDialogStyle) {
        this.mContext = context
        this.listener=listener
        maxheight = context.resources.getDimension(R.dimen.dimen_400px).toInt()
        noDataHeight =context.resources.getDimension(R.dimen.dimen_185px).toInt()
        this.bargainGoodsId=bargainGoodsId
        // ViewModelProviders.of(activity) returns the activity's instance, so listData is shared
        // with anything else in that activity using this view model.
        viewModel= ViewModelProviders.of(context)[BargainDialogViewmodel::class.java]
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bargain_address_dailog)
        // initsed must follow setContentView, because it looks views up in that layout, and must
        // precede upDataUi, because the observer writes into the adapter that initsed creates.
        initsed()
        val params = window!!.attributes
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height =FrameLayout.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setGravity(Gravity.BOTTOM)
        upDataUi()
        getList()
    }
    private fun getList(){
        viewModel!!.getAddressList()
    }
    private fun upDataUi(){
        // observeForever ignores lifecycle state, so updates arrive even when the activity is
        // stopped until onDetachedFromWindow removes the observer.
        viewModel!!.listData.observeForever(addressListObserver)
    }

    /**
     * The view model may post null when a response has no list; let skips it, so the adapter keeps
     * its previous rows.
     */
    var addressListObserver = Observer<List<AddressInfo>> { t -> t?.let { setAddressList(it) } }
    internal fun setAddressList(list:List<AddressInfo>){
        addressAdapter?.setList(list)
        addressAdapter?.notifyDataSetChanged()
    }

    /**
     * Only actionType 1 is handled; it stores the row for the confirm button and makes the adapter
     * redraw the selection.
     */
    override fun doAction(actionType: Int, position: Int, info: AddressInfo) {
        if(actionType==1) {
            selePosition = position
            addressAdapter?.setSelectPosi(position)
            addressAdapter?.notifyDataSetChanged()
        }
    }
    /**
     * Inflates the first count rows through the adapter, adds their measured heights plus
     * noDataHeight and caps the total at maxheight. With rows of 100 and noDataHeight 185, count 2
     * gives 385, and count 0 gives just noDataHeight.
     */
    fun setHeight(count:Int){

        var height:Int
        if (count>0){
            height=0
            for (i in 0 until count){
                val listItem = addressAdapter!!.getView(i, null, address_dailog_lv);
                // Both specs of 0 are MeasureSpec UNSPECIFIED, so each row reports its
                // unconstrained natural size.
                listItem.measure(0,0);  //计算listview的item的宽高
                height+=listItem.measuredHeight;
            }
            height+=noDataHeight
        }else{
            height=noDataHeight
        }
        if (height>maxheight){
            height=maxheight
        }
        // The container is looked up in initsed, so this needs onCreate to have run first.
        var params= address_dailog_rv_linear!!.layoutParams
        params.height=height
        address_dailog_rv_linear?.setLayoutParams(params)
    }
    override fun onClick(v: View) {
        when (v.id){
            R.id.bargain_address_dailog_cancel->dismiss()
            R.id.bargain_address_dailog_bnt->{
                // An empty list sends nothing; selePosition starts at 0, so without a tap the
                // first address's id is sent.
                if (addressAdapter!!.count > 0) {
                    val addressId: String? =
                        addressAdapter!!.getSeleItemId(selePosition)
                    listener?.callBack(2, 0, addressId, bargainGoodsId)
                }
            }
        }
    }
    fun initsed(){
        findViewById<ImageView>(R.id.bargain_address_dailog_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.bargain_address_dailog_bnt).setOnClickListener(this)
        address_dailog_lv =findViewById(R.id.bargain_address_dailog_lv)
        address_dailog_rv_linear=findViewById(R.id.bargain_address_dailog_rv_linear)

        addressAdapter = BargainAddressAdapter(mContext!!, this)
        address_dailog_lv?.setAdapter(addressAdapter)

        bargain_address_item_add= findViewById(R.id.bargain_address_item_add)
        bargain_address_item_add?.onNoDoubleClick {
            listener?.callBack(1, 1,null, null)
        }
    }

    /**
     * Removed here because observeForever never unregisters by itself.
     */
    override fun onDetachedFromWindow() {
        viewModel!!.listData.removeObserver(addressListObserver)
        super.onDetachedFromWindow()
    }
    fun upAddress(){
        getList()
    }
}
