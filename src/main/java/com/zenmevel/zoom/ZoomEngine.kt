package com.zenmevel.zoom

/**
 * The engine behind ZoomLayout (ZoomLayout.engine): realZoom, scaledPanX/Y, zoomIn/zoomOut and
 * its listeners. Its nested Listener is reached through the served class,
 * com.otaliastudios.zoom.ZoomEngine.Listener.
 */
typealias ZoomEngine = com.otaliastudios.zoom.ZoomEngine
