package com.evtenor.lamp_control.ui.wifi

import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.model.PortData

/**
 * PortData 列表的 Gson 类型
 */
class PortListType : TypeToken<List<PortData>>()
