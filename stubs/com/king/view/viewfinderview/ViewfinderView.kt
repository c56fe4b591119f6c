/*
 * Stand-in for ViewfinderView (com.github.jenly1314:viewfinderview,
 * com.king.view.viewfinderview.ViewfinderView): not served here; written from the callers' use.
 * Only a layout view over the camera preview: it dims the preview around a centred square frame.
 */
package com.king.view.viewfinderview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class ViewfinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val maskPaint = Paint().apply { color = Color.parseColor("#60000000") }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val frame = Rect()

    /**
     * This stub draws only the mask and the frame outline and reads no layout attributes; the real
     * ViewfinderView adds corner marks and an animated scan line, styled by its attributes.
     */
    override fun onDraw(canvas: Canvas) {
        val side = (minOf(width, height) * 0.625f).toInt()
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame, framePaint)
    }
}
