package com.evtenor.lamp_control.other

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image
import androidx.camera.core.ImageProxy
import com.king.logx.LogX
import com.zenmevel.analyzer.converter.YuvToMatConverter
import java.nio.ByteBuffer
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

/**
 * OpenCV 图像转换工具类
 *
 * 负责将 CameraX ImageProxy 转换为 OpenCV Mat
 * 支持 YUV_420_888、NV21、JPEG 三种常用格式
 *
 * 使用示例：
 * ```kotlin
 * val mat = OpenCVConverter.imageProxyToMat(imageProxy, rotationDegrees)
 * try {
 *     // 使用 mat 进行图像处理
 * } finally {
 *     mat?.release() // 使用完后及时释放
 *     imageProxy.close()
 * }
 * ```
 */
object OpenCVConverter {


    /**
     * This converts in plain Kotlin, one pixel at a time, with no OpenCV. Each pixel reads its own
     * Y sample and the U/V sample of its 2x2 block, using each plane's row and pixel stride.
     */
    fun yuv420888ToBitmap(image: Image): Bitmap {
        val width = image.width
        val height = image.height

        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]

        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        val yRowStride = yPlane.rowStride
        val uRowStride = uPlane.rowStride
        val vRowStride = vPlane.rowStride

        val yPixelStride = yPlane.pixelStride
        val uPixelStride = uPlane.pixelStride
        val vPixelStride = vPlane.pixelStride

        // 1. 创建ARGB8888的Bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(width * height)

        // 2. 【手动转换逻辑】
        // 遍历像素，处理不同的 rowStride 和 pixelStride
        for (h in 0 until height) {
            for (w in 0 until width) {
                // 计算Y，U，V的坐标索引
                val yIndex = h * yRowStride + w * yPixelStride
                // Chroma is halved in both directions. For example, pixels (4,6), (5,6), (4,7) and
                // (5,7) all read chroma at (2,3).
                val uvw = w / 2
                val uvh = h / 2

                // Y 平面获取 (不偏移)
                val y = (yBuffer.get(yIndex).toInt() and 0xFF)

                // U/V 平面获取
                val uIndex = uvh * uRowStride + uvw * uPixelStride
                val vIndex = uvh * vRowStride + uvw * vPixelStride

                // U/V 值偏移
                val u = (uBuffer.get(uIndex).toInt() and 0xFF) - 128
                val v = (vBuffer.get(vIndex).toInt() and 0xFF) - 128

                // 3. YUV 到 RGB 转换公式
                var r = (y + 1.402 * v).coerceIn(0.0, 255.0)
                var g = (y - 0.344 * u - 0.714 * v).coerceIn(0.0, 255.0)
                var b = (y + 1.772 * u).coerceIn(0.0, 255.0)

                // 4. 填充ARGB8888像素值
                pixels[h * width + w] = (0xFF shl 24) or // Alpha (完全不透明)
                        (r.toInt() shl 16) or // Red
                        (g.toInt() shl 8) or // Green
                        b.toInt()            // Blue
            }
        }

        // The stride equals width because pixels is packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
    /**
     * 将 ImageProxy 转换为 OpenCV Mat
     * 自动根据图像格式选择合适的转换方法
     *
     * @param imageProxy ImageProxy 实例（来自 ImageAnalysis）
     * @param degrees 旋转角度（0、90、180、270）
     * @return OpenCV Mat，不支持的格式返回 null
     */
    @Throws(IllegalStateException::class)
    fun imageProxyToMat(imageProxy: ImageProxy, degrees: Int): Mat? {
        // Exceptions are logged and rethrown as IllegalStateException with the cause kept. Null
        // comes back for an unsupported format, a missing Image, or a failed JPEG decode. The
        // caller owns and must release a non-null Mat.
        return try {
            when (imageProxy.format) {
                ImageFormat.YUV_420_888 -> {
                    yuv420888ToMat(imageProxy, degrees)
                }
                ImageFormat.NV21 -> {

                    nv21ToMat(imageProxy, degrees)
                }
                ImageFormat.JPEG -> {
                    jpegToMat(imageProxy, degrees)
                }
                else -> {
                    LogX.w("OpenCVConverter: 不支持的图像格式: ${imageProxy.format}")
                    null
                }
            }
        } catch (e: Exception) {
            LogX.e("OpenCVConverter: 图像转换失败", e)
            throw IllegalStateException("图像转换失败: ${e.message}", e)
        }
    }

    /**
     * 将 YUV_420_888 格式的 ImageProxy 转换为 OpenCV Mat
     *
     * 流程：
     * 1. 从 ImageProxy 获取平面缓冲区和步长信息
     * 2. 手动转换为 NV21 格式缓冲区（处理 rowStride 和 pixelStride 不紧凑的情况）
     * 3. 使用 OpenCV Mat.put() 将缓冲区数据写入Mat
     * 4. 使用 Imgproc.cvtColor() 将 NV21 转换为 BGR
     * 5. 根据 rotationDegrees 旋转图像
     *
     * @param image ImageProxy 实例，格式为 YUV_420_888
     * @param rotationDegrees 旋转角度
     * @return OpenCV Mat，BGR 格式（Scalar: B=蓝, G=绿, R=红），已旋转
     */
    private fun yuv420888ToMat(image: ImageProxy, rotationDegrees: Int): Mat? {
        val planes = image.image ?: run {
            LogX.w("OpenCVConverter: ImageProxy 中 Image 为 null")
            return null
        }

        // 获取图像尺寸
        val width = planes.width
        val height = planes.height

        // 获取 YUV 三个平面
        val yPlane = planes.planes[0]
        val uPlane = planes.planes[1]
        val vPlane = planes.planes[2]

        // 获取缓冲区
        val yBuffer: ByteBuffer = yPlane.buffer.apply { rewind() }
        val uBuffer: ByteBuffer = uPlane.buffer.apply { rewind() }
        val vBuffer: ByteBuffer = vPlane.buffer.apply { rewind() }

        // 获取步长信息（rowStride 可能大于 width，需要处理）
        val yRowStride = yPlane.rowStride

        // 获取像素步长（pixelStride 通常为 1，但某些设备可能不同）
        val yPixelStride = yPlane.pixelStride
        val uPixelStride = uPlane.pixelStride
        val vPixelStride = vPlane.pixelStride

        // 创建 NV21 格式缓冲区（Y + VU 交错，用于 OpenCV COLOR_YUV2BGR_NV21）
        // NV21 格式：Y 平面 + VU 交错平面（V 在前，U 在后）
        // NV12 格式：Y 平面 + UV 交错平面（U 在前，V 在后）
        //
        // 优化：如果步长紧凑（pixelStride==1 且 rowStride==width），直接使用缓冲区
        // 如果步长不紧凑，需要手动转换
        val nv21 = ByteArray(width * height * 3 / 2)

        // 手动转换 YUV 数据为 NV21 格式
        convertYUV420888ToNV21(
            yBuffer,
            YuvToMatConverter.compactChroma(uBuffer, uPlane.rowStride, uPixelStride, width, height),
            YuvToMatConverter.compactChroma(vBuffer, vPlane.rowStride, vPixelStride, width, height),
            nv21, width, height,
            yRowStride, yPixelStride,
            1, 1
        )

        // 将 NV21 数据转换为 Mat（使用 NV21 转换代码）
        val mat = nv21ToBGRMat(nv21, width, height)

        // 根据 rotationDegrees 旋转图像
        return try {
            // rotateMat always returns a new Mat, so the intermediate is released in finally even
            // if rotation throws.
            rotateMat(mat, rotationDegrees)
        } finally {
            mat.release()
        }
    }

    /**
     * 将 NV21 格式的 ImageProxy 转换为 OpenCV Mat
     *
     * 流程：
     * 1. 从 ImageProxy 获取平面缓冲区
     * 2. 复制到 NV21 字节数组，再使用 OpenCV Mat.put() 写入Mat
     * 3. 使用 Imgproc.cvtColor() 将 NV21 转换为 BGR
     * 4. 根据 rotationDegrees 旋转图像
     *
     * @param image ImageProxy 实例，格式为 NV21
     * @param rotationDegrees 旋转角度
     * @return OpenCV Mat，BGR 格式（Scalar: B=蓝, G=绿, R=红），已旋转
     */
    private fun nv21ToMat(image: ImageProxy, rotationDegrees: Int): Mat? {
        val planes = image.image ?: run {
            LogX.w("OpenCVConverter: ImageProxy 中 Image 为 null")
            return null
        }

        val width = planes.width
        val height = planes.height

        // NV21 格式：Y 平面 + VU 交错平面（通常只有2个平面）
        val yPlane = planes.planes[0]
        val uvPlane = planes.planes[1]  // NV21 的 VU 交错平面在 planes[1]

        val yBuffer: ByteBuffer = yPlane.buffer.apply { rewind() }
        val uvBuffer: ByteBuffer = uvPlane.buffer.apply { rewind() }

        // 创建 NV21 数组
        val nv21Size = width * height * 3 / 2
        val nv21 = ByteArray(nv21Size)

        // 复制 Y 平面
        val ySize = width * height
        // The Y and UV planes are copied row by row, honouring each plane's row stride.
        for (row in 0 until height) {
            yBuffer.position(row * yPlane.rowStride)
            yBuffer.get(nv21, row * width, width)
        }

        // 复制 UV 交错平面
        for (row in 0 until height / 2) {
            uvBuffer.position(row * uvPlane.rowStride)
            uvBuffer.get(nv21, ySize + row * width, minOf(width, uvBuffer.remaining()))
        }

        // 将 NV21 数据转换为 Mat
        val mat = nv21ToBGRMat(nv21, width, height)

        // 根据 rotationDegrees 旋转图像
        return try {
            rotateMat(mat, rotationDegrees)
        } finally {
            mat.release()
        }
    }

    /**
     * 将 NV21 字节数组转换为 OpenCV Mat（BGR 格式）
     *
     * 使用 OpenCV Mat.put() 和 Imgproc.cvtColor()
     *
     * @param nv21 NV21 格式的字节数组
     * @param width 图像宽度
     * @param height 图像高度
     * @return OpenCV Mat，BGR 格式
     */
    private fun nv21ToBGRMat(nv21: ByteArray, width: Int, height: Int): Mat {
        // 创建 YUV Mat（单通道 8-bit，高度 = Y平面 + UV平面）
        // NV21 格式：Y 平面高度 = height，UV 交错平面高度 = height / 2
        val yuvMat = Mat(height + height / 2, width, CvType.CV_8UC1)
        yuvMat.put(0, 0, nv21)

        val bgrMat = Mat()
        Imgproc.cvtColor(yuvMat, bgrMat, 93) // COLOR_YUV2BGR_NV21 = 93

        // 释放中间 Mat
        yuvMat.release()

        return bgrMat
    }

    /**
     * 将 YUV_420_888 格式的缓冲区转换为 NV21 格式
     *
     * 处理关键点：
     * 1. pixelStride 处理：pixelStride = 1 表示样本紧密排列，= 2 表示每两个字节取一个样本
     * 2. rowStride 处理：Y 平面的 rowStride 可能大于图像宽度，需要跳过行尾填充
     * 3. 按 NV21 格式排列：Y 平面在前，然后 VU 交错平面（V 在前，U 在后）
     *
     * 实现细节：
     * - 如果步长紧凑（pixelStride == 1 且 rowStride == width），直接批量复制
     * - 使用 get(index) 方法，支持任意位置访问
     *
     * @param yBuffer Y 平面缓冲区
     * @param uBuffer U（Cb）平面缓冲区
     * @param vBuffer V（Cr）平面缓冲区
     * @param nv21 输出的 NV21 字节数组（大小为 width * height * 3 / 2）
     * @param width 图像宽度
     * @param height 图像高度
     * @param yRowStride Y 平面每行字节数
     * @param yPixelStride Y 平面像素步长
     * @param uPixelStride U 平面像素步长
     * @param vPixelStride V 平面像素步长
     */
    private fun convertYUV420888ToNV21(
        yBuffer: ByteBuffer,
        uBuffer: ByteBuffer,
        vBuffer: ByteBuffer,
        nv21: ByteArray,
        width: Int,
        height: Int,
        yRowStride: Int,
        yPixelStride: Int,
        uPixelStride: Int,
        vPixelStride: Int
    ) {
        // There is one V and one U sample per 2x2 block, so uvCount pairs fill the last ySize/2
        // bytes. For example, 640x480 gives 76800 pairs in 153600 bytes.
        val ySize = width * height
        val uvSize = ySize / 4

        // ========== 步骤1：复制 Y 平面 ==========
        // 优化：如果步长紧凑，使用批量复制
        if (yPixelStride == 1 && yRowStride == width) {
            // 步长紧凑，直接批量复制（性能优化）
            yBuffer.get(nv21, 0, ySize)  // 这里会自动移动 position
        } else {
            // 步长不紧凑，需要逐行复制（处理行尾填充）
            for (row in 0 until height) {
                // The source row start uses rowStride to skip row padding. The output is packed at
                // width bytes per row.
                val offset = row * yRowStride
                val nv21Offset = row * width
                for (col in 0 until width) {
                    nv21[nv21Offset + col] = yBuffer[col * yPixelStride + offset]
                }
            }
        }

        // ========== 步骤2：复制并交错 U 和 V 平面 ==========
        val uvCount = uvSize

        // 创建临时数组存储 U 和 V 数据（如果需要重排）
        val uDataArray = ByteArray(uBuffer.remaining())
        val vDataArray = ByteArray(vBuffer.remaining())
        uBuffer.get(uDataArray)
        vBuffer.get(vDataArray)

        // 交错排列为 NV21 格式（V 在前，U 在后）
        var uvIndex = ySize
        var uIndex = 0
        var vIndex = 0

        // 按像素交错：V, U, V, U, ...
        for (i in 0 until uvCount) {
            // V 分量（在 NV21 中先放 V）
            val vActualIndex = if (vPixelStride == 1) vIndex else vIndex * 2
            nv21[uvIndex++] = vDataArray[vActualIndex]
            vIndex++

            // U 分量（在 NV21 中后放 U）
            val uActualIndex = if (uPixelStride == 1) uIndex else uIndex * 2
            nv21[uvIndex++] = uDataArray[uActualIndex]
            uIndex++
        }
    }

    /**
     * 将 JPEG 格式的 ImageProxy 转换为 OpenCV Mat
     *
     * 流程：
     * 1. 从 ImageProxy 获取平面缓冲区
     * 2. 将缓冲区数据转换为字节数组
     * 3. 使用 Imgcodecs.imdecode() 解码为 Mat（BGR 格式）
     * 4. 根据 rotationDegrees 旋转图像
     *
     * @param image ImageProxy 实例，格式为 JPEG
     * @param rotationDegrees 旋转角度
     * @return OpenCV Mat，BGR 格式（Scalar: B=蓝, G=绿, R=红），已旋转，解码失败返回 null
     */
    private fun jpegToMat(image: ImageProxy, rotationDegrees: Int): Mat? {
        // 复制缓冲区数据为字节数组
        val planes = image.planes[0]
        // Reading runs from the current position to the limit and advances the position.
        val buffer = planes.buffer
        val bufferSize = buffer.remaining()
        val jpegBytes = ByteArray(bufferSize)
        buffer.get(jpegBytes)


        // 解码 JPEG 为 Mat
        return try {
            // 先创建 Mat，然后使用 put(0, 0, bytes) 写入
            val mat = Mat(1, jpegBytes.size, CvType.CV_8UC1)
            mat.put(0, 0, jpegBytes)
            val decodedMat = Imgcodecs.imdecode(mat, Imgcodecs.IMREAD_COLOR)
            mat.release()

            // imdecode returns an empty Mat on undecodable data instead of throwing.
            if (decodedMat.empty()) {
                LogX.e("OpenCVConverter: JPEG 解码失败，返回空图像")
                return null
            }
            // 已经是 BGR 格式，无需转换


            // 根据 rotationDegrees 旋转图像
            val rotatedMat = rotateMat(decodedMat, rotationDegrees)
            decodedMat.release()
            rotatedMat
        } catch (e: Exception) {
            LogX.e("OpenCVConverter: JPEG 解码失败", e)
            null
        }
    }

    /**
     * 根据 rotationDegrees 旋转 Mat
     *
     * @param mat 源 Mat
     * @param rotationDegrees 旋转角度（0、90、180、270）
     * @return 旋转后的 Mat（新建对象），调用者需要在使用完后释放
     */
    private fun rotateMat(mat: Mat, rotationDegrees: Int): Mat {
        // Only 90, 180 and 270 rotate. Any other value, including 360 or a negative, yields an
        // unrotated copy, so the result is always a new Mat.
        val rotatedMat = when (rotationDegrees) {
            90 -> {
                // 顺时针旋转 90 度
                val rotated = Mat()
                Core.rotate(mat, rotated, Core.ROTATE_90_CLOCKWISE)
                rotated
            }

            180 -> {
                // 旋转 180 度
                val rotated = Mat()
                Core.rotate(mat, rotated, Core.ROTATE_180)
                rotated
            }

            270 -> {
                // 逆时针旋转 90 度（顺时针旋转 270 度）
                val rotated = Mat()
                // Rotating 270 clockwise is the same as rotating 90 counterclockwise.
                Core.rotate(mat, rotated, Core.ROTATE_90_COUNTERCLOCKWISE)
                rotated
            }

            else -> {
                // 0 度或其他角度，直接复制
                val copy = Mat()
                mat.copyTo(copy)
                copy
            }
        }
        return rotatedMat
    }
}
