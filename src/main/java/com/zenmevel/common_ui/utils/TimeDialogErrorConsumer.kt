/*
 * Error handler for the time dialog streams that prints the throwable's stack trace.
 */
package com.zenmevel.common_ui.utils

import io.reactivex.rxjava3.functions.Consumer

// 监听错误
object TimeDialogErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
