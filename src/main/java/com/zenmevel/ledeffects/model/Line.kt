/*
 * Defines sixteen line constants in four groups of four (SV, ZV, SH, ZH), each group covering
 * LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP and RIGHT_BOTTOM, and getType turns an Int back into a constant
 * by its ordinal.
 */
package com.zenmevel.ledeffects.model

enum class Line {

    SV_LEFT_TOP, SV_LEFT_BOTTOM, SV_RIGHT_TOP, SV_RIGHT_BOTTOM,
    ZV_LEFT_TOP, ZV_LEFT_BOTTOM, ZV_RIGHT_TOP, ZV_RIGHT_BOTTOM,
    SH_LEFT_TOP, SH_LEFT_BOTTOM, SH_RIGHT_TOP, SH_RIGHT_BOTTOM,
    ZH_LEFT_TOP, ZH_LEFT_BOTTOM, ZH_RIGHT_TOP, ZH_RIGHT_BOTTOM;

    companion object {

        /**
         * Compares index against each ordinal from 1 to 15, while SV_LEFT_TOP (ordinal 0) has no
         * case and comes from else, so 0, -1 and 16 all return SV_LEFT_TOP. Reordering the
         * constants changes which number maps to which line.
         */
        fun getType(index: Int): Line {
            return when (index) {
                SV_LEFT_BOTTOM.ordinal -> SV_LEFT_BOTTOM
                SV_RIGHT_TOP.ordinal -> SV_RIGHT_TOP
                SV_RIGHT_BOTTOM.ordinal -> SV_RIGHT_BOTTOM

                ZV_LEFT_TOP.ordinal -> ZV_LEFT_TOP
                ZV_LEFT_BOTTOM.ordinal -> ZV_LEFT_BOTTOM
                ZV_RIGHT_TOP.ordinal -> ZV_RIGHT_TOP
                ZV_RIGHT_BOTTOM.ordinal -> ZV_RIGHT_BOTTOM

                SH_LEFT_TOP.ordinal -> SH_LEFT_TOP
                SH_LEFT_BOTTOM.ordinal -> SH_LEFT_BOTTOM
                SH_RIGHT_TOP.ordinal -> SH_RIGHT_TOP
                SH_RIGHT_BOTTOM.ordinal -> SH_RIGHT_BOTTOM

                ZH_LEFT_TOP.ordinal -> ZH_LEFT_TOP
                ZH_LEFT_BOTTOM.ordinal -> ZH_LEFT_BOTTOM
                ZH_RIGHT_TOP.ordinal -> ZH_RIGHT_TOP
                ZH_RIGHT_BOTTOM.ordinal -> ZH_RIGHT_BOTTOM

                else -> SV_LEFT_TOP
            }
        }

    }

}
