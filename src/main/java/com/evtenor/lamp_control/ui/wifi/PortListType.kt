/*
 * Gson type token for List<PortData>, so parsing keeps the element type.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.model.PortData

private class PortListType : TypeToken<List<PortData>>()
