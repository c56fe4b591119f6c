/*
 * A bottom dialog that lets the user move PortLink items between three horizontal lists: unlinked,
 * port 1 and port 2. A long press on an unlinked item starts a drag. Dropping it on a port list
 * inserts it where the finger is and removes it from the unlinked list. The delete button on a
 * port item sends it back to the end of the unlinked list. The three ArrayLists are fields shared
 * by all adapters and drop listeners, so every move changes two lists and notifies both adapters.
 * The lists are filled from the constructor's list only after all three adapters exist.
 */
package com.evtenor.lamp_control.dialog

import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.DragEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogLayoutLinkBinding
import com.evtenor.lamp_control.databinding.ItemLayoutEditBinding
import com.evtenor.lamp_control.model.PortLink
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common.shape.outlineCorners
import com.zenmevel.common.shape.outlineLeftCorner
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.common_ui.listener.attachToTouch
import com.zenmevel.common_ui.view.BaseAdapter
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * 引脚连接
 */
class PortLinkDialog(
    context: Context,
    private val list: List<PortLink>,
    private val onSure: () -> Unit,
) : BottomDialog(context) {

    /**
     * Keeps the constructor's context under its own name so onCreateView can bind it to a local
     * that the RecyclerView receivers below cannot shadow.
     */
    private val dialogContext = context
    /**
     * Positions in this list are the drag payload: a drop removes the item at the index carried in
     * the ClipData.
     */
    val pList = ArrayList<PortLink>()       // 待连接列表
    val p1List = ArrayList<PortLink>()      // 引脚1列表
    val p2List = ArrayList<PortLink>()      // 引脚2列表

    /**
     * Not private because the delete handlers of both port adapters push items back into it.
     */
    lateinit var pAdapter: BaseAdapter<PortLink, ItemLayoutEditBinding>
    private lateinit var p1Adapter: BaseAdapter<PortLink, ItemLayoutEditBinding>
    private lateinit var p2Adapter: BaseAdapter<PortLink, ItemLayoutEditBinding>

    override fun onCreateView(): ConstraintLayout {
        val binding = DialogLayoutLinkBinding.inflate(layoutInflater)
        // Inside with(linkPort1) and with(linkPort2), a local val takes precedence over the
        // RecyclerView's own context property, so the toast and string lookup use the dialog's
        // context.
        val context = dialogContext

        with(binding) {
            // 待连接列表
            with(linkList) {
                layoutManager = LinearLayoutManager(this@PortLinkDialog.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(SpaceTBDecoration(8f, 10f, 10f))
                pAdapter = BaseAdapter(pList, { ItemLayoutEditBinding.inflate(layoutInflater, it, false) }) { holder, bean, index ->
                    with(holder.binding) {
                        with(itemContainer) {
                            outlineCorners(Color.BLACK, 5f)
                        }
                        with(itemAnalysis) {
                            // The grid size is the largest node x and y; maxOf throws
                            // NoSuchElementException if an item has no nodes, so every PortLink
                            // shown here needs at least one node.
                            columns = bean.nodes.maxOf { it.x }
                            rows = bean.nodes.maxOf { it.y }
                            nodes = bean.nodes

                            // Deferred with post so width and height are measured before the scale
                            // is computed.
                            post {
                                val itemWidth = dp2px(74f)
                                val itemHeight = dp2px(74f)

                                // Example, assuming 74 dp converts to 74 px: a 148 by 100 px view
                                // gives scaleX 0.5 and scaleY 0.74. The smaller value, 0.5, is
                                // applied to both axes to keep the aspect ratio. A view smaller
                                // than 74 px would give a value above 1, which is capped so
                                // thumbnails are never enlarged.
                                val scaleX = itemWidth.toFloat() / width
                                val scaleY = itemHeight.toFloat() / height
                                this@with.scaleX = min(scaleX, scaleY).coerceAtMost(1f)
                                this@with.scaleY = min(scaleX, scaleY).coerceAtMost(1f)
                            }
                        }

                        itemContainer.setOnLongClickListener {
                            // The text carries the item's position as it was when bound, and
                            // localState carries the bean itself; the drop listeners use the first
                            // to remove it from pList and the second to insert it.
                            val clipData = ClipData.newPlainText("index","${index}")
                            val shadowBuilder = View.DragShadowBuilder(it)
                            // startDragAndDrop exists from API 24; older devices use the earlier
                            // startDrag with the same arguments.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                it.startDragAndDrop(clipData, shadowBuilder, bean, 0)
                            } else {
                                it.startDrag(clipData, shadowBuilder, bean, 0)
                            }
                            true
                        }
                    }
                }
                adapter = pAdapter
            }

            // 引脚1
            with(linkPort1) {
                outlineLeftCorner(ResConst.light, 5f)
                layoutManager = LinearLayoutManager(this@PortLinkDialog.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(SpaceTBDecoration(3f, 10f, 10f))
                p1Adapter = BaseAdapter(p1List, { ItemLayoutEditBinding.inflate(layoutInflater, it, false) }) { holder, bean, index ->
                    with(holder.binding) {
                        // 缝隙 + 删除
                        with(itemGap) { visibility = View.VISIBLE }
                        with(itemDel) { visibility = View.VISIBLE }

                        with(itemContainer) {
                            outlineCorners(Color.BLACK, 5f)
                        }
                        with(itemAnalysis) {
                            columns = bean.nodes.maxOf { it.x }
                            rows = bean.nodes.maxOf { it.y }
                            nodes = bean.nodes

                            post {
                                val itemWidth = dp2px(74f)
                                val itemHeight = dp2px(74f)

                                val scaleX = itemWidth.toFloat() / width
                                val scaleY = itemHeight.toFloat() / height
                                this@with.scaleX = min(scaleX, scaleY).coerceAtMost(1f)
                                this@with.scaleY = min(scaleX, scaleY).coerceAtMost(1f)
                            }
                        }

                        // throttleFirst ignores further taps within 1000 ms of the first, so a
                        // double tap cannot move the same item twice.
                        this@with.itemDel.clicks()
                            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                            .subscribe({
                                pList.add(bean)
                                pAdapter.notifyDataSetChanged()

                                // index is the position captured when this row was bound, which is
                                // why every insert and remove refreshes the whole list or the
                                // range after the change.
                                p1List.removeAt(index)
                                // Refers to the adapter being built here, that is p1Adapter.
                                this@BaseAdapter.notifyDataSetChanged()
                            }, PortLinkP1RemoveErrorHandler)
                    }
                }
                attachToTouch(p1Adapter)
                adapter = p1Adapter
                // Only ACTION_DROP is handled. Returning true for every event, including the drag
                // start, is what keeps this view receiving the later drop.
                setOnDragListener { _, event ->
                    when (event.action) {
                        DragEvent.ACTION_DROP -> {
                            val bean = event.localState as PortLink
                            // If the clip text is not an integer, the item at position 0 of pList
                            // is removed.
                            val index = "${event.clipData.getItemAt(0).text}".toIntOrNull() ?: 0
                            val x = event.x
                            val itemIndex = findTargetPosition(x, this)

                            // 数量限制
                            if (this@PortLinkDialog.p1List.sumOf { it.nodes.size } + bean.nodes.size <= 1024) {
                                p1List.add(itemIndex, bean)
                                p1Adapter.run {
                                    notifyItemInserted(itemIndex)
                                    // Rebinding every row refreshes the positions captured by the
                                    // delete handlers after the insert shifts them.
                                    notifyItemRangeChanged(0, p1List.size)
                                }

                                // Removal from pList happens only after a successful insert, so a
                                // rejected drop leaves both lists unchanged.
                                pList.removeAt(index)
                                pAdapter.run {
                                    notifyItemRemoved(index)
                                    // Rebinds the rows after the removed one so their drag payload
                                    // indices move down by one.
                                    notifyItemRangeChanged(index, pList.size)
                                }
                            } else {
                                ToastUtil.longToast(context, String.format(context.getString(R.string.layout_link_max), 1024))
                            }
                        }
                    }
                    true
                }
            }

            // 引脚2
            with(linkPort2) {
                outlineLeftCorner(ResConst.light, 5f)
                layoutManager = LinearLayoutManager(this@PortLinkDialog.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(SpaceTBDecoration(3f, 10f, 10f))
                p2Adapter = BaseAdapter(p2List, { ItemLayoutEditBinding.inflate(layoutInflater, it, false) }) { holder, bean, index ->
                    with(holder.binding) {
                        // 缝隙 + 删除
                        with(itemGap) { visibility = View.VISIBLE }
                        with(itemDel) { visibility = View.VISIBLE }
                        with(itemContainer) {
                            outlineCorners(Color.BLACK, 5f)
                        }
                        with(itemAnalysis) {
                            columns = bean.nodes.maxOf { it.x }
                            rows = bean.nodes.maxOf { it.y }
                            nodes = bean.nodes

                            post {
                                val itemWidth = dp2px(74f)
                                val itemHeight = dp2px(74f)

                                val scaleX = itemWidth.toFloat() / width
                                val scaleY = itemHeight.toFloat() / height
                                this@with.scaleX = min(scaleX, scaleY).coerceAtMost(1f)
                                this@with.scaleY = min(scaleX, scaleY).coerceAtMost(1f)
                            }
                        }

                        this@with.itemDel.clicks()
                            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                            .subscribe({
                                pList.add(bean)
                                pAdapter.notifyDataSetChanged()

                                // Like port 1, this removes by the bound position, and the item is
                                // appended to the end of pList whatever its former place.
                                p2List.removeAt(index)
                                this@BaseAdapter.notifyDataSetChanged()
                            }, PortLinkErrorConsumer)
                    }
                }
                attachToTouch(p2Adapter)
                adapter = p2Adapter
                setOnDragListener { _, event ->
                    when (event.action) {
                        DragEvent.ACTION_DROP -> {
                            val bean = event.localState as PortLink
                            val index = "${event.clipData.getItemAt(0).text}".toIntOrNull() ?: 0
                            val x = event.x
                            val itemIndex = findTargetPosition(x, this)

                            // 数量限制
                            if (this@PortLinkDialog.p2List.sumOf { it.nodes.size } + bean.nodes.size <= 1024) {
                                p2List.add(itemIndex, bean)
                                p2Adapter.run {
                                    notifyItemInserted(itemIndex)
                                    notifyItemRangeChanged(0, p2List.size)
                                }

                                pList.removeAt(index)
                                pAdapter.run {
                                    notifyItemRemoved(index)
                                    notifyItemRangeChanged(index, pList.size)
                                }
                            } else {
                                ToastUtil.longToast(context, String.format(context.getString(R.string.layout_link_max), 1024))
                            }
                        }
                    }
                    true
                }
            }

            // portIndex -1 means unlinked, 0 means port 1 and 1 means port 2. Items with any other
            // value appear in none of the lists. Linked items are shown in portSortIndex order.
            pList.addAll(list.filter { it.sticker.portIndex == -1 })
            // Sorting happens once here; later drops keep the order the user chose by position.
            p1List.addAll(list.filter { it.sticker.portIndex == 0 }.sortedWith(PortLinkSortComparator1()))
            p2List.addAll(list.filter { it.sticker.portIndex == 1 }.sortedWith(PortLinkSortComparator2()))

            // The adapters were created over empty lists, so they are refreshed once the initial
            // items are added.
            pAdapter.notifyDataSetChanged()
            p1Adapter.notifyDataSetChanged()
            p2Adapter.notifyDataSetChanged()

            // Close and done taps are throttled to one per second before reaching their click
            // handlers, which receive the dialog so they can act on it.
            linkClose.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(PortLinkDismissClick(linkClose, this@PortLinkDialog), PortLinkDismissErrorHandler)

            linkDone.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(PortLinkSureClick(linkDone, this@PortLinkDialog, onSure), PortLinkSureErrorHandler)
        }

        return binding.root
    }

    /**
     * Walks the visible children from left to right and returns the first one whose horizontal
     * midpoint lies right of the drop x, so a drop on an item's left half inserts before it. If
     * none matches, it returns one past the last visible position. Example: children at left 0 and
     * left 110, each 100 wide; x = 150 misses the first midpoint (50) and hits the second (160),
     * giving 1.
     */
    private fun findTargetPosition(x: Float, target: RecyclerView): Int {
        val layoutManager = target.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        for (i in firstVisibleItem..lastVisibleItem) {
            val itemView = layoutManager.findViewByPosition(i)
            if (itemView != null) {
                if (x < itemView.left + itemView.width / 2) {
                    return i
                }
            }
        }

        // For an empty list both visible positions are RecyclerView.NO_POSITION (-1); the loop's
        // only view lookup returns null, and this yields 0.
        return lastVisibleItem + 1
    }
}
