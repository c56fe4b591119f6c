/*
 * Holds test color frames and turns them into per-device byte frames, and reads the back camera's
 * limits for ISO, exposure time and minimum focus distance, then applies manual camera values
 * clamped to those limits. The range fields are shared state: getBackCameraRanges or
 * initParameterRanges fills them, and the three setters read them. If no range method has run, the
 * setters clamp against the defaults below. The setters send their options on viewModelScope and
 * return before the camera has applied them.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Range
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.concurrent.futures.await
import androidx.lifecycle.viewModelScope
import com.king.logx.LogX
import com.zenmevel.ledeffects.toRGBWByte
import com.zenmevel.ledeffects.model.RGBW
import com.zenmevel.objectbox.model.DeviceConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnalysisW2ViewModel: CommonW2Model() {

    // 增加一个待分析的颜色数组
    val colorList = mutableListOf<Array<RGBW>>().apply {
        // Five frames of 1024 identical pixels each; the fourth and fifth repeat the first and
        // second patterns.
        add(Array(1024){ RGBW.fromRGB(0xff0000)})
        add(Array(1024){ RGBW.fromRGB(0x00ff00)})
        add(Array(1024){ RGBW.fromRGB(0x0000ff)})
        add(Array(1024){ RGBW.fromRGB(0xff0000)})
        add(Array(1024){ RGBW.fromRGB(0x00ff00)})
    }

    /* 相机参数 */
    var isoRange: Range<Int> = Range(100, 3000)
    /**
     * The default runs from 10,000,000 ns (10 ms) to 1,000,000,000 ns (1 s), and it is the same
     * fallback both range methods use.
     */
    var exposureRange: Range<Long> = Range(10_000_000L, 1_000_000_000L)
    /**
     * Focus distance is in diopters, where 0 means infinity. At 0 the focus setter can only ever
     * send 0, so a range method must run first for near focus to work.
     */
    var minFocusDistance: Float = 0f // 镜头对焦距离（1/米，越小越远）

    // 同步生成帧，生成两帧相同的数据
    suspend fun generateSync(data: Array<RGBW>, config: DeviceConfig): ArrayList<Pair<Int, ArrayList<Byte>>> {
        // The work runs on the IO dispatcher. Each pixel is converted with config.rgbType and
        // appended in order, so a frame is the concatenation of all pixel byte groups; with 1024
        // pixels and n bytes per pixel, each frame holds 1024·n bytes. The loop builds two
        // identical frames, keyed 0 and 1.
        return withContext(Dispatchers.IO){
                val list = ArrayList<Pair<Int, ArrayList<Byte>>>()
                val byteType = config.rgbType
                val byteList = config.rgbList
                for (i in 0 until 2){
                    val byteArray = ArrayList<Byte>()
                    data.forEach {
                        byteArray.addAll(it
                            .toRGBW(config.rgbType)
                            .toRGBWByte(byteType, byteList)
                            .toMutableList()
                        )
                    }
                    // Each pair gets its own copy of the bytes, so changing one frame's list does
                    // not change the other.
                    val pair = Pair(i, ArrayList<Byte>(byteArray))
                    list.add(pair)
                }
                list
            }
    }


    /**
     * Asks CameraManager directly and uses the first camera that reports a back-facing lens. If
     * there is none, or a key is missing, the fields keep their earlier values or fall back to the
     * defaults.
     */
    fun getBackCameraRanges(context: Context) {
        try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

            // 遍历获取所有相机ID
            val cameraIds = cameraManager.cameraIdList
            for (cameraId in cameraIds) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)

                // 筛选后置相机
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                // The break means only the first back camera in cameraIdList is used, even on
                // devices with several back lenses.
                if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    // 获取ISO范围
                    isoRange =
                        characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
                            ?: Range(100, 3000)

                    // 获取曝光时间范围（ns）
                    exposureRange =
                        characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)
                            ?: Range(10_000_000L, 1_000_000_000L)

                    // 获取最小对焦距离（返回的是1/米）
                    val minFocus =
                        characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
                    minFocusDistance = minFocus ?: 0f

                    // 找到后置相机后直接退出循环（假设后置主相机只有一个）
                    break
                }
            }

            // 打印参数
            Log.d("CameraX", "=== 后置相机参数 ===")
            Log.d("CameraX", "ISO范围: ${isoRange.lower} ~ ${isoRange.upper}")
            Log.d("CameraX", "曝光时间范围: ${exposureRange.lower} ~ ${exposureRange.upper} ns")
            Log.d("CameraX", "最小对焦距离: $minFocusDistance (1/米)")

        } catch (e: CameraAccessException) {
            LogX.e("获取后置相机特性失败: ${e.message}", e)
        } catch (e: Exception) {
            LogX.e("遍历相机失败: ${e.message}", e)
        }
    }

    /**
     * 初始化设备支持的手动参数范围
     */
    fun initParameterRanges(info: Camera2CameraInfo) {
        // Reads the same three limits from the camera that CameraX has bound, with no facing
        // filter. If an exception is thrown partway, the fields already assigned keep their new
        // values.
        try {
            // 1. 获取ISO范围
            isoRange = info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
                ?: Range(100, 3000) // 兜底默认值

            exposureRange = info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)
                ?: Range(10_000_000L, 1_000_000_000L)

            // 3. 获取最小对焦距离（单位：1/米）
            minFocusDistance = info.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
                ?: 0f

            // 额外：校验是否支持手动ISO/快门 + 手动对焦
            val supportManualIso = info.getCameraCharacteristic(
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES
            )?.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) ?: false

            // A missing calibration key counts as supported, and only an uncalibrated lens gives
            // false. Neither this flag nor supportManualIso is stored, so the setters do not check
            // them.
            val supportManualFocus = info.getCameraCharacteristic(
                CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION
            )?.let { it != CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED } ?: true

            // 打印支持范围
            LogX.d("=== 设备支持的参数 ===\n" +
                "ISO范围: ${isoRange.lower} ~ ${isoRange.upper}\n" +
                "曝光时间范围: ${exposureRange.lower} ~ ${exposureRange.upper} ns\n" +
                "最小对焦距离: $minFocusDistance (1/米)\n" +
                "支持手动ISO/快门: $supportManualIso\n" +
                "支持手动对焦: $supportManualFocus")

        } catch (e: CameraAccessException) {
            LogX.e("获取CameraCharacteristics失败: ${e.message}", e)
        } catch (e: NullPointerException) {
            LogX.e("参数获取空指针: ${e.message}", e)
        } catch (e: Exception) {
            LogX.e("初始化参数范围失败: ${e.message}", e)
        }
    }

    /**
     * 设置手动ISO
     */
    fun setManualISO(control: Camera2CameraControl, isoValue: Int) {
        // 校验范围，避免越界
        val safeIso = isoValue.coerceIn(isoRange.lower, isoRange.upper)
        // The value is clamped to isoRange, so with a range of 100..3200 a request of 5000 sends
        // 3200. The option is added to those already set on the control rather than replacing
        // them.
        val iso = CaptureRequest.SENSOR_SENSITIVITY
        val options = CaptureRequestOptions.Builder()
            .setCaptureRequestOption(iso, safeIso)
            .build()

        // A failure is only logged; the caller gets no signal and the previous ISO stays in
        // effect.
        viewModelScope.launch {
            try {
                control.addCaptureRequestOptions(options).await()
            } catch (e: Exception) {
                LogX.e("设置ISO失败: ${e.message}", e)
            }
        }
    }

    /**
     * 设置手动曝光时间（单位：纳秒）
     */
    fun setManualExposure(control: Camera2CameraControl, timeNs: Long) {
        // 校验范围（防止超出设备支持）
        val safeTime = timeNs.coerceIn(exposureRange.lower, exposureRange.upper)
        // The value is clamped to exposureRange in nanoseconds, so under the defaults a request of
        // 5 ms (5,000,000 ns) is raised to 10,000,000 ns.
        val exposure = CaptureRequest.SENSOR_EXPOSURE_TIME
        val options = CaptureRequestOptions.Builder()
            .setCaptureRequestOption(exposure, safeTime)
            .build()

        viewModelScope.launch {
            try {
                control.addCaptureRequestOptions(options).await()
            } catch (e: Exception) {
                LogX.e("设置曝光时间失败: ${e.message}", e)
            }
        }
    }

    /**
     * 设置手动对焦距离
     */
    fun setManualFocusDistance(control: Camera2CameraControl, diopters: Float) {

        // 限制对焦距离数值（0=无限远，值越大对焦越近）
        val targetFocusDistance = diopters.coerceIn(0f, minFocusDistance)
        // Larger diopters mean nearer focus, and minFocusDistance is the largest value the lens
        // allows. For example, at 10 diopters (0.1 m) a request of 12 becomes 10 and a request of
        // −1 becomes 0.
        val focusDistance = CaptureRequest.LENS_FOCUS_DISTANCE
        val options = CaptureRequestOptions.Builder()
            .setCaptureRequestOption(focusDistance, targetFocusDistance)
            .build()
        // As in the other setters, the request runs asynchronously and any error is only logged.
        viewModelScope.launch {
            try {
                control.addCaptureRequestOptions(options).await()
            } catch (e: Exception) {
                LogX.e("设置手动对焦失败: ${e.message}", e)
            }
        }
    }

}
