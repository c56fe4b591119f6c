/*
 * Holds the one BoxStore the app shares; init must run before boxStore is read, or the lateinit
 * access throws.
 */
package com.zenmevel.objectbox

import android.content.Context
import com.zenmevel.objectbox.model.MyObjectBox
import io.objectbox.BoxStore

object ObjectBox {

    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = MyObjectBox.builder()
            .androidContext(context.applicationContext)
            .build()
    }

}
