/*
 * Sets manual camera controls and reads LED colours from a recorded video. initParameterRanges
 * stores the device's ISO, exposure and focus limits. The three setters clamp their values to
 * those limits and send them to the camera asynchronously. parseVideo runs one VideoCapture
 * through four steps in order: find the first mostly white frame, find the first dark frame after
 * it, count the LEDs in the next five frames, then seek back and collect one frame per expected
 * colour pattern. The capture's read position carries state between these steps, and every step
 * uses the same lazily created detector.
 */
package com.evtenor.lamp_control.viewmodel

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.util.Range

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.concurrent.futures.await
import androidx.lifecycle.viewModelScope

import com.king.logx.LogX
import com.evtenor.lamp_control.model.RGBCount
import com.zenmevel.analyzer.matchColorType
import com.zenmevel.analyzer.normalizeOrigin
import com.zenmevel.analyzer.normalizeTernary
import com.zenmevel.analyzer.detector.BlackDetector
import com.zenmevel.analyzer.model.ColorType
import com.zenmevel.analyzer.model.DetectorNode
import com.zenmevel.common_ui.viewmodel.BaseViewModel

import java.io.IOException

import kotlin.math.pow

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.videoio.VideoCapture
import org.opencv.videoio.Videoio

class ExtractViewModel : BaseViewModel() {

    /**
     * These defaults stay in place until initParameterRanges sets them, and the setters clamp
     * against whatever these fields hold at call time.
     */
    var isoRange: Range<Int> = Range(100, 3000)
    var exposureRange: Range<Long> = Range(10_000_000L, 1_000_000_000L)  // ns
    /**
     * Measured in diopters, as Camera2 reports it, and also used as the upper bound in
     * setManualFocusDistance, so a value of 0 pins every focus request to 0.
     */
    var minFocusDistance: Float = 0.0f

    /**
     * Created on the first analysis call and reused for every frame of every parse.
     */
    private val detector by lazy { BlackDetector() }

    fun initParameterRanges(info: Camera2CameraInfo) {
        try {
            // Each characteristic the device leaves null falls back to the field's default. An
            // exception partway through keeps the fields already assigned and leaves the rest as
            // they were.
            isoRange =
                info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
                    ?: Range(100, 3000)
            exposureRange =
                info.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)
                    ?: Range(10_000_000L, 1_000_000_000L)
            minFocusDistance =
                info.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
                    ?: 0.0f
            // This flag and the next one are only logged, never stored.
            val hasManualControl = info.getCameraCharacteristic(
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES
            )?.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) == true
            // True when the key is absent (null != false) or when calibration is anything other
            // than UNCALIBRATED.
            val supportsManualFocus =
                info.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION)
                    ?.let { it != CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED } != false
            LogX.d("=== 设备支持的参数 ===\nISO范围: ${isoRange.lower} ~ ${isoRange.upper}\n" +
                    "曝光时间范围: ${exposureRange.lower} ~ ${exposureRange.upper} ns\n" +
                    "最小对焦距离: $minFocusDistance (1/米)\n" +
                    "支持手动ISO/快门: $hasManualControl\n" +
                    "支持手动对焦: $supportsManualFocus")
        } catch (e: CameraAccessException) {
            LogX.e("获取CameraCharacteristics失败: ${e.message}", e)
        } catch (e: NullPointerException) {
            LogX.e("参数获取空指针: ${e.message}", e)
        } catch (e: Exception) {
            LogX.e("初始化参数范围失败: ${e.message}", e)
        }
    }

    fun setManualISO(control: Camera2CameraControl, isoValue: Int) {
        // For example, 5000 with the default range becomes 3000.
        val safeIso = isoValue.coerceIn(isoRange.lower, isoRange.upper)
        val options = CaptureRequestOptions.Builder()
            .setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, safeIso)
            .build()
        // A failure is only logged and never reaches the caller. Added options replace only the
        // same key, so earlier exposure or focus values stay in effect.
        viewModelScope.launch {
            try {
                control.addCaptureRequestOptions(options).await()
            } catch (e: Exception) {
                LogX.e("设置ISO失败: ${e.message}", e)
            }
        }
    }

    fun setManualExposure(control: Camera2CameraControl, timeNs: Long) {
        // For example, 5_000_000 ns with the default range is raised to 10_000_000 ns.
        val safeTime = timeNs.coerceIn(exposureRange.lower, exposureRange.upper)
        val options = CaptureRequestOptions.Builder()
            .setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, safeTime)
            .build()
        viewModelScope.launch {
            try {
                control.addCaptureRequestOptions(options).await()
            } catch (e: Exception) {
                LogX.e("设置曝光时间失败: ${e.message}", e)
            }
        }
    }

    fun setManualFocusDistance(control: Camera2CameraControl, diopters: Float) {
        // Lower diopters focus farther away, so the range runs from 0 (infinity) up to the
        // device's closest focus.
        val safeDist = diopters.coerceIn(0F, minFocusDistance)
        val options = CaptureRequestOptions.Builder()
            .setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, safeDist)
            .build()
        viewModelScope.launch {
            try {
                control.addCaptureRequestOptions(options).await()
            } catch (e: Exception) {
                LogX.e("设置手动对焦失败: ${e.message}", e)
            }
        }
    }

    fun calculateWhiteDiff(bgr: Mat): Double {
        val whiteMask = Mat()
        // A pixel counts as white only if all three channels are in 155..255, so a bright pixel
        // with one channel below 155 does not count.
        Core.inRange(bgr, Scalar(155.0, 155.0, 155.0), Scalar(255.0, 255.0, 255.0), whiteMask)
        // The result is a percentage, not a fraction: 200 white pixels in a 100x100 region give
        // 2.0, so the callers' 1.0 threshold means 1% of the area.
        val whiteRatio = Core.countNonZero(whiteMask) * 1.0 / (bgr.rows() * bgr.cols()) * 100
        whiteMask.release()
        return whiteRatio
    }

    fun calculateRedCount(total: Int): List<RGBCount> {
        //三进制组合
        val res = mutableListOf<RGBCount>()                             //组合结果
        // Builds one target per power of three, i = 0..6 (count 1 to 729). r+g+b always equals
        // total, because floor*3*count plus the split of mod adds back up to it.
        for (i in 0..6) {
            val count = 3.0.pow(i).toInt()                              //数量
            val r: Int
            val g: Int
            val b: Int
            val originStep = count * 3                                  //原始步长
            // A total of zero or less gives an empty list, and parseVideo rejects such counts
            // before getLedColor is reached.
            if (total > 0) {
                val floor = total / originStep                          //组合大步数
                val mod = total % originStep                            //小步数
                // Worked example with total 10: for i = 1, count 3 and step 9 give floor 1 and mod
                // 1, so r=4, g=3, b=3. For i = 2, floor 0 and mod 10 fall in the second band,
                // giving (9, 1, 0). Once count reaches total, every LED is red.
                val item: Triple<Int, Int, Int> = if (mod <= count) {   //[0,count]
                    Triple(mod, 0, 0)
                } else if (mod <= count * 2) {                          //[count+1,2*count]
                    Triple(count, mod - count, 0)
                } else {                                                //[2*count+1,3*count]
                    Triple(count, count, mod - 2 * count)
                }
                r = floor * count + item.first
                g = floor * count + item.second
                b = floor * count + item.third
                res.add(RGBCount(i, r, g, b))
            }
        }
        LogX.d("RGB灯数：${res.joinToString(",")}")
        return res
    }

    suspend fun parseVideo(path: String): List<DetectorNode> {
        showLoading("视频解析中...")
        val nodes = mutableListOf<DetectorNode>()                   //解析结果
        val capture = VideoCapture()                                //视频
        // On any failure other than cancellation, the message is shown as a toast and an empty
        // list is returned. Loading is dismissed and the capture released in every case.
        try {
            if (!capture.open(path, Videoio.CAP_ANDROID)) throw RuntimeException("解析视频文件失败！")

            val whiteIndex = getWhiteIndex(capture)                 //白色起始帧索引（起始帧）
            if (whiteIndex < 0) throw IOException("未检测到白色亮灯！")

            val frameIndex = getFrameIndex(capture, whiteIndex)     //有效起始帧索引（亮灭检测）
            if (frameIndex < 0) throw IOException("未检测到白色亮灯后的亮灯！")

            // Reads on from where getFrameIndex stopped, which is the five frames after the first
            // dark one. It must therefore run after getFrameIndex and before getLedColor seeks
            // back.
            val count = getLedCount(capture)                        //LED总灯数
            if (count <= 0) throw IOException("检测总灯数失败！")

            nodes.addAll(getLedColor(capture, count, frameIndex))   //LED颜色
        } catch (e: Exception) {
            // A cancelled parse ends quietly.
            if (e is CancellationException) throw e
            showLongToast(e.message.toString())
        } finally {
            capture.release()
            dismissLoading()
        }
        return nodes
    }

    suspend fun getWhiteIndex(capture: VideoCapture): Int = withContext(Dispatchers.IO) {
        val frame = Mat()
        var whiteDiff = 0.0
        // index counts frames read, so it ends one past the white frame's zero-based position. A
        // white frame 0 returns 1, which getFrameIndex then uses as its start.
        var index = 0
        var hasFound = false                                        //找到全白起始帧
        while (capture.read(frame)) {
            val rect = detector.analyzeRect(frame)
            if (rect != null) {
                // whiteDiff is not reset when no rect is found, so such a frame reuses the
                // previous value, which was at most 1.0 or the loop would already have ended.
                whiteDiff = calculateWhiteDiff(rect.first)
            }
            index++
            if (whiteDiff > 1.0) {                                  //防止误识别
                hasFound = true
                break
            }
        }
        frame.release()
        LogX.d("全白起始帧索引：$index")
        if (hasFound) index else -1
    }

    suspend fun getFrameIndex(capture: VideoCapture, index: Int): Int =
        withContext(Dispatchers.IO) {
            var frameIndex = index
            val frame = Mat()
            var hasFound = false                                    //找到有效起始帧
            // Seeks to index and counts each read, so the result is the zero-based position of the
            // first frame whose rect is under 1% white. Frames with no rect are passed over.
            capture.set(Videoio.CAP_PROP_POS_FRAMES, frameIndex.toDouble())
            while (capture.read(frame)) {
                val rect = detector.analyzeRect(frame)
                if (rect != null && calculateWhiteDiff(rect.first) < 1.0) {
                    hasFound = true
                    break
                }
                frameIndex++
            }
            frame.release()
            LogX.d("有效起始帧索引：$frameIndex")
            if (hasFound) frameIndex else -1
        }

    suspend fun getLedCount(capture: VideoCapture): Int = withContext(Dispatchers.IO) {
        val counts = mutableListOf<Int>()                   //取5次结果
        val frame = Mat()
        for (i in 0 until 5) {
            if (capture.read(frame)) {
                detector.detectPoints(frame, false)?.run {
                    if (isNotEmpty()) counts.add(size)
                }
            }
        }
        frame.release()
        var max = 0
        // Fewer than five non-empty detections leave the result at 0, which parseVideo treats as a
        // failure.
        if (counts.size == 5) {
            val map = counts.groupingBy { it }.eachCount()  //分组
            // Takes the largest count seen, not the most common, and keeps it only if it appears
            // at least 3 of 5 times. For example, [10,10,10,9,10] gives 10, while [12,10,10,10,10]
            // gives 0.
            max = map.keys.maxOrNull() ?: 0
            if (map[max]!! < 3) max = 0
        }
        //需要剔除部分错误识别
        LogX.d("解析总灯数：$max")
        max
    }

    suspend fun getLedColor(
        capture: VideoCapture, count: Int, frameIndex: Int
    ): List<DetectorNode> = withContext(Dispatchers.IO) {
        val target = calculateRedCount(count)
        val list = mutableListOf<List<DetectorNode>>()
        // Seeks back to the first dark frame, because getLedCount has moved the read position past
        // it.
        capture.set(Videoio.CAP_PROP_POS_FRAMES, frameIndex.toDouble())
        val frame = Mat()                                                   //帧数据
        while (capture.read(frame)) {
            val rect = detector.analyzeRect(frame) ?: continue              //矩形
            if (!(calculateWhiteDiff(rect.first) < 1.0)) break
            if (list.size >= target.size) break                             //已收集完毕
            val points = detector.detectPoints(frame)                       //灯点颜色
            // Frames with the wrong number of points or with any unrecognised colour are skipped
            // rather than treated as a failure.
            if (points.size != count || points.any { it.type == ColorType.UNKNOWN }) continue
            val r = points.count { it.type == ColorType.RED }               //红色总数
            val g = points.count { it.type == ColorType.GREEN }             //绿色总数
            val b = points.count { it.type == ColorType.BLUE }              //蓝色总数
            points.normalizeOrigin()                                        //降序处理
            // The first collected frame must match target[0], and non-matching frames before it
            // are skipped. Later frames must match target[list.size], so patterns are gathered
            // strictly in the order i = 0..6.
            if (list.isEmpty()) {                                           //第一帧
                if (r == target[0].r && g == target[0].g && b == target[0].b) {
                    list.add(points)
                }
                continue
            }
            // A frame judged to match the last collected one is skipped so one displayed pattern
            // is not collected twice; an all-red one is taken, as every later round of a lamp
            // with fewer than 3^6 LEDs is all red too and looks the same.
            if (r != count && points.matchColorType(list.last(), 5)) continue //防止重复识别
            if (r == target[list.size].r && g == target[list.size].g && b == target[list.size].b) {
                list.add(points)                                            //找到下一帧
            }
        }
        frame.release()
        // Throws if any target was not found, and parseVideo turns this into a toast and an empty
        // result.
        if (list.size < target.size) {
            throw IOException("未检测到完整帧数据！")
        }
        // main is built from copies rather than from list[0] itself, because list[0] is also
        // passed through normalizeTernary with main as the reference.
        val main = list[0].map { it.copy() }
        list.forEach { other ->
            other.normalizeTernary(main, 5)                             //规范三键坐标
        }
        main
    }


}
