/*
 * Shows a list in a RecyclerView using caller-supplied lambdas to inflate bindings, bind items and
 * compare them, while AsyncListDiffer works out the changes between lists. submitList passes a new
 * list to the differ, which applies the resulting updates to this adapter, and both the item count
 * and binding read the differ's current list.
 */
package com.zenmevel.common_ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenmevel.common_ui.base.BaseBean

open class BaseDiffAdapter<T : BaseBean, V : ViewBinding>(
    private val onCreate: (ViewGroup) -> V,
    private val onBind: (ViewHolder<out V>, T, Int) -> Unit,
    private val onItemSame: ((T, T) -> Boolean),
    private val onContentSame: ((T, T) -> Boolean) = { old, bean -> old == bean }
) : RecyclerView.Adapter<ViewHolder<out V>>() {

    // Bound to this adapter, so the diffs it computes are dispatched here as item updates.
    private val mDiffer = AsyncListDiffer(this, DiffCallback())

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<V> {
        return ViewHolder(onCreate(parent))
    }

    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder<out V>,
        position: Int
    ) {
        val index = position % mDiffer.currentList.size
        onBind(holder, mDiffer.currentList[index], position)
    }

    fun submitList(list: List<T>) {
        mDiffer.submitList(list)
    }

    // Returns a copy, so edits only show once passed back through submitList.
    fun getDataList(): MutableList<T> {
        return mDiffer.currentList.toMutableList()
    }

    inner class DiffCallback : DiffUtil.ItemCallback<T>() {

        override fun areItemsTheSame(oldItem: T, newItem: T) =
            onItemSame(oldItem, newItem)

        override fun areContentsTheSame(oldItem: T, newItem: T) =
            onContentSame(oldItem, newItem)

    }

}
