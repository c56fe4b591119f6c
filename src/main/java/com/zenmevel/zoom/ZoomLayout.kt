package com.zenmevel.zoom

import android.content.Context
import android.util.AttributeSet

/**
 * Pinch-zoom and pan container of the effect, layout and analysis screens, on the served
 * ZoomLayout (com.otaliastudios:zoomlayout): its engine, zoom limits and zoomTo/realZoomTo, and
 * the ZoomEngine attributes of layouts.
 */
class ZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.otaliastudios.zoom.ZoomLayout(context, attrs, defStyleAttr)
