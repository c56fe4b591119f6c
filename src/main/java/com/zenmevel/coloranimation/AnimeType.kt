/*
 * Closed set of animation kinds that AnimeManager switches on to choose an animation class. Each
 * kind is a data object, so it is a singleton compared by identity and printed by its name. Adding
 * one forces the when in AnimeManager to be extended.
 */
package com.zenmevel.coloranimation

sealed class AnimeType {
    /**
     * 闪烁动画
     */
    data object FLASH : AnimeType()
    /**
     * 静止动画
     */
    data object STATIC : AnimeType()
    /**
     * 呼吸动画
     */
    data object BREATH : AnimeType()
    /**
     *  渐变动画
     */
    data object GRADUAL : AnimeType()
    /**
     * 拖尾动画
     */
    data object TRAIL : AnimeType()
    /**
     * 波动动画
     */
    data object WAVE : AnimeType()
    /**
     * 跟随动画
     */
    data object MOUSE : AnimeType()
    /**
     * 频段动画
     */
    data object SEGMENT : AnimeType()
    /**
     * 绘图动画
     */
    data object BRUSH : AnimeType()
    /**
     * 循环动画
     */
    data object PINGPONG : AnimeType()
    /**
     * 色块动画
     */
    data object BLOCK : AnimeType()
}
