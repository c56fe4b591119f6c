/*
 * Shows one bitmap image beside the text, scaled to a set width and height and placed on the left,
 * top, right or bottom side. XML attributes set the image, size and side at inflation. The public
 * setters update those fields and redraw through drawDrawable. The image stays stored after
 * hideDrawable clears it, so showDrawable can put it back.
 */
package com.zenmevel.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.zenmevel.common.R
import com.zenmevel.common.helper.DensityUtil

/**
 * 描述：TextView 设置图片，可设置图片哪边展示
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var drawableImage: Drawable? = null
    private var drawableWidth = 20
    private var drawableHeight = 20
    /**
     * Side code matched against the companion constants. The default 1 is LEFT, and any value
     * outside 1 to 4 makes drawDrawable set no compound drawable.
     */
    private var drawableLocation = 1

    init {
        attrs?.let { initAttribute(it) }
    }

    private fun initAttribute(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, 0, 0).apply {
            drawableImage = getDrawable(R.styleable.DrawableTextView_dtv_image)
            // getDimension converts the attribute to pixels, while the 20f fallback is already
            // pixels; toInt truncates, so 20.7 px becomes 20.
            drawableWidth = getDimension(
                R.styleable.DrawableTextView_dtv_image_width,
                20f
            ).toInt()
            drawableHeight = getDimension(
                R.styleable.DrawableTextView_dtv_image_height,
                20f
            ).toInt()
            drawableLocation = getInt(R.styleable.DrawableTextView_dtv_image_location, 1)
            recycle()
        }
        drawDrawable()
    }

    private fun drawDrawable() {
        drawableImage?.also { d ->
            // only bitmap drawables are supported
            val bitmap = (d as BitmapDrawable).bitmap

            // With a zero or negative size the bitmap keeps its own pixels, yet the bounds below
            // still use that size.
            val drawable = when {
                drawableWidth > 0 && drawableHeight > 0 -> BitmapDrawable(
                    resources, Bitmap.createScaledBitmap(
                        bitmap,
                        drawableWidth, drawableHeight,
                        true
                    )
                )

                else -> BitmapDrawable(resources, bitmap)
            }
            // setCompoundDrawables uses these bounds as given, so without them the image would
            // have empty bounds and draw nothing.
            drawable.setBounds(0, 0, drawableWidth, drawableHeight)

            when (drawableLocation) {
                LEFT -> setCompoundDrawables(drawable, null, null, null)
                TOP -> setCompoundDrawables(null, drawable, null, null)
                RIGHT -> setCompoundDrawables(null, null, drawable, null)
                BOTTOM -> setCompoundDrawables(null, null, null, drawable)
            }
        }
    }

    /**
     * A null drawable leaves any image already shown, since drawDrawable then does nothing;
     * hideDrawable clears it.
     */
    fun setTextViewDrawable(drawable: Drawable?) {
        drawableImage = drawable
        drawDrawable()
    }

    fun setTextViewDrawable(drawable: Drawable, width: Int, height: Int) {
        drawableWidth = DensityUtil.dp2px(width.toFloat())
        drawableHeight = DensityUtil.dp2px(height.toFloat())
        drawableImage = drawable
        drawDrawable()
    }

    fun showDrawable() {
        drawDrawable()
    }

    fun hideDrawable() {
        setCompoundDrawables(null, null, null, null)
    }

    companion object {
        private const val LEFT = 0x01
        private const val TOP = 0x02
        private const val RIGHT = 0x03
        private const val BOTTOM = 0x04
    }

}
