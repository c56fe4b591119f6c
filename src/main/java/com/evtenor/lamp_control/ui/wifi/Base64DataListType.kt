/*
 * Gives Gson a reified List<String> type token for deserializing string lists.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken

class Base64DataListType : TypeToken<List<String>>()
