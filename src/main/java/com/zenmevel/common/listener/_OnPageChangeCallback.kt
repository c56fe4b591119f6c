/*
 * Turns ViewPager2.OnPageChangeCallback into lambda-style hooks. Each setter stores one optional
 * lambda, replacing any earlier one. Each override forwards the pager's arguments to it, or does
 * nothing when none is set.
 */
package com.zenmevel.common.listener

import androidx.viewpager2.widget.ViewPager2

open class _OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {

    private var _onPageScrolled: ((Int, Float, Int) -> Unit)? = null
    private var _onPageSelected: ((Int) -> Unit)? = null
    private var _onPageScrollStateChanged: ((Int) -> Unit)? = null

    fun onPageScrolled(listener: (Int, Float, Int) -> Unit) {
        _onPageScrolled = listener
    }

    fun onPageSelected(listener: (Int) -> Unit) {
        _onPageSelected = listener
    }

    fun onPageScrollStateChanged(listener: (Int) -> Unit) {
        _onPageScrollStateChanged = listener
    }

    /**
     * positionOffset is the fraction in [0, 1) scrolled past position, and positionOffsetPixels is
     * the same offset in pixels.
     */
    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
        _onPageScrolled?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        _onPageSelected?.invoke(position)
    }

    /**
     * state is one of ViewPager2's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or
     * SCROLL_STATE_SETTLING values.
     */
    override fun onPageScrollStateChanged(state: Int) {
        _onPageScrollStateChanged?.invoke(state)
    }

}
