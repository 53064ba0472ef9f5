/*
 * Shows a fixed list of SimpleRow pairs in a RecyclerView, one platform two-line item per row,
 * with the label on the upper line and the value on the lower one.
 */
package com.application.vin01.vin01.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.application.vin01.vin01.models.SimpleRow

class GibddBaseAdapter(private val context: Context, private val rows: List<SimpleRow>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The holder keeps no fields, so each bind looks up both TextViews again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = rows[position].label
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = rows[position].value
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount() = rows.size
}
