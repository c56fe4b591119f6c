/*
 * Shows a list of ColorBean entries in a RecyclerView, one color_picker_item row per entry with
 * its RoundView filled with the entry's packed ARGB color. A click on that view sends the row's
 * position and entry to the adapter's listener. The listener is passed into the holder at bind
 * time, so one set later reaches already bound rows only when they are bound again.
 */
package com.zenmevel.colorpicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenmevel.colorpicker.R
import com.zenmevel.colorpicker.listener.OnItemClickListener
import com.zenmevel.colorpicker.model.ColorBean
import net.csdn.roundview.RoundView

class ColorAdapter(
    private val dataList: List<ColorBean>
) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ColorViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.color_picker_item, parent, false)
        return ColorViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(
        holder: ColorViewHolder,
        position: Int
    ) {
        // Both calls run on every bind, so a recycled holder takes the new entry's color and
        // position before it is shown.
        holder.bindColor(dataList[position].color)
        holder.bind(position, listener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ColorViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val item: RoundView = itemView.findViewById(R.id.item_color)

        fun bind(
            position: Int,
            listener: OnItemClickListener?
        ) {
            item.setOnClickListener {
                listener?.onItemClick(position, dataList[position])
            }
        }

        fun bindColor(color: Int) {
            item.setBackgroundColor(color)
        }

    }

}
