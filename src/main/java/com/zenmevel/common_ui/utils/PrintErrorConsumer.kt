/*
 * Handles errors from reactive streams by printing their stack trace.
 */
package com.zenmevel.common_ui.utils

import io.reactivex.rxjava3.functions.Consumer

object PrintErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = t.printStackTrace()
}
