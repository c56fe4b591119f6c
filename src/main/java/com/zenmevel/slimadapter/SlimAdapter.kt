/*
 * Maps each registered data class to a layout and a bind lambda. The class's registration position
 * serves as the RecyclerView view type, so getItemViewType, onCreateViewHolder and
 * onBindViewHolder all index the same ordered map.
 */
package com.zenmevel.slimadapter

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zenmevel.slimadapter.holder.SlimViewHolder
import com.zenmevel.slimadapter.holder.ViewInjector

/**
 * @description: 多类型通用适配器, 按数据的类型注册布局和绑定方法
 */
class SlimAdapter : RecyclerView.Adapter<SlimViewHolder>() {

    companion object {
        fun creator() = SlimAdapter()
    }

    /**
     * 一种数据类型的布局和绑定
     */
    interface ItemViewDelegate {
        fun getItemViewLayoutId(): Int
        fun injector(injector: ViewInjector, data: Any?, position: Int)
    }

    // 按注册顺序保存, 下标即 viewType
    private val delegates = LinkedHashMap<Class<*>, ItemViewDelegate>()

    /**
     * 持有调用方的列表本身, 列表改动后调用 notify 即可刷新
     */
    var dataList: List<*> = emptyList<Any>()
        /**
         * Renamed for the JVM so the generated setter does not clash with setDataList below, which
         * returns the adapter for chaining.
         */
        @JvmName("updateDataList") set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setDataList(list: List<*>): SlimAdapter = apply { dataList = list }

    /**
     * 注册类型 T 的布局, bind 以适配器为接收者, 参数为 注入器、数据、位置
     */
    inline fun <reified T : Any> register(
        @LayoutRes layoutRes: Int,
        noinline bind: SlimAdapter.(ViewInjector, T, Int) -> Unit
    ): SlimAdapter = register(T::class.javaObjectType, layoutRes, bind)

    @PublishedApi
    internal fun <T : Any> register(
        clazz: Class<T>,
        layoutRes: Int,
        bind: SlimAdapter.(ViewInjector, T, Int) -> Unit
    ): SlimAdapter = apply {
        // Registering a class again replaces its delegate but keeps its original position, so
        // existing view types stay valid.
        delegates[clazz] = object : ItemViewDelegate {
            override fun getItemViewLayoutId() = layoutRes

            @Suppress("UNCHECKED_CAST")
            override fun injector(injector: ViewInjector, data: Any?, position: Int) =
                bind(injector, data as T, position)
        }
    }

    fun attachTo(recyclerView: RecyclerView): SlimAdapter = apply { recyclerView.adapter = this }

    // 先按类型精确匹配, 再按父类/接口匹配
    private fun viewTypeOf(data: Any?): Int {
        val types = delegates.keys.toList()
        // An exact class match wins over an earlier-registered supertype. Otherwise the first
        // registered supertype or interface is used. Null data matches nothing and fails the
        // check.
        val index = types.indexOfFirst { it == data?.javaClass }.takeIf { it >= 0 }
            ?: types.indexOfFirst { it.isInstance(data) }
        check(index >= 0) { "No layout registered for ${data?.javaClass}" }
        return index
    }

    override fun getItemViewType(position: Int) = viewTypeOf(dataList[position])

    /**
     * elementAt walks the values in insertion order, so viewType n is the nth registration.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SlimViewHolder(parent, delegates.values.elementAt(viewType).getItemViewLayoutId())

    override fun onBindViewHolder(holder: SlimViewHolder, position: Int) {
        delegates.values.elementAt(holder.itemViewType)
            .injector(holder.viewInjector, dataList[position], position)
    }

    override fun getItemCount() = dataList.size

}
