/*
 * Feeds a RecyclerView a fixed list of labels, inflating test_item for each row and writing the
 * label at that position into its test_tv text view.
 */
package com.solmetec.appclient.test

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R

class TestAdapter():RecyclerView.Adapter<TestAdapter.MyViewHolder>(){

    val data:MutableList<String>
    init {
        data =  ArrayList<String>()
        // 0..18 is inclusive, giving 19 labels from position>>0 to position>>18.
        for (i in 0..18){
            data.add("position>>$i")
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item,parent,false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val title = data[position]
        holder.test_tv!!.text = title
    }

    override fun getItemCount(): Int {
        return data.size
    }

     class MyViewHolder(view:View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so binding only sets the text.
         */
        var test_tv:TextView? = view.findViewById(R.id.test_tv)

    }
}
