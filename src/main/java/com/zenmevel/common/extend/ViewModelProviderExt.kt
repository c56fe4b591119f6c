/*
 * Gets or creates the owner's ViewModel of type VM through a default ViewModelProvider; get and
 * require behave the same.
 */
package com.zenmevel.common.extend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

inline fun <reified VM : ViewModel> ViewModelStoreOwner.get(): VM {
    val provider = ViewModelProvider(this)
    return provider.get(VM::class.java)
}

inline fun <reified VM : ViewModel> ViewModelStoreOwner.require(): VM {
    val provider = ViewModelProvider(this)
    return provider.get(VM::class.java)
}
