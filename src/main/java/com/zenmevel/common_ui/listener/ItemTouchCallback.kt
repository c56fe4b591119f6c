/*
 * Adds drag-to-reorder and swipe handling to a RecyclerView backed by a BaseAdapter.
 * ItemTouchCallback stores optional lambdas, which are set through builder functions with the same
 * names as the callbacks. Each override runs its lambda if one is set. Otherwise the move and
 * swipe overrides edit adapter.getDataList() and notify the adapter, and the select and clear
 * overrides defer to the base class. attachToTouch builds the callback, runs the listener block on
 * it, and attaches a new ItemTouchHelper to the receiving RecyclerView.
 */
package com.zenmevel.common_ui.listener

import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenmevel.common_ui.view.BaseAdapter
import java.util.Collections

class ItemTouchCallback<T : BaseAdapter<out Parcelable, out ViewBinding>>(
    private val adapter: T,
    private val isDragEnabled: Boolean = true,
    private val isSwipeEnabled: Boolean = true
) : ItemTouchHelper.Callback() {

    /**
     * Each lambda is null until its setter runs, and a null lambda makes the matching override use
     * its default path.
     */
    private var _getMovementFlags: ((RecyclerView, RecyclerView.ViewHolder) -> Int)? = null
    private var _onMove: ((Int, Int) -> Unit)? = null
    private var _onSwiped: ((RecyclerView.ViewHolder, Int, Int) -> Unit)? = null
    private var _onSelectedChanged: ((RecyclerView.ViewHolder?, Int) -> Unit)? = null
    private var _clearView: ((RecyclerView, RecyclerView.ViewHolder) -> Unit)? = null

    fun getMovementFlags(listener: (RecyclerView, RecyclerView.ViewHolder) -> Int) {
        _getMovementFlags = listener
    }

    fun onMove(listener: (Int, Int) -> Unit) {
        _onMove = listener
    }

    fun onSwiped(listener: (RecyclerView.ViewHolder, Int, Int) -> Unit) {
        _onSwiped = listener
    }

    fun onSelectedChanged(listener: (RecyclerView.ViewHolder?, Int) -> Unit) {
        _onSelectedChanged = listener
    }

    fun clearView(listener: (RecyclerView, RecyclerView.ViewHolder) -> Unit) {
        _clearView = listener
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // A set lambda's result wins. Otherwise grids can drag in all four directions with no
        // swipe, and horizontal lists drag left or right with no swipe. Vertical lists drag up or
        // down and swipe toward END, and any other layout manager gets no movement.
        return _getMovementFlags?.invoke(recyclerView, viewHolder)
            ?: when (val layoutManager = recyclerView.layoutManager) {
                // Before LinearLayoutManager, which GridLayoutManager extends
                is GridLayoutManager -> makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
                )

                is LinearLayoutManager -> if (layoutManager.orientation == RecyclerView.HORIZONTAL)
                    makeMovementFlags(
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
                    )
                else makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.END
                )

                else -> makeMovementFlags(0, 0)
            }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        // When an onMove lambda is set, that lambda alone must reorder the data and notify the
        // adapter, because the default block is skipped.
        _onMove?.invoke(fromPosition, toPosition) ?: kotlin.run {
            // 更换数据源中的数据Item的位置
            if (fromPosition < toPosition) {
                // Adjacent swaps carry the item one slot at a time so the others keep their order.
                // For example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4), which leaves the
                // item at 4 and shifts items 2–4 down to 1–3.
                for (i in fromPosition until toPosition) {
                    Collections.swap(adapter.getDataList(), i, i + 1)
                }
            } else {
                // Moving upward mirrors this, so moving from 4 to 1 swaps (4,3), (3,2) and (2,1).
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(adapter.getDataList(), i, i - 1)
                }
            }

            // 更新UI中的Item位置
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        // Always reports the move as done, so ItemTouchHelper keeps calling onMove as the drag
        // passes further items.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // The position is read before any removal and is also handed to a custom lambda.
        _onSwiped?.invoke(viewHolder, direction, position)
            ?: kotlin.run {
                when (direction) {
                    // On the default path only an END swipe removes the item, and other directions
                    // do nothing.
                    ItemTouchHelper.END -> {
                        // 删除数据源对应的Item
                        adapter.getDataList().removeAt(position)
                        adapter.notifyItemRemoved(position)
                        // Rebinds the rows from the removed position onward so their views match
                        // the shifted indices.
                        adapter.notifyItemRangeChanged(position, adapter.itemCount)
                    }
                }
            }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        _onSelectedChanged?.invoke(viewHolder, actionState) ?: super.onSelectedChanged(
            viewHolder, actionState
        )
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        _clearView?.invoke(recyclerView, viewHolder) ?: super.clearView(recyclerView, viewHolder)
    }

    override fun isLongPressDragEnabled(): Boolean {
        // These constructor flags decide whether a long press starts a drag and whether swiping is
        // enabled, separately from the movement flags.
        return isDragEnabled
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return isSwipeEnabled
    }

}

/**
 * The listener block runs before attaching, so its lambdas are in place for the first touch.
 * Returns the attached ItemTouchHelper.
 */
inline fun <T : BaseAdapter<out Parcelable, out ViewBinding>> RecyclerView.attachToTouch(
    adapter: T,
    dragEnabled: Boolean = true,
    swipeEnabled: Boolean = true,
    listener: ItemTouchCallback<T>.() -> Unit = {}
) =
    ItemTouchCallback(adapter, dragEnabled, swipeEnabled)
        .apply { listener(this) }.let {
            ItemTouchHelper(it).apply { attachToRecyclerView(this@attachToTouch) }
        }
