/*
 * Finds small bright LED spots in a BGR frame and can label each one by its dominant color.
 * detectPoints first calls analyzeRect, which thresholds the grayscale image at brightThresh,
 * closes gaps with rectKernel, takes the largest external bright region (it must reach areaThresh)
 * and crops a padded box from both the color frame and the binary mask. detectPoints then erodes
 * the binary crop and keeps the contours whose area lies in the areaMin..areaMax band. For each
 * one it reports the bounding-box center in crop coordinates, and when useColor is set it also
 * calls analyzeColor on a blurred, saturation-adjusted copy and its HSV V channel. Each method
 * collects the Mats it creates and releases them on both the success path and the failure path.
 */
package com.zenmevel.analyzer.detector

import android.util.Log
import com.zenmevel.analyzer.model.ColorType
import com.zenmevel.analyzer.model.DetectorNode
import com.zenmevel.analyzer.model.RectKt
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc
import kotlin.math.max
import kotlin.math.min

/**
 * All tuning values are public vars, so callers can change them between calls without rebuilding
 * the detector.
 */
class GrayDetector(
    var brightThresh : Double = 200.0 ,   //亮度阈值
    var rectKernel   : Size   = Size(50.0,50.0) ,   //形态学闭运算核大小
    var areaThresh     : Double =10000.0, //高亮区域最小面积阈值
    var kernelSize   : Size =Size(3.0,3.0),
    var blurSize   : Size =Size(1.0,1.0),
    var areaMin :Double = 5.0,
    var areaMax :Double = 100.0,
    var colorRatio : Double =0.35
) :Detector {
    /**
     * The debug image name is appended directly to this path, so the trailing slash is needed.
     */
    private var mLocalPath = "/storage/emulated/0/Android/data/com.example.lampcontrol/cache/"

    companion object {
        private const val TAG = "GrayDetector"
    }

    // 检测点位的函数
    override fun detectPoints(bgrMat : Mat,useColor: Boolean): MutableList<DetectorNode>  {
        // This list is returned from both paths, so a failure partway through the contour loop
        // returns the points found so far. Coordinates are relative to the cropped region, not the
        // full frame.
        var dNodes = mutableListOf<DetectorNode>()
        val matsToRelease = mutableListOf<Mat>()

        // Any exception is logged and turns into the list collected so far, including the null
        // from analyzeRect, which is rethrown here.
        try {
            // 分析高亮区域，获取ROI和二值化矩阵
            val (colorRoi,binaryRoi) = analyzeRect(bgrMat)
                ?: throw IllegalArgumentException("未检测到任何LED区域！")
            // 记录需要释放的矩阵
            matsToRelease.add(colorRoi)
            // analyzeRect returns clones, so this method owns both crops and must release them.
            matsToRelease.add(binaryRoi)
            // 腐蚀操作（收缩轮廓）
            val erodedMat = Mat()
            // Erosion with a small ellipse trims about half the kernel width from each blob edge,
            // so LEDs that touch in the mask split into separate contours.
            val element = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, kernelSize)
            Imgproc.erode(binaryRoi, erodedMat, element)
            matsToRelease.add(element)
            matsToRelease.add(erodedMat)
            // 查找腐蚀后的外部轮廓
            val erodeContours = mutableListOf<MatOfPoint>()
            // The hierarchy is not read, but findContours requires it as an output.
            val hierarchy = Mat()
            // 使用 RETR_EXTERNAL 只查找外部轮廓
            Imgproc.findContours(
                erodedMat,
                erodeContours,
                hierarchy,
                Imgproc.RETR_EXTERNAL,
                Imgproc.CHAIN_APPROX_SIMPLE
            )
            matsToRelease.add(hierarchy)

            Log.d(TAG, "找到 ${erodeContours.size} 个原始轮廓")

            val grayRoi = Mat() //高斯模糊后的ROI
            // With the default 1x1 size the blur leaves the image unchanged. A sigma of 0 lets
            // OpenCV derive sigma from the kernel size.
            Imgproc.GaussianBlur(colorRoi, grayRoi, blurSize, 0.0)
            matsToRelease.add(grayRoi)
            //饱和度调整与锐化融合处理
            val sharpRoi = adjustSaturation(grayRoi, 2.0, 1.2)!!
            matsToRelease.add(sharpRoi)

            // 转换到HSV颜色空间（用于亮度通道分析）
            val hsvMat = Mat()
            Imgproc.cvtColor(sharpRoi, hsvMat, Imgproc.COLOR_BGR2HSV)
            matsToRelease.add(hsvMat)

            // 分离HSV通道
            val hsvChannels = mutableListOf<Mat>()
            // OpenCV HSV channel order is H, S, V, so hsvChannels[2] is the brightness channel
            // passed to analyzeColor.
            Core.split(hsvMat, hsvChannels)
            matsToRelease.addAll(hsvChannels)

            // 遍历所有轮廓，分析每个LED
            for (contour in erodeContours) {
                val contourArea = Imgproc.contourArea(contour)
                // Both bounds are inclusive. With the defaults 5..100, a 40-pixel spot is kept and
                // a 400-pixel merged blob is dropped.
                if (contourArea <= areaMax && contourArea >= areaMin) {
                    // 获取轮廓的外接矩形
                    val boundingRect = Imgproc.boundingRect(contour)

                    // 计算轮廓中心点
                    val centerX = boundingRect.x + boundingRect.width  / 2
                    // Integer division gives the box center, not the contour centroid. For
                    // example, x=10 and width=5 give centerX=12.
                    val centerY = boundingRect.y + boundingRect.height / 2

                    // 分析LED颜色（如果需要）
                    var colorType = ColorType.UNKNOWN
                    // The marks are drawn only after analyzeColor has sampled this contour, so its
                    // own colour reading does not include the drawn pixels.
                    if (useColor) {
                        // 分析颜色（传递锐化后的sharpRoi）
                        colorType = analyzeColor(centerX, centerY, contour, sharpRoi, hsvChannels[2])
                        // 在ROI上绘制LED位置
                        // 绘制物理轮廓（黑色）
                        Imgproc.rectangle(
                            sharpRoi,
                            Point(boundingRect.x.toDouble(), boundingRect.y.toDouble()),
                            Point((boundingRect.x + boundingRect.width).toDouble(), (boundingRect.y + boundingRect.height).toDouble()),
                            Scalar(0.0, 0.0, 0.0),
                            1
                        )
                        // 绘制逻辑中心点（检测到的颜色）
                        Imgproc.circle(sharpRoi, Point(centerX.toDouble(), centerY.toDouble()), 2, colorType.color, -1)

                    }
                    // 添加检测结果
                    dNodes.add(DetectorNode(centerX, centerY, colorType))
                }
            }

            // Writes the annotated crop for inspection. The millisecond timestamp keeps file names
            // distinct between calls.
            if(useColor) Imgcodecs.imwrite(mLocalPath + "sharpRoi_" + System.currentTimeMillis() + ".jpg", sharpRoi)

            // 释放所有资源
            matsToRelease.forEach { it.release() }
            // The contour MatOfPoint objects are not in matsToRelease, so they are released
            // separately.
            erodeContours.forEach { it.release() }

            Log.d(TAG, "最终检测到 ${dNodes.size} 个有效LED点")
            return dNodes

        } catch (e: Exception) {
            // 确保异常时也释放资源
            matsToRelease.forEach { it.release() }

            Log.e(TAG, "LED检测失败: ${e.message}", e)
            return dNodes
        }

    }

    /**
     * 分析高亮区域，返回裁剪后的ROI和二值化矩阵
     * @param bgrMat 输入的BGR图像
     * @return Pair<ROI矩阵, 二值化矩阵>，失败返回null
     */
    override fun analyzeRect(bgrMat: Mat): Pair<Mat, Mat>? {
        // The two returned crops are never added here, so they survive for the caller.
        val matsToRelease = mutableListOf<Mat>() // 记录所有需要释放的矩阵

        try {
            // The frame size is used to clamp the padded ROI inside the image.
            val w = bgrMat.cols()
            val h = bgrMat.rows()

            // 转换为灰度图
            val grayMat = Mat()
            Imgproc.cvtColor(bgrMat, grayMat, Imgproc.COLOR_BGR2GRAY)
            matsToRelease.add(grayMat)

            // 亮度阈值处理
            val binaryMat = Mat()
            // Pixels strictly above brightThresh (default 200) become 255 and all others become 0.
            Imgproc.threshold(
                grayMat,
                binaryMat,
                brightThresh,
                255.0,
                Imgproc.THRESH_BINARY
            )
            matsToRelease.add(binaryMat)

            // 形态学闭运算（连接相邻高亮区域）
            val kernel = Imgproc.getStructuringElement(
                Imgproc.MORPH_RECT,
                rectKernel
            )
            val morphedMat = Mat()
            // Closing is dilation then erosion. With a 50x50 rectangle, bright spots up to about
            // 50 px apart merge, so a group of LEDs forms one region.
            Imgproc.morphologyEx(binaryMat, morphedMat, Imgproc.MORPH_CLOSE, kernel)
            matsToRelease.add(kernel)
            matsToRelease.add(morphedMat)

            // 查找外部轮廓
            val contours = mutableListOf<MatOfPoint>()
            val hierarchy = Mat()
            // 只查找外部轮廓，忽略内部轮廓
            Imgproc.findContours(
                morphedMat,
                contours,
                hierarchy,
                Imgproc.RETR_EXTERNAL,  // 只查找外部轮廓
                Imgproc.CHAIN_APPROX_SIMPLE
            )
            matsToRelease.add(hierarchy)

            // 检查是否找到轮廓
            if (contours.isEmpty()) {
                // This throw is caught below, so the caller receives null.
                throw IllegalArgumentException("未检测到任何亮度区域轮廓！")
            }

            // 找到面积最大的轮廓
            val maxContour = contours.maxBy { Imgproc.contourArea(it) }

            val maxArea = Imgproc.contourArea(maxContour)
            // The default of 10000 corresponds to roughly a 100x100 pixel region. Smaller maxima
            // are treated as noise.
            if (maxArea < areaThresh) {
                throw IllegalArgumentException("检测到的亮度区域过小（面积: $maxArea），可能是噪声！")
            }

            // 获取外接矩形并扩大边界
            val (x, y, rectW, rectH) = RectKt(calculateRect(maxContour))
            val expandSize = 10
            // The box is padded by 10 px per side, then clamped. For example, with w=640, x=5 and
            // rectW=630: safeX=0 and safeW=min(640, 650)=640, so the left padding is lost at the
            // border.
            val safeX = max(0, x - expandSize)
            val safeY = max(0, y - expandSize)
            val safeW = min(w - safeX, rectW + expandSize * 2)
            val safeH = min(h - safeY, rectH + expandSize * 2)
            val roiRect = Rect(
                safeX,
                safeY,
                safeW,
                safeH
            )

            // 裁剪ROI（创建新的Mat副本，避免引用问题）
            val colorRoi = Mat(bgrMat, roiRect).clone()
            // The crop is taken from the mask before closing, so individual LEDs stay separate for
            // detectPoints.
            val binaryRoi = Mat(binaryMat, roiRect).clone()

            // 释放中间矩阵
            matsToRelease.forEach { it.release() }
            // The MatOfPoint contours are released separately because they are not in
            // matsToRelease.
            contours.forEach { it.release() }

            // 返回裁剪后的矩阵（调用者负责释放）
            return colorRoi to binaryRoi

        } catch (e: Exception) {
            // 确保异常时也释放资源
            matsToRelease.forEach { it.release() }
            // The null return makes detectPoints throw and then log its own failure.
            Log.e(TAG, "检测LED高亮度区域失败: ${e.message}", e)
            return null
        }

    }

    /**
     * 分析LED的颜色
     * @param cx 中心X坐标（ROI坐标系）
     * @param cy 中心Y坐标（ROI坐标系）
     * @param contour 轮廓对象
     * @param bgrRoi BGR格式的ROI
     * @param vRoi HSV的V通道ROI
     * @return 检测到的颜色类型
     */
    override fun analyzeColor(
        cx: Int, cy: Int,
        contour: MatOfPoint,
        bgrRoi: Mat,
        vRoi: Mat
    ): ColorType {
        // 收集轮廓点周围的点
        val internalPoints = mutableSetOf<Point>()

        // 添加轮廓点周围小范围内的点
        val pointsArray = contour.toArray()
        // A 5x5 neighborhood is taken around each contour vertex. With CHAIN_APPROX_SIMPLE,
        // straight runs keep only their end points. The set removes pixels shared by overlapping
        // neighborhoods, and pixels outside the ROI are skipped.
        for (p in pointsArray) {
            // 在轮廓点周围取5x5范围内的点
            val range = listOf(-2, -1, 0, 1, 2)
            for (dx in range) {
                for (dy in range) {
                    val px = (p.x + dx).toInt()
                    val py = (p.y + dy).toInt()
                    // 检查点是否在ROI范围内
                    if (px >= 0 && px < bgrRoi.cols() &&
                        py >= 0 && py < bgrRoi.rows()) {
                        internalPoints.add(Point(px.toDouble(), py.toDouble()))
                    }
                }
            }
        }

        // 筛选有效点：V通道值在合理范围内
        val validPoints = mutableListOf<Scalar>()

        // Only pixels with V in 20..250 inclusive contribute to the average color.
        internalPoints.forEach { point ->
            val x = point.x.toInt()
            val y = point.y.toInt()

            // 获取V通道值
            val vValue = vRoi.get(y, x)[0]

            // 只处理V值在合理范围内的点（避开过暗和过亮区域）
            if (vValue in 20.0..250.0) {
                // 获取BGR颜色值
                val bgrData = bgrRoi.get(y, x)
                validPoints.add(Scalar(bgrData))
            }
        }

        // 计算平均颜色
        val avgB = validPoints.sumOf { it.`val`[0] } / validPoints.size
        val avgG = validPoints.sumOf { it.`val`[1] } / validPoints.size
        val avgR = validPoints.sumOf { it.`val`[2] } / validPoints.size

        // 防止除零错误
        val totalBrightness = avgB + avgG + avgR
        // Example: avgB=40, avgG=60, avgR=150 gives a total of 250 and a red share of 0.6 > 0.35,
        // so the result is RED. If two channels tie for the highest value, no branch matches and
        // the result is UNKNOWN.
        if (totalBrightness == 0.0) {
            return ColorType.UNKNOWN
        }

        // 基于颜色主导性判断颜色
        return when {
            // 红色检测（红色通道最高，且红色占比大）
            avgR > avgG && avgR > avgB && avgR / totalBrightness > colorRatio -> ColorType.RED
            // 绿色检测（绿色通道最高，且绿色占比大）
            avgG > avgR && avgG > avgB && avgG / totalBrightness > colorRatio -> ColorType.GREEN
            // 蓝色检测（蓝色通道最高，且蓝色占比大）
            avgB > avgR && avgB > avgG && avgB / totalBrightness > colorRatio -> ColorType.BLUE
            // 其他情况返回未知
            else -> ColorType.UNKNOWN
        }

    }
}
