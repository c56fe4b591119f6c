/*
 * Sets the display-cutout layout mode on the given window LayoutParams.
 */
package com.zenmevel.common.helper

import android.view.WindowManager

internal object ExternalSyntheticApiModelOutline0 {
  fun m(params: WindowManager.LayoutParams,   layoutInDisplayCutoutMode: Int ) {
    params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode
  }
}
