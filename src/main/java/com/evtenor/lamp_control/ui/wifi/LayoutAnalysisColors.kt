/*
 * Suspend block for LayoutAnalysisActivity. For each colour in the layout model's list it sends
 * the pattern, waits for a camera frame, and feeds the detected points into the nodes' ternary
 * digits.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.analyzer.converter.YuvToMatConverter
import com.zenmevel.analyzer.detector.BlackDetector
import com.zenmevel.analyzer.model.DetectorNode
import com.zenmevel.analyzer.normalizeOrigin
import com.zenmevel.analyzer.normalizeTernary
import kotlinx.coroutines.delay

/**
 * 分析节点颜色：逐个发送颜色图案，识别画面中每个灯点的颜色，按位置记入对应节点的三进制位
 */
internal suspend fun analyzeColorsBlock(nodes: List<DetectorNode>, activity: LayoutAnalysisActivity) {
    val detector = BlackDetector()
    activity.layoutModel.colorList.forEach { rgbw ->
        activity.sendSyncData(rgbw)
        // 等待画面更新，只取发送之后的新画面
        delay(500)
        // Drops and closes the frame held now, so the get() below sees only a frame that arrived
        // in the next 100 ms. If none arrives, that colour is skipped.
        activity.currentImageRef.getAndSet(null)?.close()
        delay(100)
        activity.currentImageRef.get()?.let { image ->
            YuvToMatConverter.imageProxyToMat(image, 90)?.let { mat ->
                val points = detector.detectPoints(mat, true)
                if (points.isNotEmpty()) {
                    points.normalizeOrigin()
                    points.normalizeTernary(nodes)
                }
            }
        }
    }
}
