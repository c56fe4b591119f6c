/*
 * Defines the detection contract (detectPoints, analyzeRect, analyzeColor) plus shared default
 * helpers. One adjustSaturation overload scales each pixel's distance from its gray value in BGR
 * space. The other scales the S and V channels in HSV space and returns null on failure.
 * calculateRect gives the extreme-point box of a contour, which implementations use to size their
 * region of interest.
 */
package com.zenmevel.analyzer.detector

import android.util.Log
import com.zenmevel.analyzer.model.ColorType
import com.zenmevel.analyzer.model.DetectorNode
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

interface Detector {
    /**
     * Implementations receive useColor=true unless a caller passes false.
     */
    fun detectPoints(srcBGR: Mat, useColor: Boolean = true): List<DetectorNode>

    fun analyzeRect(srcBGR: Mat): Pair<Mat, Mat>?

    fun analyzeColor(
        cx: Int, cy: Int, contour: MatOfPoint, srcBGR: Mat, vChannel: Mat
    ): ColorType

    /**
     * Returns a new Mat the caller must release. It loops pixel by pixel and expects three
     * channels in B, G, R order.
     */
    fun adjustSaturation(srcBGR: Mat, scale: Double): Mat {
        val dst = Mat(srcBGR.size(), srcBGR.type())
        val rows = srcBGR.rows()
        val cols = srcBGR.cols()
        for (y in 0 until rows) {
            for (x in 0 until cols) {
                val pixel = srcBGR.get(y, x)
                // 转换为灰度
                val gray = 0.299 * pixel[2] + 0.587 * pixel[1] + 0.114 * pixel[0]
                // 调整饱和度
                val b = gray + (pixel[0] - gray) * scale
                // Scale 1 leaves a pixel unchanged, and 0 turns it gray. For example, B=100,
                // G=100, R=200 gives gray≈129.9, and scale 2 yields R≈270.1, G=B≈70.1 before
                // clamping.
                val g = gray + (pixel[1] - gray) * scale
                val r = gray + (pixel[2] - gray) * scale
                // 确保在有效范围内
                val newPixel = doubleArrayOf(
                    max(0.0, min(255.0, b)), max(0.0, min(255.0, g)), max(0.0, min(255.0, r))
                )
                dst.put(y, x, *newPixel)
            }
        }
        return dst
    }

    /**
     * Converts to HSV, multiplies S by saturation and V by bright, then converts back. Returns
     * null if any OpenCV call throws.
     */
    fun adjustSaturation(srcBGR: Mat, saturation: Double, bright: Double): Mat? {
        val matsToRelease = mutableListOf<Mat>()
        try {
            // 1. 转HSV空间
            val hsv = Mat()
            Imgproc.cvtColor(srcBGR, hsv, Imgproc.COLOR_BGR2HSV)
            matsToRelease.add(hsv)
            // 2. 分离HSV通道
            val hsvChannels = ArrayList<Mat>()
            Core.split(hsv, hsvChannels)
            matsToRelease.addAll(hsvChannels)

            // 3. 饱和度调整
            val sChannel = Mat()
            // With 8-bit input, the product saturates at 255; for example, S=200 times 1.5 stores
            // 255.
            Core.multiply(hsvChannels[1], Scalar.all(saturation), sChannel)
            // ANDing the result with itself copies it into the channel list, so the merge below
            // picks it up.
            Core.bitwise_and(sChannel, sChannel, hsvChannels[1])
            matsToRelease.add(sChannel)

            // 4. 亮度调整
            val vChannel = Mat()
            Core.multiply(hsvChannels[2], Scalar.all(bright), vChannel)
            Core.bitwise_and(vChannel, vChannel, hsvChannels[2])
            matsToRelease.add(vChannel)

            // hsv is overwritten here; it is still released at the end because bgr is a separate
            // Mat.
            Core.merge(hsvChannels, hsv)
            val bgr = Mat()
            Imgproc.cvtColor(hsv, bgr, Imgproc.COLOR_HSV2BGR)
            matsToRelease.forEach { it.release() }
            return bgr
        } catch (e: Exception) {
            matsToRelease.forEach { it.release() }
            Log.e(TAG, "图像饱和度和亮度调整失败: ${e.message}", e)
            return null
        }
    }

    // 提取共有的矩形计算辅助方法
    fun calculateRect(contour: MatOfPoint): Rect {
        val points = contour.toList()
        // The extreme starting values let the first point set all four bounds.
        var minX = Int.MAX_VALUE
        var minY = Int.MAX_VALUE
        var maxX = Int.MIN_VALUE
        var maxY = Int.MIN_VALUE

        for (point in points) {
            val px = point.x.toInt()
            val py = point.y.toInt()
            minX = min(minX, px)
            minY = min(minY, py)
            maxX = max(maxX, px)
            maxY = max(maxY, py)
        }

        return Rect(minX, minY, maxX - minX, maxY - minY)
    }

    companion object {
        private const val TAG = "Detector"
    }
}
