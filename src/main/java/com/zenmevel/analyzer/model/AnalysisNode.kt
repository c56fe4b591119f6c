package com.zenmevel.analyzer.model

/**
 * One LED of an analysed layout: its grid position, its place in the wiring order (-1 when not
 * known) and the colour it is drawn with (-1 means the view's own node colours).
 */
data class AnalysisNode(
    var x: Int,
    var y: Int,
    var index: Int = -1,
    var color: Int = -1
)
