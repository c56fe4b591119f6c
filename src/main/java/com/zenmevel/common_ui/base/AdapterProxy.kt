/*
 * Keeps a list of items next to a RecyclerView adapter and its layout managers, so callers edit
 * the list and then tell the adapter what changed. The list methods only change the list. The
 * adapter hears nothing until attachData or a notify method is called. adapter and the three
 * layout managers are lateinit, so each must be assigned before it is read.
 */
package com.zenmevel.common_ui.base

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenmevel.slimadapter.SlimAdapter
import java.util.NoSuchElementException

open class AdapterProxy<V : RecyclerView.Adapter<*>, T : Any> {

    val list by lazy { ArrayList<T>() }
    operator fun get(index: Int): T = list[index]
    fun add(item: T) = list.add(item)
    /**
     * Null or empty input leaves the list as it is and returns null instead of a Boolean, through
     * addItems.
     */
    fun addAll(items: List<T>?) = list.addItems(items)
    fun set(index: Int, item: T) {
        list.set(index, item)
    }
    fun removeAt(index: Int): T = list.removeAt(index)
    fun removeLast() {
        // An empty list gets this explicit NoSuchElementException, not an index error from
        // removeAt(-1).
        if (list.isEmpty()) throw NoSuchElementException("List is empty.")
        list.removeAt(list.lastIndex)
    }
    fun clear() = list.clear()
    val size: Int get() = list.size

    lateinit var adapter: V
    var position = 0

    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager

    fun attachData() {
        // A SlimAdapter gets the list itself. Any other adapter gets no data, only a full
        // notifyDataSetChanged.
        if (adapter is SlimAdapter) {
            (adapter as SlimAdapter).setDataList(list)
        } else
            adapter.notifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int) =
            adapter.notifyItemChanged(position)

    fun notifyItemInserted(position: Int) =
            adapter.notifyItemInserted(position)

    fun notifyItemRemoved(position: Int) =
            adapter.notifyItemRemoved(position)

    fun notifyItemRangeChanged(start: Int, count: Int) =
            adapter.notifyItemRangeChanged(start, count)

    fun notifyDataSetChanged() =
            adapter.notifyDataSetChanged()

}
