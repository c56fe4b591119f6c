/*
 * Wraps a SlimViewHolder so that binding an item can be written as one chain. Each setter looks up
 * a child by id through the holder's cache, changes it and returns this injector. Calls without an
 * id act on the whole item view instead.
 */
package com.zenmevel.slimadapter.holder

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class ViewInjector(private val holder: SlimViewHolder) {

    /**
     * Delegates to the holder, so every lookup here shares that holder's view cache.
     */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V = holder.getView(id)

    fun with(action: (View) -> Unit) = apply { action(holder.itemView) }
    /**
     * The view type comes from the type of action's parameter and is not checked before the call.
     */
    fun <V : View> with(id: Int, action: (V) -> Unit) = apply { action(getView(id)) }
    fun tag(id: Int, obj: Any) = apply { getView<View>(id).tag = obj }
    fun text(id: Int, charSequence: CharSequence?) = apply { getView<TextView>(id).text = charSequence }
    fun hint(id: Int, charSequence: CharSequence?) = apply { getView<TextView>(id).hint = charSequence }
    fun textColor(id: Int, color: Int) = apply { getView<TextView>(id).setTextColor(color) }
    /**
     * sp is applied in scaled-pixel units, so 14 gives the same size as 14sp in XML and follows
     * the user's font scale.
     */
    fun textSize(id: Int, sp: Int) = apply { getView<TextView>(id).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat()) }
    fun image(id: Int, res: Int) = apply { getView<ImageView>(id).setImageResource(res) }
    fun background(id: Int, color: Int) = apply { getView<View>(id).setBackgroundColor(color) }
    fun background(id: Int, drawable: Drawable) = apply { getView<View>(id).background = drawable }
    fun visible(id: Int) = apply { getView<View>(id).visibility = View.VISIBLE }
    fun inVisible(id: Int) = apply { getView<View>(id).visibility = View.INVISIBLE }
    fun gone(id: Int) = apply { getView<View>(id).visibility = View.GONE }
    fun visibility(id: Int, visibility: Int) = apply { getView<View>(id).visibility = visibility }
    fun focusable(id: Int, isFocusable: Boolean) = apply { getView<View>(id).isFocusable = isFocusable }
    fun clicked(id: Int, body: (View) -> Unit) = apply { getView<View>(id).setOnClickListener(body) }
    fun clicked(body: (View) -> Unit) = apply { holder.itemView.setOnClickListener(body) }
    /**
     * The value body returns is the listener's result: returning true consumes the long click, so
     * no click follows it.
     */
    fun longClicked(id: Int, body: (View) -> Boolean) = apply { getView<View>(id).setOnLongClickListener(body) }
    fun longClicked(body: (View) -> Boolean) = apply { holder.itemView.setOnLongClickListener(body) }
    fun enable(id: Int, enable: Boolean) = apply { getView<View>(id).isEnabled = enable }

    /**
     * Children are added in argument order, and each one is appended at the end of the group.
     */
    fun addView(id: Int, vararg views: View) = apply {
        val viewGroup = getView<ViewGroup>(id)
        views.forEach(viewGroup::addView)
    }

    fun removeAllViews(id: Int) = apply { getView<ViewGroup>(id).removeAllViews() }
    fun removeView(id: Int, view: View) = apply { getView<ViewGroup>(id).removeView(view) }

}
