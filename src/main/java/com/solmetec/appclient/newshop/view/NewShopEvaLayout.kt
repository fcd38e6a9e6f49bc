/*
 * Shows a shop's rating summary and review list from a map, and opens ShopEvaActiivty from the
 * "all" button. setShopInfo stores the map that the button later reads for shopId, grade and
 * count. setShopType picks the numeric type passed along as a string extra.
 */
package com.solmetec.appclient.newshop.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.adapter.NewStoreEvaAdapter
import com.solmetec.appclient.shopeva.ShopEvaActiivty

import kotlinx.android.synthetic.main.newshop_eva_layout.view.*

class NewShopEvaLayout : LinearLayout {
    // Kept so that toStoreEva can read the same map after setShopInfo; while it is null the button
    // does nothing.
    var shopinfo :Map<String,Any?> ? = null
    private var evaAdapter: NewStoreEvaAdapter?=null
    // Holds 0 for beverage shops and 10 otherwise, as set by setShopType.
    var shopType=0
    constructor(context: Context, attrs:AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.newshop_eva_layout,this)
        this.evaAdapter=NewStoreEvaAdapter(context)

        this.newshop_eva_rv.layoutManager=LinearLayoutManager(context)
        this.newshop_eva_rv.adapter=this.evaAdapter

        this.newshop_eva_all.setOnClickListener{
            toStoreEva()
        }
    }

    /**
     * 跳转评价页
     */
    private fun toStoreEva(){
        // Every extra goes out as a string; missing keys are sent as "null".
        if(shopinfo!=null){
            val evaGrad= shopinfo!!["grade"].toString()
            val evaCount=shopinfo!!["evaluateCount"].toString()
            val shopId =shopinfo!!["shopId"].toString()
            val evaIntent= Intent(context, ShopEvaActiivty::class.java)
            evaIntent.putExtra("shopId",shopId)
            evaIntent.putExtra("evaGrad",evaGrad)
            evaIntent.putExtra("evaCount",evaCount)
            evaIntent.putExtra("shopType",shopType.toString())
            context.startActivity(evaIntent)
        }
    }


    fun setShopInfo(shopinfo: Map<String, Any?>?) {
        this.shopinfo=shopinfo
        this.shopinfo?.let{
            // evaluateCount must parse as a Long, so a missing key ("null") throws.
            val evaluateCount=it["evaluateCount"].toString().toLong()
            this.newshop_eva_count.text="${evaluateCount}"
            var ratnum=0f
            // Grade is parsed only when there is at least one review, so shops with no reviews
            // show 0.0 even if grade is absent.
            if(evaluateCount>0){
                val grad=it["grade"].toString()
                ratnum=grad.toFloat()
            }
            this.newshop_eva_rating_count.text="${ratnum}"
            this.newshop_eva_rating.rating=ratnum
            val evaluates= it["evaluates"]
            if(evaluates!=null){
                // The value must be a list of maps, or the cast throws; the adapter then uses this
                // list itself.
                val evas= evaluates as MutableList<Map<String, Any>>
                this.evaAdapter!!.list=evas

                this.evaAdapter!!.notifyDataSetChanged()
                // An empty list and a missing list both end up showing the placeholder and hiding
                // the list and the "all" button.
                if(evas.size>0){
                    setIsVisi(View.VISIBLE,View.GONE,View.VISIBLE)
                }else{
                    setIsVisi(View.GONE,View.VISIBLE,View.GONE)
                }
            }else{
                setIsVisi(View.GONE,View.VISIBLE,View.GONE)
            }
        }

    }
    // Arguments in order: review list, empty placeholder, "all" button.
    private fun setIsVisi(indexVis:Int,noIndexVis:Int,allVis:Int){

        this.newshop_eva_rv.visibility=indexVis
        this.newshop_eva__no.visibility=noIndexVis
        this.newshop_eva_all.visibility=allVis
    }

    fun setShopType(isBeverage: Boolean) {

        if(isBeverage){
            this.shopType=0
        }else{
            this.shopType=10
        }
    }

}
