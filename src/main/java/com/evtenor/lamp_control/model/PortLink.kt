/*
 * Groups a sticker, an analysis view and a list of analysis nodes into one mutable record;
 * equality and hashing use all three.
 */
package com.evtenor.lamp_control.model

import com.evtenor.sticker.Sticker
import com.zenmevel.analyzer.AnalysisView
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.common_ui.base.BaseBean

data class PortLink(
    var sticker: Sticker,
    var analysisView: AnalysisView,
    var nodes: List<AnalysisNode>
) : BaseBean()
