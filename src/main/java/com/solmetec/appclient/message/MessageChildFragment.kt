/*
 * Lists one category of messages, chosen by the mess_type argument, with paging and deletion
 * backed by MessViewModel. initAdapter and getItemBind pick the row layout and binder from the
 * category, and onRefrshLoad sends it with each page request. LiveData observers refresh the list
 * after a read mark or a delete, and the row holders call back into setIsRead, deleteOne and
 * getIsLast.
 */
package com.solmetec.appclient.message

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.IItemType

class MessageChildFragment : ListFragment<Map<String, Any>>() {
    private var viewModel: MessViewModel? = null
    private var mess_type=""

    fun setIsReadOk(){
        resetRefrLoad()
    }

    override fun initAdapter(): BaseRvAdapter<Map<String, Any>> {
        val adapter = BaseRvAdapter.Builder<Map<String, Any>>()
            .item(R.layout.message_child_itemone)
            .item(R.layout.message_child_itemtwo)
            .item(R.layout.message_child_itemthree)
            .item(R.layout.message_child_itemfour)
            .type(object :IItemType<Map<String,Any>>{
                override fun type(data: Map<String, Any>, position: Int): Int {
                    // Only mess_type is consulted, so every row gets the same type;
                    // customer_coupon and any unlisted category both give 4.
                    if(mess_type =="customer_order") return 1
                    else if(mess_type =="customer_activity") return 2
                    else if(mess_type =="customer_system") return 3
                    else return 4
                }
            }).bind(getItemBind())
        return   BaseRvAdapter(adapter,requireView().findViewById(R.id.baselist_rv))
    }

    override fun getItemBind(): IItemBind<Map<String, Any>>? {
        if (mess_type=="customer_order")return MessageChildOneHolder(this)
        else if (mess_type=="customer_activity")return MessageChildTwoHolder(this)
        else if (mess_type=="customer_system")return MessageChildThreeHolder(this)
        else if (mess_type=="customer_coupon")return MessageChildFourHolder(this)
        else return super.getItemBind()
    }

    override fun initView() {
        // Set before super.initView so that mess_type and viewModel already hold during base
        // setup; a missing argument falls back to customer_system.
        mess_type = arguments?.getString("mess_type") ?: "customer_system"
        viewModel = AppUntil.obtainViewModel(this, MessViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!,R.color.app_main_dis))
        upDataUi()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.setIsReadOk().observe(this, Observer {
            if (it != null && it==1){
                setIsReadOk()
                // Resetting the flag to 0 stops the refresh from repeating, since LiveData replays
                // its latest value to a new observer.
                viewModel!!.setIsReadOk().postValue(0)
            }
        })
        viewModel!!.getValues().observe(this, Observer {
            setList(it!!)
        })
        viewModel!!.getDelete().observe(this, Observer {
            if (it!=null && it==1)resetRefrLoad()
        })
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getMessageChildInfo(pageIndex, pagerCount,mess_type)
    }

    fun setIsRead(idVal:String){
        viewModel!!.setIsRead(idVal)
    }

    fun deleteAll(){
        // Clear-all sends the category with an empty id, and deleteOne sends an empty category
        // with the id, so getDeleteMess gets exactly one of the two.
        deleteToast("清除消息记录将无法恢复，是否确认?",mess_type,"")
    }
    fun deleteOne(oneMessId:String){
        deleteToast("清除消息将无法恢复，是否确认?","",oneMessId)
    }

    private fun deleteToast(mess:String,deleteType:String,oneMessId:String){
        BackDialog(context!!, object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only a callback type of 2 sends the delete request; any other value leaves the
                // messages untouched.
                if (type==2)viewModel!!.getDeleteMess(deleteType,oneMessId)
            }
        },mess, "否","是").show()
    }

    fun getIsLast(): Boolean {
        // Without a refresh-load helper this reports false, so the holders show no end-of-list
        // footer.
        return getRefrload()?.isNotHasDataSize() ?: false
    }


}
