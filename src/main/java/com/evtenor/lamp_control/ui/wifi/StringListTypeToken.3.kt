/*
 * Captures the generic type List<String> so that Gson can deserialize string lists.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
