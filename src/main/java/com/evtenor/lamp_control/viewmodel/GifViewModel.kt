/*
 * Extends VideoViewModel with one step: drawing the layout's ports as regions on the dynamic
 * screen's gifView.
 */
package com.evtenor.lamp_control.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityDynamicBinding
import com.evtenor.lamp_control.model.PortData
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.launch

/**
 * 动态图（GIF）场景：解析 GIF、同步与帧生成与视频场景相同，只是显示在 gifView 上
 */
class GifViewModel : VideoViewModel() {

    // 添加候选区域
    fun addRegion(layout: LayoutData, binding: ActivityDynamicBinding) = viewModelScope.launch {
        val list = Gson().fromJson<Any>(layout.portConfig, object : TypeToken<List<PortData>>() {}.type) as ArrayList<PortData>
        val gifView = binding.gifView
        // Regions are added in post, so the calls run on the view's UI thread. A pNum not listed
        // in EFFECT_PORT gives index -1.
        gifView.post {
            list.forEach {
                gifView.addRegion(EFFECT_PORT.indexOf("P" + it.pNum), it.startX, it.startY, it.pWidth, it.pHeight)
            }
        }
    }
}
