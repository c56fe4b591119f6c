/*
 * Preserves the generic type List<PortData> for Gson deserialization.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.model.PortData

class TableW2ActivityPortListToken : TypeToken<List<PortData>>()
