/*
 * Process-wide holder of two ViewModelStoreOwners; reading either before it is assigned throws.
 */
package com.evtenor.lamp_control.other

import androidx.lifecycle.ViewModelStoreOwner

object ShareViewModelStoreOwner {
    lateinit var wifiStoreOwner: ViewModelStoreOwner
    lateinit var viewModelStoreOwner: ViewModelStoreOwner
}
