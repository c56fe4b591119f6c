/*
 * Fills the whole node grid with one solid color per animator cycle, stepping through
 * option.colors: the infinite animator's start and repeat callbacks pass list[position] to update
 * and then advance position, and ending resets both.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.ValueAnimator

internal class StaticAnime : IBaseAnime() {

    /**
     * Counts the colors shown so far and is taken modulo list.size when read, so it keeps growing
     * across repeats.
     */
    private var position = 0

    override fun createAnimator(durations: List<Long>): Animator = ValueAnimator.ofInt(0, durations[0].toInt()).apply {

        duration = durations[0]
        repeatCount = ValueAnimator.INFINITE

        addListener(object : Animator.AnimatorListener {

            /* 重复时触发 */
            override fun onAnimationRepeat(animator: Animator) {
                // With three colors, position 3 maps back to list[0], so the cycle starts over.
                update(list[position % list.size])
                position++
            }

            override fun onAnimationEnd(animator: Animator) {
                position = 0
                reset()
            }

            override fun onAnimationStart(animator: Animator) {
                update(list[position])
                position++
            }

            override fun onAnimationCancel(animator: Animator) {}
        })
    }

    override fun convert(): List<Int> = option.colors.toList()

    override fun update(color: Int) {
        checkViewNotNull()
        view?.let {
            if (list.isEmpty()) return
            for (i in it.nodeMatrix) for (j in i) j.color = color
            it.invalidate()
        }
    }
}
