/*
 * View model with no members of its own beyond BaseViewModel.
 */
package com.evtenor.lamp_control.viewmodel

import com.zenmevel.common_ui.viewmodel.BaseViewModel

class ProductViewModel : BaseViewModel() {
}
