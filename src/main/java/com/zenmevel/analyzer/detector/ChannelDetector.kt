/*
 * Finds bright LED dots in a BGR camera frame and classifies each as red, green or blue.
 * detectPoints first calls analyzeRect to crop the frame to a padded box around the largest bright
 * region, returning both BGR and HSV copies. It then thresholds the blurred V channel of that
 * crop, cleans the mask with closing and opening, and filters the outer contours by area. For each
 * remaining contour, analyzeColor averages nearby pixels from a saturation-boosted copy. Every Mat
 * is collected in a list and released before returning.
 */
package com.zenmevel.analyzer.detector

import android.util.Log
import com.zenmevel.analyzer.model.ColorType
import com.zenmevel.analyzer.model.DetectorNode
import com.zenmevel.analyzer.model.RectKt
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

/**
 * Two groups of settings: the rect* values drive the coarse region search in analyzeRect, and the
 * rest drive dot extraction in detectPoints, with colorRatio used by analyzeColor.
 */
class ChannelDetector(
    var rectBrightThresh: Double = 140.0,           // 亮度阈值
    var rectKernelSize: Size = Size(13.0, 13.0),    // 亮度区域闭运算核大小
    var rectAreaThresh: Double = 5000.0,            // 最小面积阈值

    var gaussianBlur: Size = Size(5.0, 5.0),        // 高斯模糊核大小
    var brightThresh: Double = 252.0,               // 亮度阈值
    var kernelClose : Size = Size(3.0, 3.0),        // 形态学闭运算核大小
    var kernelOpen : Size = Size(2.0, 2.0),         // 形态学开运算核大小
    var areaMin: Double = 3.0,                      // 最小面积过滤
    var areaMax: Double = 200.0,                    // 最大面积过滤
    var colorRatio: Double = 0.35,                  // 颜色占比阈值

): Detector {
    private var mLocalPath = "/storage/emulated/0/Android/data/com.example.lamp_control/cache/"

    /**
     * The returned node coordinates are relative to the cropped region, not the full frame,
     * because all work after analyzeRect runs on the crop.
     */
    override fun detectPoints(bgrMat: Mat, useColor: Boolean): List<DetectorNode> {
        val detectedNodes = mutableListOf<DetectorNode>()
        val matsToRelease = mutableListOf<Mat>()

        try {
            // A null result throws here, and the catch below turns it into an empty list.
            val (gapRect, hsvRoi) = analyzeRect(bgrMat)
                ?: throw IllegalArgumentException("未检测到任何LED区域！")
            // gapRect is a private clone owned here, so the boxes drawn on it later affect only
            // the saved debug image.
            matsToRelease.add(gapRect)
            matsToRelease.add(hsvRoi)

            // pre
            val channels = ArrayList<Mat>()
            Core.split(hsvRoi, channels)
            val vChannel = channels[2]
            matsToRelease.addAll(channels)
            // The blur is done in place, so analyzeColor later reads this same smoothed V channel
            // rather than the raw one.
            Imgproc.GaussianBlur(vChannel, vChannel, gaussianBlur, 0.0)
            val binaryImg = Mat()
            // THRESH_BINARY keeps only values strictly above brightThresh, so with 252 only pixels
            // of 253 to 255 become white.
            Imgproc.threshold(vChannel, binaryImg, brightThresh, 255.0, Imgproc.THRESH_BINARY)
            matsToRelease.add(binaryImg)

            // fill
            // 闭操作：连接中心，填充LED内部空洞
            val closeKernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, kernelClose)
            val closeImg = Mat()
            // Closing runs before opening: closing first fills holes inside each LED blob, then
            // opening removes specks smaller than kernelOpen.
            Imgproc.morphologyEx(binaryImg, closeImg, Imgproc.MORPH_CLOSE, closeKernel)
            matsToRelease.add(closeKernel)
            matsToRelease.add(closeImg)
            // 开操作：去除白环外的白色小区域
            val openKernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, kernelOpen)
            val fillImg = Mat()
            Imgproc.morphologyEx(closeImg, fillImg, Imgproc.MORPH_OPEN, openKernel)
            matsToRelease.add(openKernel)
            matsToRelease.add(fillImg)

            // 查找轮廓
            val contours = mutableListOf<MatOfPoint>()
            val hierarchy = Mat()
            // RETR_EXTERNAL ignores holes and nested contours, and CHAIN_APPROX_SIMPLE stores only
            // corner points, which limits the points analyzeColor expands around.
            Imgproc.findContours(
                fillImg, contours, hierarchy,
                Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE
            )
            matsToRelease.add(hierarchy)
            Log.d(TAG, "原始轮廓数量：${contours.size}")

            val kernel = Mat(3, 3, CvType.CV_32F).apply {
                put(0, 0, 0.0, -1.0, 0.0)
                put(1, 0, -1.0, 5.0, -1.0)
                put(2, 0, 0.0, -1.0, 0.0)
            }
            // Colour is judged on a copy with saturation doubled, which pushes the dominant
            // channel further above the others.
            val saturationImg = adjustSaturation(gapRect, 2.0)
            matsToRelease.add(saturationImg)

            // 筛选有效 LED（仅保留面积满足阈值的轮廓）
            for (contour in contours) {
                val area = Imgproc.contourArea(contour)
                // The range is inclusive: with defaults, an area of 2.5 is skipped, while 3.0 and
                // 200.0 are kept.
                if (area !in areaMin..areaMax) {
                    continue // 过滤不满足面积阈值的轮廓
                }

                // 计算边界框得到中心点
                val rect = Imgproc.boundingRect(contour)
                // Integer division rounds the centre down; for example, x=10 and width=5 give
                // cx=12.
                val cx = rect.x + rect.width / 2
                val cy = rect.y + rect.height / 2

                val colorType = analyzeColor(cx, cy, contour, saturationImg, vChannel)
                val scalar = colorType.color
                // The Scalar holds channels in B, G, R order, so indices 2, 1, 0 log it as R, G,
                // B.
                Log.d(TAG, "面积：$area ，颜色：(${scalar.`val`[2]}, ${scalar.`val`[1]}, ${scalar.`val`[0]})")

                Imgproc.rectangle(
                    gapRect, Point(rect.x.toDouble(), rect.y.toDouble()),
                    Point((rect.x + rect.width).toDouble(), (rect.y + rect.height).toDouble()), Scalar(0.0, 0.0, 0.0), 1
                )
                Imgproc.circle(gapRect, Point(cx.toDouble(), cy.toDouble()), 2, scalar, -1)
                // The file is rewritten for every accepted contour, so it ends up showing all
                // boxes drawn so far.
                Imgcodecs.imwrite(mLocalPath + "resultRoi.jpg", gapRect)

                detectedNodes.add(DetectorNode(cx, cy, colorType))
            }

            // Released only on the success path, after the loop, because vChannel and
            // saturationImg are still read inside it.
            matsToRelease.forEach { it.release() }
            contours.forEach { it.release() }
            Log.d(TAG, "检测到 ${detectedNodes.size} 个LED点")

            return detectedNodes
        } catch (e: Exception) {
            Log.e(TAG, "LED检测失败: ${e.message}", e)
            return detectedNodes
        }
    }

    /**
     * Returns a padded BGR crop and a matching HSV crop of the largest bright area, or null if
     * none is large enough; the caller owns both.
     */
    override fun analyzeRect(bgrMat: Mat): Pair<Mat, Mat>? {
        val matsToRelease = mutableListOf<Mat>()

        try {
            // 1. 获取原始图像尺寸并转换为HSV
            val imgCols = bgrMat.cols()
            val imgRows = bgrMat.rows()
            val hsv = Mat()
            Imgproc.cvtColor(bgrMat, hsv, Imgproc.COLOR_BGR2HSV)
            matsToRelease.add(hsv)

            // 2. 预处理（阈值化）
            val channels = ArrayList<Mat>()
            Core.split(hsv, channels)
            val vChannel = channels[2]
            matsToRelease.addAll(channels)
            val binaryImg = Mat()
            // This looser threshold (140 against 252 later) keeps the whole lit panel rather than
            // only the LED cores.
            Imgproc.threshold(vChannel, binaryImg, rectBrightThresh, 255.0, Imgproc.THRESH_BINARY)
            matsToRelease.add(binaryImg)

            // 3. 形态学操作（先膨胀再腐蚀）
            val kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, rectKernelSize)
            val processedImg = Mat()
            // The 13x13 closing merges neighbouring LEDs into one blob, so the largest contour
            // covers the whole group.
            Imgproc.morphologyEx(binaryImg, processedImg, Imgproc.MORPH_CLOSE, kernel)
            matsToRelease.add(kernel)
            matsToRelease.add(processedImg)

            // 4. 查找所有轮廓，筛选最大轮廓
            val contours = mutableListOf<MatOfPoint>()
            val hierarchy = Mat()
            Imgproc.findContours(processedImg, contours, hierarchy,
                Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
            matsToRelease.add(hierarchy)

            // 检查是否找到有效轮廓
            if (contours.isEmpty()) {
                throw IllegalArgumentException("未检测到任何亮度区域轮廓！")
            }

            // 找到面积最大的轮廓（排除小噪声）
            val maxContour = contours.maxBy { Imgproc.contourArea(it) }

            val currentArea = Imgproc.contourArea(maxContour)
            // With the default 5000, a lone bright blob of about 70x70 pixels or smaller is
            // treated as noise.
            if (currentArea < rectAreaThresh) { // 排除面积过小的噪声
                throw IllegalArgumentException("检测到的亮度区域过小（面积: $currentArea），可能是噪声！")
            }

            // 6. 计算单一外接矩形
            val boundingRect = calculateRect(maxContour)

            // 7. 向外扩展边界并限制在图像范围内
            val (x, y, width, height) = RectKt(boundingRect)
            // Adds 10 pixels of margin on each side, clipped to the image. For example, in a
            // 640-wide frame with x=620 and width=15, safeX=610 and safeWidth=min(30, 35)=30.
            val safeX = max(0, x - 10)
            val safeY = max(0, y - 10)
            val safeWidth = min(imgCols - safeX, width + 20)
            val safeHeight = min(imgRows - safeY, height + 20)

            // 8. 创建扩展后的ROI及HSV图像副本
            val safeRect = Rect(safeX, safeY, safeWidth, safeHeight)
            // The clones are needed because hsv is released just below and a plain submatrix would
            // share its memory.
            val roiSrcBGR = Mat(bgrMat, safeRect).clone()
            val roiHsv = Mat(hsv, safeRect).clone()
            matsToRelease.forEach { it.release() }
            contours.forEach { it.release() }
            return Pair(roiSrcBGR, roiHsv)
        } catch (e: Exception) {
            // Clears intermediate mats on failure; null tells detectPoints no region was found.
            matsToRelease.forEach { it.release() }
            Log.e(TAG, "检测LED高亮度区域失败: ${e.message}", e)
            return null
        }
    }

    /**
     * Averages the BGR values of moderately bright pixels around the contour's points and picks
     * the channel that clearly dominates.
     */
    override fun analyzeColor(cx: Int, cy: Int, contour: MatOfPoint, bgrRoi: Mat, vRoi: Mat): ColorType {
        val mAreaRadius = 3 // 子区域半径（7x7邻域）

        // 1. 确定子区域：以轮廓所有像素为中心，向外扩展radius个像素，生成邻域子区域
        val subRegionPoints = mutableSetOf<Point>() // 去重，避免重复点
        // Each stored contour point adds a 7x7 block. A box-shaped contour stored as 4 corners
        // gives at most 196 samples before duplicates are removed.
        for (point in contour.toArray()) {
            // 生成当前像素的邻域（半径mAreaRadius）
            for (dx in -mAreaRadius..mAreaRadius) {
                for (dy in -mAreaRadius..mAreaRadius) {
                    val px = (point.x + dx).toInt()
                    val py = (point.y + dy).toInt()
                    // Neighbours outside the crop are dropped, so samples near the edge come from
                    // a smaller block.
                    if (px in 0 until bgrRoi.cols() && py in 0 until bgrRoi.rows()) {
                        subRegionPoints.add(Point(px.toDouble(), py.toDouble()))
                    }
                }
            }
        }

        // 2. 在子区域中收集亮度在有效范围内的点
        val validBrightPoints = mutableListOf<Scalar>()
        for (point in subRegionPoints) {
            val x = point.x.toInt()
            val y = point.y.toInt()
            // Pixels above 250, such as the saturated LED core that passed brightThresh, are
            // skipped, so colour comes from the tinted fringe around it.
            val v = vRoi.get(y, x)[0]
            // 亮度过滤：只保留[40, 250]范围内的点
            if (v < 40 || v > 250) continue
            // 取该点BGR值
            val pixel = bgrRoi.get(y, x) // 格式：[B, G, R]
            validBrightPoints.add(Scalar(pixel))
        }

        // 3. 兜底：若无有效点，使用中心点像素
        if (validBrightPoints.isEmpty()) {
            // The fallback samples the bounding-box centre, which always lies inside the crop.
            val pixel = bgrRoi.get(cy, cx)
            validBrightPoints.add(Scalar(pixel))
        }

        // 4. 计算所有有效点BGR通道均值
        val bAvg = validBrightPoints.sumOf { it.`val`[0] } / validBrightPoints.size
        val gAvg = validBrightPoints.sumOf { it.`val`[1] } / validBrightPoints.size
        val rAvg = validBrightPoints.sumOf { it.`val`[2] } / validBrightPoints.size

        // 5. 计算各颜色占比
        val totalLight = bAvg + gAvg + rAvg
        // This happens only when every sampled pixel is pure black, and it also avoids dividing by
        // zero below.
        if (totalLight == 0.0) {
            return ColorType.UNKNOWN
        }
        val rRatio = rAvg / totalLight
        val gRatio = gAvg / totalLight
        val bRatio = bAvg / totalLight

        // 判定颜色
        return when {
            // The colour must be the strict maximum and above colorRatio of the total. With 50, 70
            // and 190, rRatio=190/310≈0.61, giving RED. Ties, or R=100, G=100, B=90, fall through
            // to UNKNOWN.
            rAvg > gAvg && rAvg > bAvg && rRatio > colorRatio -> ColorType.RED
            gAvg > rAvg && gAvg > bAvg && gRatio > colorRatio -> ColorType.GREEN
            bAvg > rAvg && bAvg > gAvg && bRatio > colorRatio -> ColorType.BLUE
            else -> ColorType.UNKNOWN
        }
    }

    companion object {
        private const val TAG = "ChannelDetector"
    }
}
