package com.evtenor.lamp_control.ui.wifi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject
import java.lang.reflect.Type

class ProjectMineActivity : BaseVBActivity<ActivityProjectMineBinding>() {

    private lateinit var mLayoutData: LayoutData
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()
    private val gson = Gson()
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    /**
     * Builds the frames, header and body of a GIF scene, sends them to the device
     * packet by packet and stores the scene locally once the device stops asking for data.
     */
    suspend fun uploadGif(json: JSONObject, config: DeviceConfig,
                          item: ProjectItem, channel: Channel<SceneUpload>) {

        try {

            // 获取gif每帧的色彩数据
            val bArrayList = gson.fromJson<Any>(json.getJSONArray("data").toString(), typeToken) as ArrayList<String>

            val pixels = mLayoutData.screenWidth * mLayoutData.screenHeight

            val rgb54 = bArrayList.map {
                // 转化为rgb字节数组
                it.toRGBArray(pixels)
            }.toMutableList()

            val frameData = getGifModel().generateFrame(mLayoutData, config, rgb54)

            // 生成协议头
            val mHeader = getGifModel().generateHeader(item.name)

            val frameSize = rgb54.size

            // 生成数据体
            val mEnd = getGifModel().generateBody(frameSize, 0, SceneType.GIF, mLayoutData, config)

            val mDataArr = mEnd.toMutableList()

            //此处循环添加存文件的数据
            for(i in 0 until frameSize){
                for (datum in frameData) {
                    // The body is laid out frame by frame: frame 0 from every frameData entry in
                    // order, then frame 1, and so on.
                    mDataArr.addAll(datum.second[i])
                }
            }

            // 替换头size
            val dataBytes = to4Bytes(mDataArr.size)
                .toList()
             for (i in 0..3) {
                 // Bytes 65 to 68 of the header take the body length, so the header must be at
                 // least 69 bytes long, and this runs only after the body is complete.
                 mHeader[8 + 57 + i] = dataBytes[i]
             }

            val packets = mDataArr.chunked(1024) //分包

            // 8194: 设备仍在等待数据; count 为 -1 时先发送协议头
            var nextStatus = 8194
            var count = -1
            while (nextStatus == 8194) {
                // The first round sends the header; each received status advances count to the
                // next 1024-byte packet. For example, 2500 bytes become 1024, 1024 and 452.
                if (count == -1) {
                    getViewModel().uploadHeader(mHeader)
                } else {
                    getViewModel().uploadPacket(packets[count])
                }
                // 此处挂起,等待通道返回上条指令的结果, 5秒超时则终止
                withTimeout(5000L){
                    nextStatus = channel.receive().nextStatus // 等待通道返回上条指令成功消息
                    count++
                }

            }


            getGifModel().sceneToLocal(item.name, mDataArr.size, frameSize, SceneType.GIF,
                    mLayoutData , config, 0, item.name)

            item.extra = 0

        } catch (e:Exception){
            e.printStackTrace()
        } finally {
            // The list refreshes whether the upload succeeded or failed.
            mProxy.notifyDataSetChanged()
        }
    }

}
