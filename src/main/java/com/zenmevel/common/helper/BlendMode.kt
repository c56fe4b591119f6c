/*
 * Names twenty blend modes as constants, and this enum gives them no formulas or behaviour.
 */
package com.zenmevel.common.helper

enum class BlendMode {
    MULTIPLY,
    SCREEN,
    OVERLAY,
    DARKEN,
    LIGHTEN,
    SOFT_LIGHT,
    HARD_LIGHT,
    COLOR_DODGE,
    COLOR_BURN,
    LINEAR_DODGE,
    LINEAR_BURN,
    DIFFERENCE,
    EXCLUSION,
    LINEAR_LIGHT,
    VIVID_LIGHT,
    PIN_LIGHT,
    HARD_MIX,
    DIVIDE,
    SUBTRACT,
    AVERAGE
}
