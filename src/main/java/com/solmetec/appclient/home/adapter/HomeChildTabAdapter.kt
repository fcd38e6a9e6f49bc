/*
 * Adapts a list of home tabs to a RecyclerView and highlights the one at currentItemPosition. A
 * tap only reports the tab index to the registered listener. The highlight moves only when the
 * caller passes the new index to setCurrentItemPosition.
 */
package com.solmetec.appclient.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.home.bean.HomeTabData

/**
 * 类描述：  新版首页tab
 */
class HomeChildTabAdapter(
    private var datas: MutableList<HomeTabData>,
    private var mContext: Context
) : RecyclerView.Adapter<HomeChildTabHolder>() {
    private var currentItemPosition: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeChildTabHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_child_tab, parent, false)
        return HomeChildTabHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: HomeChildTabHolder, position: Int) {
        var itemData = datas[position] ?: return

        holder!!.txtTabTitle!!.text = itemData.name

        // The selected tab shows its underline at full opacity in bold. Other tabs hide the
        // underline and use 0.8 alpha, unbolded.
        if (currentItemPosition == position) {
            holder.viewLine!!.visibility = View.VISIBLE
            holder.txtTabTitle!!.alpha = 1f
            holder.txtTabTitle!!.paint.isFakeBoldText = true
        } else {
            holder.viewLine!!.visibility = View.GONE
            holder.txtTabTitle!!.alpha = 0.8f
            holder.txtTabTitle!!.paint.isFakeBoldText = false
        }

        holder.viewItemTab!!.setOnClickListener {

            if (listener != null) {
                // The index is captured when the row is bound. Nothing happens if no listener has
                // been set.
                listener!!.OnHomeChildTabItemClick(position)
            }
        }
    }

    fun setCurrentItemPosition(position: Int) {
        this.currentItemPosition = position
        // Every row is rebound, so the previously selected tab loses its highlight as well.
        notifyDataSetChanged()
    }

    private  var listener: HomeChildTabItemClickListener?=null
    fun setHomeChildTabItemClickListener(listener: HomeChildTabItemClickListener) {
        this.listener = listener
    }

    interface HomeChildTabItemClickListener {
        fun OnHomeChildTabItemClick(position: Int)
    }

}
