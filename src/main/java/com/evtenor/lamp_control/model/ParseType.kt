package com.evtenor.lamp_control.model

/**
 * 解析结果类型
 */
enum class ParseType {
    /** 档位参数 (DmxBean) */
    DMX,
    /** 档位颜色 (MutableList<DmxBean>) */
    DMX_LIST,
    /** 当前档位 (Int) */
    CURT,
    /** 已收藏档位 (MutableList<Int>) */
    COLLECTED
}
