/*
 * Captures the generic type List<String> at runtime so Gson can deserialize string lists.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken

class StringListTypeToken internal constructor() : TypeToken<List<String>>()
