/*
 * Finds the centers of small bright LED spots in a camera image and can label each one red, green
 * or blue. analyzeRect thresholds the gray image, closes it with a large rectangular kernel, takes
 * the largest outer contour as the screen, and crops both the BGR image and the binary mask to its
 * padded bounding box. detectPoints sorts the contours of that mask into three area bands and
 * erodes the middle and large bands. It then reports the center of each resulting contour whose
 * area lies in areaMin..areaMax. When color is requested, analyzeColor averages BGR values inside
 * each contour using a blurred, saturated copy and its HSV V channel.
 */
package com.zenmevel.analyzer.detector

import android.util.Log
import com.zenmevel.analyzer.model.ColorType
import com.zenmevel.analyzer.model.DetectorNode
import com.zenmevel.analyzer.model.RectKt
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * brightThresh is the gray binarization level, rectKernel the closing kernel, areaThresh the
 * smallest accepted screen area, blurSize the Gaussian kernel, areaMin..areaMax the accepted spot
 * area, and colorRatio the share of the channel sum a color must exceed.
 */
class BlackDetector(
    var brightThresh: Double = 38.0,
    var rectKernel: Size = Size(100.0, 100.0),
    var areaThresh: Double = 10000.0,
    var blurSize: Size = Size(3.0, 3.0),
    var areaMin: Double = 0.0,
    var areaMax: Double = 100.0,
    var colorRatio: Double = 0.35
) : Detector {

    companion object {
        private const val TAG = "BlackDetector"
    }

    /**
     * 检测LED屏幕上的黑色点的坐标及颜色
     *
     * @param bgrMat LED屏幕图像
     * @return LED黑色点坐标及颜色
     */
    override fun detectPoints(bgrMat: Mat, useColor: Boolean): List<DetectorNode> {
        // Every Mat created here goes into tempMats so it is released on both the success and the
        // catch path; tempList is what the caller receives.
        val tempMats = mutableListOf<Mat>()
        val tempList = mutableListOf<DetectorNode>()

        try {
            // analyzeRect logs its own failure and returns null, so throwing here sends control to
            // the catch and an empty list is returned.
            val rectResult = analyzeRect(bgrMat) ?: throw IllegalArgumentException("未检测到任何LED区域！")
            val rectBGRMat = rectResult.first.apply { tempMats.add(this) }
            val rectMask = rectResult.second.apply { tempMats.add(this) }
            val gSrcContours = mutableListOf<MatOfPoint>()
            val gSrcHierarchy = Mat().apply { tempMats.add(this) }
            Imgproc.findContours(
                rectMask.clone().apply { tempMats.add(this) },
                gSrcContours,
                gSrcHierarchy,
                Imgproc.RETR_EXTERNAL,
                Imgproc.CHAIN_APPROX_SIMPLE
            )
            // Each non-empty contour is filled (thickness -1) into exactly one of these three
            // blank masks, which match rectMask in size and type.
            val gFilterSmallMask = Mat().apply { create(rectMask.size(), rectMask.type()); setTo(Scalar.all(0.0)); tempMats.add(this) }
            val gFilterMiddleMask = Mat().apply { create(rectMask.size(), rectMask.type()); setTo(Scalar.all(0.0)); tempMats.add(this) }
            val gFilterBigMask = Mat().apply { create(rectMask.size(), rectMask.type()); setTo(Scalar.all(0.0)); tempMats.add(this) }
            // 筛选轮廓面积合适的轮廓
            gSrcContours.forEach { contour ->
                val area = Imgproc.contourArea(contour)
                // Area 25 exactly lands in the first branch, so the middle band is effectively
                // above 25 up to 40. Example: 30 goes to middle and 41 goes to big. Zero-area
                // contours reach no mask and are dropped.
                if (area > 0.0 && area <= 25.0) {
                    Imgproc.drawContours(gFilterSmallMask, mutableListOf(contour), -1, Scalar(255.0), -1)
                } else if (area in 25.0..40.0) {
                    Imgproc.drawContours(gFilterMiddleMask, mutableListOf(contour), -1, Scalar(255.0), -1)
                } else if (area > 40.0) {
                    Imgproc.drawContours(gFilterBigMask, mutableListOf(contour), -1, Scalar(255.0), -1)
                }
            }
            // 腐蚀，过滤小轮廓
            val erodeSmallMask = Mat().apply {
                // 腐蚀核尺寸
                val erodeKernelSize = Size(3.0, 3.0)
                val erodeKernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, erodeKernelSize).apply { tempMats.add(this) }
                // Middle blobs shrink under a 3x3 ellipse. Parts thinner than the kernel vanish,
                // and a narrow join between touching spots can split them apart.
                Imgproc.erode(gFilterMiddleMask, this, erodeKernel)
                tempMats.add(this)
            }
            val smallMask = Mat().apply { tempMats.add(this) }
            // Small blobs are kept exactly as drawn and merged with the eroded middle band.
            Core.bitwise_or(gFilterSmallMask, erodeSmallMask, smallMask)
            // 侵蚀，过滤大轮廓
            val erodeBigMask = Mat().apply {
                // 腐蚀核尺寸
                val erodeKernelSize = Size(5.0, 5.0)
                val erodeKernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, erodeKernelSize).apply { tempMats.add(this) }
                // Large blobs get a stronger 5x5 ellipse before being merged into the final mask.
                Imgproc.erode(gFilterBigMask, this, erodeKernel)
                tempMats.add(this)
            }
            val finalMask = Mat().apply { tempMats.add(this) }
            Core.bitwise_or(smallMask, erodeBigMask, finalMask)
            // 查找原始轮廓
            val rawContours = mutableListOf<MatOfPoint>()
            val hierarchy = Mat().apply { tempMats.add(this) }
            Imgproc.findContours(
                finalMask,
                rawContours,
                hierarchy,
                Imgproc.RETR_EXTERNAL,
                Imgproc.CHAIN_APPROX_SIMPLE
            )
            Log.d(TAG, "找到 ${rawContours.size} 个原始轮廓")
            // The crop is blurred and saturated only for color analysis. The !! means a null from
            // adjustSaturation becomes an exception handled by the catch.
            val blurBGRMat = Mat().apply { Imgproc.GaussianBlur(rectBGRMat, this, blurSize, 0.0); tempMats.add(this) }
            val saturationBGRMat = adjustSaturation(blurBGRMat, 2.0, 1.2)!!.apply { tempMats.add(this) }
            val hsvMat = Mat().apply { Imgproc.cvtColor(saturationBGRMat, this, Imgproc.COLOR_BGR2HSV); tempMats.add(this) }
            // HSV is split into H, S and V; channels[2] is the V plane passed to analyzeColor.
            val channels = mutableListOf<Mat>().apply { Core.split(hsvMat, this); tempMats.addAll(this) }

            rawContours.forEach { contour ->
                val area = Imgproc.contourArea(contour)
                // 过滤面积过大/小的轮廓（按需调整）
                if (area in areaMin..areaMax) {
                    val rect = Imgproc.boundingRect(contour)
                    // Integer division rounds down. Example: x=10, width=5 gives centerX=12.
                    // Coordinates are relative to the cropped image, not to bgrMat.
                    val centerX = rect.x + rect.width / 2
                    val centerY = rect.y + rect.height / 2
                    // 仅在启用颜色检测时分析颜色
                    val colorType = if (useColor) {
                        analyzeColor(centerX, centerY, contour, saturationBGRMat, channels[2])
                    } else {
                        ColorType.UNKNOWN
                    }
                    tempList.add(DetectorNode(centerX, centerY, colorType))
                }
            }

            gSrcContours.forEach(MatOfPoint::release)
            rawContours.forEach(MatOfPoint::release)
            tempMats.forEach(Mat::release)
            Log.d(TAG, "最终检测到 ${tempList.size} 个有效LED点")
            return tempList
        } catch (e: Exception) {
            // If the failure happens inside the contour loop, the list returned below may already
            // hold some nodes.
            tempMats.forEach(Mat::release)
            "LED检测失败: ${e.message}".also {
                Log.e(TAG, it, e)
            }
        }
        return tempList
    }

    /**
     * 检测并裁剪LED屏幕区域
     *
     * @param bgrMat LED屏幕图片
     */
    override fun analyzeRect(bgrMat: Mat): Pair<Mat, Mat>? {
        val tempMats = mutableListOf<Mat>()

        try {
            val srcWidth = bgrMat.cols()
            val srcHeight = bgrMat.rows()

            val srcGrayMat = Mat().apply { Imgproc.cvtColor(bgrMat, this, Imgproc.COLOR_BGR2GRAY); tempMats.add(this) }
            // Pixels brighter than brightThresh become 255 and all others 0.
            val srcBinaryMat = Mat().apply { Imgproc.threshold(srcGrayMat, this, brightThresh, 255.0, Imgproc.THRESH_BINARY); tempMats.add(this) }

            // 形态学处理（去噪声）
            val rectStructuringElement = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, rectKernel).apply { tempMats.add(this) }
            // Closing with the default 100x100 rectangle dilates and then erodes, fusing nearby
            // spots into one solid region so the whole screen yields a single outer contour.
            val opened = Mat().apply { Imgproc.morphologyEx(srcBinaryMat, this, Imgproc.MORPH_CLOSE, rectStructuringElement); tempMats.add(this) }

            // 查找外轮廓
            val contours = mutableListOf<MatOfPoint>()
            val contoursHierarchy = Mat().apply { tempMats.add(this) }
            Imgproc.findContours(
                opened,
                contours,
                contoursHierarchy,
                Imgproc.RETR_EXTERNAL,
                Imgproc.CHAIN_APPROX_SIMPLE
            )

            if (contours.isEmpty()) throw  IllegalArgumentException("未检测到任何亮度区域轮廓！")

            // 找出最大面积的轮廓
            val maxContour = contours.maxBy { Imgproc.contourArea(it) }
            // 验证轮廓面积是否合理
            val contourArea = Imgproc.contourArea(maxContour)
            // With the default areaThresh of 10000, small bright patches are not taken for the
            // screen.
            if (contourArea < areaThresh) throw IllegalArgumentException("检测到的亮度区域过小（面积: ${contourArea}），可能是噪声！")
            // 计算ROI
            val roi = calculateRect(maxContour)
            val (x, y, w, h) = RectKt(roi)
            // 添加padding（防止对齐时切割边缘）
            val padding = 10
            // The padded box is clamped so it never leaves the image. Example: x=5, w=200 in a
            // 300-wide image gives paddedX=0 and paddedW=min(300, 220)=220.
            val paddedX = maxOf(0, x - padding)
            val paddedY = maxOf(0, y - padding)
            val paddedW = minOf(srcWidth - paddedX, w + padding * 2)
            val paddedH = minOf(srcHeight - paddedY, h + padding * 2)
            // 裁剪图像
            val croppedRect = Rect(paddedX, paddedY, paddedW, paddedH)
            // The crop comes from the unclosed binary image, so individual spots stay separate.
            // clone() gives each result its own pixel data, independent of bgrMat and the released
            // temporaries.
            val rectMaskDst = Mat(srcBinaryMat, croppedRect).clone()
            val rectBGRMat = Mat(bgrMat, croppedRect).clone()

            tempMats.forEach(Mat::release)
            contours.forEach(MatOfPoint::release)
            // The caller owns both returned Mats; detectPoints adds them to its own tempMats.
            return rectBGRMat to rectMaskDst
        } catch (e: Exception) {
            tempMats.forEach(Mat::release)
            Log.e(TAG, "检测LED高亮度区域失败: ${e.message}", e)
        }

        return null
    }

    /**
     * 分析颜色
     * 
     * @param cx 中心X坐标
     * @param cy 中心Y坐标
     * @param contour 轮廓
     * @param srcBGR 原始BGR图像
     * @param vChannel HSV空间的V通道图像（灰度）
     * @return 颜色类型
     */
    override fun analyzeColor(
        cx: Int,
        cy: Int,
        contour: MatOfPoint,
        srcBGR: Mat,
        vChannel: Mat
    ): ColorType {
        // 绘制轮廓掩码
        val mask = Mat.zeros(srcBGR.size(), CvType.CV_8UC1)
        val contourList = listOf(contour)
        // Only index 0 of the single-item list is drawn, filled, so the mask covers the contour
        // interior.
        Imgproc.drawContours(mask, contourList, 0, Scalar(255.0), -1)

        // 提取掩码内的像素
        val points = MatOfPoint()
        Core.findNonZero(mask, points)
        val validPixels = mutableListOf<Scalar>()
        val pointArray = points.toArray()
        pointArray.forEach { point ->
            val x = point.x.toInt()
            val y = point.y.toInt()
            // findNonZero yields (x, y) points, while get takes row then column, hence (y, x).
            val vValue = vChannel.get(y, x)[0]
            // V values from 20 to 250 inclusive are kept, so dark pixels and nearly maximal ones
            // (V=255) are both skipped.
            if (vValue in 20.0..250.0) { // 关键过滤：排除暗背景
                val bgr = srcBGR.get(y, x)
                validPixels.add(Scalar(bgr))
            }
        }
        mask.release()
        points.release()

        // If every pixel was filtered out, the single center pixel of srcBGR is used instead.
        if (validPixels.isEmpty()) { // 过滤后无有效像素，兜底用原中心点
            validPixels.add(Scalar(srcBGR.get(cy, cx)))
        }

        // 计算聚焦区域的平均BGR值
        val avgB = validPixels.map { it.`val`[0] }.sum() / validPixels.size
        val avgG = validPixels.map { it.`val`[1] }.sum() / validPixels.size
        val avgR = validPixels.map { it.`val`[2] }.sum() / validPixels.size

        val total = avgB + avgG + avgR
        // An all-black average returns early, which also avoids dividing by zero below.
        if (total == 0.0) return ColorType.UNKNOWN

        return when {
            // A color must be strictly the largest channel and exceed colorRatio of the sum.
            // Example: B=40, G=50, R=110 gives 110/200=0.55, so RED. R=70, G=65, B=65 gives
            // exactly 0.35, which is not greater, so UNKNOWN. Ties also fall through to UNKNOWN.
            avgR > avgG && avgR > avgB && (avgR / total) > colorRatio -> ColorType.RED
            avgG > avgR && avgG > avgB && (avgG / total) > colorRatio -> ColorType.GREEN
            avgB > avgR && avgB > avgG && (avgB / total) > colorRatio -> ColorType.BLUE
            else -> ColorType.UNKNOWN
        }

    }

}
