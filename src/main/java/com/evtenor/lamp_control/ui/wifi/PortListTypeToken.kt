/*
 * Gives Gson the full generic type List<PortData> so a JSON port list can be parsed.
 */
package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.model.PortData

class PortListTypeToken : TypeToken<List<PortData>>()
