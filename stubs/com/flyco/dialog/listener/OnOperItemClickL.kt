/*
 * Stand-in for FlycoDialog's OnOperItemClickL (com.flyco.dialog.listener): not served here;
 * written from the callers' use. Called with the tapped entry of a menu dialog.
 */
package com.flyco.dialog.listener

import android.view.View
import android.widget.AdapterView

fun interface OnOperItemClickL {
    fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long)
}
