/*
 * Flashes the whole grid through a fixed sequence of colors, one full-grid color per step.
 * convert() interleaves each option color with a 0, and createAnimator() builds one timer per
 * duration inside an AnimatorSet. Each timer's end paints list[position % size] on every node and
 * advances position. The set restarts itself on end while isSetAniming holds, and cancel clears
 * the flag, rewinds position and blanks the view.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator

/**
 * @Description 点阵闪烁动画
 */
class FlashAnime : IBaseAnime() {

    private var position = 0
    /**
     * True between the set's start and its cancel. It gates both the per-step color changes and
     * the self-restart.
     */
    private var isSetAniming = false

    override fun createAnimator(durations: List<Long>): Animator {
        val animatorList = mutableListOf<ValueAnimator>()
        durations.forEach { duration ->
            val animator = ValueAnimator.ofInt(0, duration.toInt())
            animator.duration = duration
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    if (isSetAniming) {
                        if (list.isNotEmpty()) {
                            val color = list[position % list.size]
                            update(color)
                            position++
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            animatorList.add(animator)
        }

        return AnimatorSet().apply {
            // Every later animator is added with before() on the first animator's builder, so each
            // one starts after the first animator ends. With two durations, they play one after
            // the other.
            val animatorSetBuilder = play(animatorList[0])
            for (i in 1 until animatorList.size) {
                animatorSetBuilder.before(animatorList[i])
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    isSetAniming = true
                    // Only the very first run shows list[0] at once; restarts keep the advancing
                    // position instead. Example: colors [R, G] and durations [a, b] give list
                    // [R,0,G,0]. It shows R at start, 0 after a ms and G after b more ms, and the
                    // restart goes on from index 3.
                    if (list.isNotEmpty() && position == 0) {
                        val color = list[position]
                        update(color)
                        position++
                    }
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (isSetAniming) {
                        // Android calls onAnimationCancel before onAnimationEnd, so a cancelled
                        // set has already cleared isSetAniming and is not restarted.
                        this@FlashAnime.animator?.start()
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                    isSetAniming = false
                    position = 0
                    reset()
                }

                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    }

    override fun convert(): ArrayList<Int> {
        return ArrayList<Int>().apply {
            option.colors.forEach { color ->
                add(color)
                add(0)
            }
        }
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
