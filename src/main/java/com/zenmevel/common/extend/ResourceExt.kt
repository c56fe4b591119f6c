/*
 * Fetches string resources in the app's chosen per-app language, using the first configured
 * locale.
 */
package com.zenmevel.common.extend

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import com.zenmevel.common.manager.ContextManager

object ResourceExt {

  /**
   * 按应用当前设置的语言获取字符串资源
   */
  fun getString(@StringRes resId: Int): String = ContextManager.instance.appContext?.let {
    // Returns an empty string when no app context is set.
    it.getLocalizedResources(AppCompatDelegate.getApplicationLocales().get(0)).getString(resId)
  } ?: ""

}
