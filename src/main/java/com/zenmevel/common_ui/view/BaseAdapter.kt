/*
 * RecyclerView adapter over its own list: onCreate builds each binding, and onBind fills it,
 * running with the adapter as receiver so it can reach the data.
 */
package com.zenmevel.common_ui.view

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 基础适配器
 */
@Suppress("DEPRECATION")
open class BaseAdapter<T : Parcelable, V : ViewBinding>(
    private val list: ArrayList<T>,
    private val onCreate: (ViewGroup) -> V,
    private val onBind: BaseAdapter<T, V>.(holder: ViewHolder<out V>, item: T, position: Int) -> Unit
) : RecyclerView.Adapter<ViewHolder<out V>>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder<V> = ViewHolder(onCreate(parent))

    override fun getItemCount(): Int = list.size

    /**
     * Position is taken modulo the list size, so an index past the end wraps: position 5 with 3
     * items binds index 2.
     */
    override fun onBindViewHolder(holder: ViewHolder<out V>, position: Int) = onBind(
        holder,
        list[position % list.size],
        position
    )

    fun getDataList() = list

    fun setDataList(data: List<T>) {
        // Contents are replaced in place, then every row is redrawn, since no finer change
        // notification is sent.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

}
