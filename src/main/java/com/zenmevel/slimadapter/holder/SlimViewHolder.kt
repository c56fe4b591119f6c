/*
 * A generic RecyclerView holder that caches child views by id, so repeated lookups skip
 * findViewById, and exposes a ViewInjector for chained binding.
 */
package com.zenmevel.slimadapter.holder

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * @description: 通用ViewHolder
 */
class SlimViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    constructor(parent: ViewGroup, @LayoutRes layoutRes: Int) : this(
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    )

    // 使用SparseArray做view缓存
    private val viewMap = SparseArray<View>()

    /**
     * The cast is unchecked, so a wrong V fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V = (viewMap[id]
        ?: itemView.findViewById<View>(id).apply { viewMap.put(id, this) }) as V

    val viewInjector = ViewInjector(this)

}
