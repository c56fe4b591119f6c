/*
 * Captures the generic type List<Int> at runtime so Gson can deserialize integer lists.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken

class IntListTypeToken internal constructor() : TypeToken<List<Int>>()
