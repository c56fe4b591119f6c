/*
 * Shows each option color on the whole grid for durations[0] ms, then blends it into the next
 * color over a fade period, looping back to the first color. createAnimator() turns the list from
 * convert() into alternating hold and fade animators, played one after another in an AnimatorSet.
 * The set restarts itself on end until cancelled. Hold steps paint through position, while fade
 * steps paint each interpolated ARGB value as it arrives.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator

/**
 * @Description 渐变动画
 */
class GradualAnime : IBaseAnime() {

    private var position = 0
    private var isSetAniming = false

    override fun createAnimator(durations: List<Long>): Animator {
        val animatorList = mutableListOf<Animator>()
        // Fades use durations[1] when given and otherwise reuse the hold duration.
        val fadeDuration = if (durations.size > 1) durations[1] else durations[0]
        // Reads list, so it relies on attachTo() having filled it from convert() first; an empty
        // list gives an empty set. Example: [R, G, B] yields hold R, fade R→G, hold G, fade G→B,
        // hold B, fade B→R.
        list.forEachIndexed { index, color ->
            val normalAnimator = ValueAnimator.ofInt(0, 1)
                .apply {
                    duration = durations[0]
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            // Each cycle has exactly list.size holds, so position % list.size
                            // lines up with index on every cycle. The hold color therefore matches
                            // the starting color of the fade that follows.
                            update(list[position % list.size])
                            position++
                        }

                        override fun onAnimationEnd(animator: Animator) {
                        }

                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                }
            animatorList.add(normalAnimator)
            // The wrap to index 0 makes the last fade lead back to the first color.
            val fadeAnimator = ValueAnimator.ofArgb(color, list[(index + 1) % list.size])
                .apply {
                    duration = fadeDuration
                    addUpdateListener { animator ->
                        update(animator.animatedValue as Int)
                    }
                }
            animatorList.add(fadeAnimator)
        }

        return AnimatorSet()
            .apply {
                playSequentially(animatorList)

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        isSetAniming = true
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        if (isSetAniming) {
                            this@GradualAnime.animator?.start()
                        }
                    }

                    // Runs before onAnimationEnd on cancel, so the restart check there sees false.
                    override fun onAnimationCancel(animator: Animator) {
                        isSetAniming = false
                        position = 0
                        reset()
                    }

                    override fun onAnimationRepeat(animator: Animator) {}
                })
            }
    }

    override fun convert(): List<Int> {
        return mutableListOf<Int>().apply { addAll(option.colors.toList()) }
    }

    override fun update(color: Int) {
        checkViewNotNull()

        view?.let {
            if (list.isNotEmpty()) {
                it.nodeMatrix.forEach { row ->
                    row.forEach { node ->
                        node.color = color
                    }
                }

                it.invalidate()
            }
        }
    }

}
