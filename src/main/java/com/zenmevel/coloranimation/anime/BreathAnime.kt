/*
 * Fades the whole node grid through the colours in list one after another, with every node always
 * showing the same colour. Each colour is held, faded out and then faded in to the next colour.
 * createAnimator chains three animators per colour into one sequential AnimatorSet, which restarts
 * itself while isSetAniming is true. update paints one colour on all nodes.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator

/**
 * 交替呼吸
 */
internal class BreathAnime : IBaseAnime() {

    // 变换位置
    private var position = 0

    // 记录整个动画是否还存活
    private var isSetAniming = false

    /**
     * durations[0] sets how long each colour is held. durations[1], if present, is the length of
     * the fade-out plus the fade-in, split evenly. With [1000, 2000] each colour is held 1000 ms
     * and then fades for 1000 ms each way; with [1000] each fade takes 500 ms.
     */
    override fun createAnimator(durations: List<Long>): Animator {
        val set = arrayListOf<Animator>()
        val s = if (durations.size > 1) durations[1] else durations[0]
        for ((i, j) in list.withIndex()) {
            val animator = ValueAnimator.ofInt(0, 1).apply {
                duration = durations[0]
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // position++ steps through list in order and wraps, so with three colours
                        // the holds show list[0], list[1], list[2] and then list[0] again after a
                        // restart. It lines up with i only while position starts from 0, which
                        // cancellation restores.
                        update(list[position++ % list.size])
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }
            set.add(animator)

            ValueAnimator.ofArgb(j, 0).apply {
                duration = s / 2
                addUpdateListener { update(it.animatedValue as Int) }
            }.also { set.add(it) }

            ValueAnimator.ofArgb(0, list[(i + 1) % list.size]).apply {
                duration = s / 2
                addUpdateListener { update(it.animatedValue as Int) }
            }.also { set.add(it) }

        }

        return AnimatorSet().apply {
            playSequentially(set)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // AnimatorSet also calls onAnimationEnd after a cancel. Cancel clears
                    // isSetAniming first, so only a natural finish restarts animator.
                    if (isSetAniming) animator?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    isSetAniming = false
                    position = 0
                    reset()
                }

                override fun onAnimationStart(animation: Animator) {
                    isSetAniming = true
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }
    }

    /**
     * The colours are copied into a new list.
     */
    override fun convert(): List<Int> = option.colors.toList()

    override fun update(color: Int) {
        checkViewNotNull()
        view?.let {
            if (list.isEmpty()) return
            for (hor in it.nodeMatrix) {
                for (node in hor) {
                    node.color = color
                }
            }
            it.invalidate()
        }
    }
}
