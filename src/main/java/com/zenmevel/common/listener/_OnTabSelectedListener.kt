/*
 * Adapts TabLayout's tab callbacks to optional Kotlin lambdas and, when bold is true, restyles the
 * tab text on selection and unselection. The three registration methods each store a lambda in a
 * matching nullable field. Each override first adjusts the text if needed, then invokes the stored
 * lambda, if any, with the same tab.
 */
package com.zenmevel.common.listener

import com.google.android.material.tabs.TabLayout
import com.zenmevel.common.extend.fromHtmlEx
import com.zenmevel.common.extend.orEmpty

open class _OnTabSelectedListener(private val bold: Boolean) : TabLayout.OnTabSelectedListener {

    private var _onTabSelected: ((tab: TabLayout.Tab?) -> Unit)? = null
    private var _onTabUnselected: ((tab: TabLayout.Tab?) -> Unit)? = null
    private var _onTabReselected: ((tab: TabLayout.Tab?) -> Unit)? = null

    /**
     * Registering again replaces the earlier lambda, so only one callback per event is kept.
     */
    fun onTabSelected(listener: (tab: TabLayout.Tab?) -> Unit) {
        _onTabSelected = listener
    }

    fun onTabUnselected(listener: (tab: TabLayout.Tab?) -> Unit) {
        _onTabUnselected = listener
    }

    fun onTabReselected(listener: (tab: TabLayout.Tab?) -> Unit) {
        _onTabReselected = listener
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Passes the current text wrapped in a b tag through fromHtmlEx; a null tab skips this but
        // is still handed to the lambda.
        if (bold && tab != null) tab.text = fromHtmlEx("<b>${tab.text}</b>")
        _onTabSelected?.invoke(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (bold && tab != null) {
            tab.text = tab.text.orEmpty().replace("<b>", "").replace("</b>", "")
        }
        _onTabUnselected?.invoke(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        _onTabReselected?.invoke(tab)
    }

}
