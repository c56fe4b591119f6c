/*
 * Builds one parameter frame from a DeviceConfig and a JSON port list, sends it with the view
 * model's writeParam, and on success stores the config and the "布局" layout before returning true.
 * The frame runs in order: common settings, screen size, port blocks, then white balance values.
 * suspendCoroutine turns writeParam's success and failure callbacks into a suspending result.
 * Failure resumes with an IOException, which the caller receives as a thrown exception.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.LayoutDataExt
import com.google.gson.reflect.TypeToken
import com.king.logx.LogX
import com.evtenor.lamp_control.model.PortData
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.toHexString
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.DeviceConfigExt.updateConfig
import com.zenmevel.objectbox.modelext.LayoutDataExt.updateLayout
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 一次性写所有参数
 */
suspend fun ProjectSyncActivity.writeParamSuspend(config: DeviceConfig, portCfg: JSONArray): Boolean =
coroutineScope {
// A continuation may resume only once, so a second call to either callback would throw
// IllegalStateException.
suspendCoroutine {
  // 设备参数配置
  val com = arrayListOf(
    config.chipIndex.toByte(),                  // chip_index
    config.speed.toByte(),                      // speed
  ).apply {
    // toByte keeps only the low 8 bits of each Int, so 300 is sent as 44.
    addAll(config.brights.map { it.toByte() })  // brights
    // chip_num is always written as 2, whatever the config holds.
    add(0x02)                                   // chip_num
    add(config.rgbType.toByte())                // rgb_type
    addAll(config.rgbList.map { it.toByte() })  // rgb_list
    add(config.gamma.toByte())                  // gamma
  }
  // The width and height go in right after the common block, as two bytes each.
  val w = config.layWidth.to2Bytes()    // scr_width
  val h = config.layHeight.to2Bytes()   // scr_height
  var total: ByteArray = com.toByteArray() + w + h

  // 端口参数配置
  val portList: ArrayList<PortData> = gson.fromJson(
    portCfg.toString(), object : TypeToken<List<PortData>>() {}.type
  )
  // One port gives a 9-byte block (1 + 4 × 2) plus 9 zero bytes, and two ports give two 9-byte
  // blocks, so this section is 18 bytes either way. Any other count adds nothing here.
  when (portList.size) {
    // A B 两口统一
    1 -> {
      val data = portList[0]
      total += byteArrayOf(data.pWay.toByte()) +  // p_way
          data.startX.to2Bytes() +                // start_x
          data.startY.to2Bytes() +                // start_y
          data.pWidth.to2Bytes() +                // pwidth
          data.pHeight.to2Bytes()                 // pheight
      // A2 B2 补0
      total += ByteArray(9) { 0 }
    }
    // A B 两 2口统一
    2 -> {
      for (data in portList) {
        total += byteArrayOf(data.pWay.toByte()) +    // p_way
            data.startX.to2Bytes() +                  // start_x
            data.startY.to2Bytes() +                  // start_y
            data.pWidth.to2Bytes() +                  // pwidth
            data.pHeight.to2Bytes()                   // pheight
      }
    }
  }

  // 白平衡参数配置
  total += config.whiteIList.map { it.toByte() }.toByteArray()    // white_I
  // The white-balance lists are added unpadded, so the frame length follows their sizes.
  total += config.whiteVList.map { it.toByte() }.toByteArray()    // white_V
  LogX.i(total.toHexString())

  getViewModel().writeParam(total, {
    DeviceConfigExt.updateConfig(mDevice, UpdateConfigAction(config))
    // An existing layout record is updated in place, otherwise a new record is created with the
    // current date.
    LayoutDataExt.updateLayout(mDevice, "布局") { layoutData ->
      put(
        layoutData?.apply {
          screenWidth = config.layWidth
          screenHeight = config.layHeight
          portConfig = portCfg.toString()
          isShow = true
        }
          ?: LayoutData(
            deviceName = mDevice,
            screenWidth = config.layWidth,
            screenHeight = config.layHeight,
            portConfig = portCfg.toString(),
            isShow = true,
            createDate = TimeHelper.getInstance().stringDate
          )
      )
    }
    // The caller resumes only after both records are saved.
    it.resume(true)
  }, {
    it.resumeWithException(IOException("request failed."))
  })
}
}
