/*
 * Captures the generic List<String> type so that Gson can deserialize string lists.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken

private class StringListTypeToken : TypeToken<List<String>>()
