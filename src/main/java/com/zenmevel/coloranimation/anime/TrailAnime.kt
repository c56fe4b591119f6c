/*
 * Scrolls bands of color across the node grid by one node per animator cycle. convert expands each
 * option color into a gradient run as long as the view's columns (LEFT, RIGHT) or rows (TOP,
 * BOTTOM). update then paints each line of nodes from that list at an offset of position, which
 * the start and repeat callbacks advance after each paint. update ignores its color argument, so
 * -1 is passed.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.ValueAnimator
import com.zenmevel.coloranimation.gradientColors
import com.zenmevel.coloranimation.gradientPercent
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.coloranimation.transposeMatrix

internal class TrailAnime : IBaseAnime() {

    private var position = 0

    override fun createAnimator(durations: List<Long>): Animator = ValueAnimator.ofInt(0, durations[0].toInt()).apply {

        duration = durations[0]
        repeatCount = ValueAnimator.INFINITE

        addListener(object : Animator.AnimatorListener {

            /* 重复时触发 */
            override fun onAnimationRepeat(animator: Animator) {
                update(-1)
                position++
            }

            override fun onAnimationEnd(animator: Animator) {
                // Rewinds position so the next start paints from offset zero again.
                position = 0
                reset()
            }

            override fun onAnimationStart(animator: Animator) {
                update(-1)
                position++
            }

            override fun onAnimationCancel(animator: Animator) {}
        })
    }

    override fun convert(): List<Int> = mutableListOf<Int>().apply {
        val gradient = option.gradient
        // Without a view, both counts are 0, so each color asks gradientColors for zero steps.
        val columns = view?.columns ?: 0
        val rows = view?.rows ?: 0
        val direction = option.direction

        for (raw in option.colors) {
            val start = raw.toInt()
            // Below 100, the run's far end comes from gradientPercent between the color and 0; at
            // 100 or above, the far end is 0 itself.
            val end = if (gradient < 100) gradientPercent(start, 0, gradient, true) else 0

            when (direction) {
                // Runs sit back to back, so three colors on an 8-column view give 24 entries, and
                // the pattern repeats every list.size steps of position.
                Direction.LEFT, Direction.RIGHT ->
                    addAll(gradientColors(start, end, columns, true))
                Direction.TOP, Direction.BOTTOM ->
                    addAll(gradientColors(start, end, rows, true))
            }
        }
    }

    override fun update(color: Int) {
        checkViewNotNull()
        view?.let {
            if (list.isEmpty()) return

            val direction = option.direction
            val mirror = option.mirror
            val colors = it.nodeMatrix.transposeMatrix()

            when (direction) {
                Direction.LEFT -> {
                    for ((i, row) in it.nodeMatrix.withIndex()) {
                        for ((j, node) in row.withIndex()) {
                            // Node j reads list[position + j] through to, so colors move toward
                            // lower j each tick; through start it reads list[position + n - 1 -
                            // j], so colors move toward higher j. With n = 4 and position 0, start
                            // gives 3,2,1,0; at position 1 it gives 4,3,2,1, so node 1 now shows
                            // what node 0 showed.
                            val to = (position + j) % list.size
                            val start = (position + row.size - j - 1) % list.size
                            // Even rows always use start; odd rows switch to to only when mirror
                            // is set, so neighbouring rows scroll in opposite ways.
                            when (i % 2) {
                                0 -> node.color = list[start]
                                1 -> node.color = list[if (mirror) to else start]
                            }
                        }
                    }
                }

                Direction.RIGHT -> {
                    for ((i, row) in it.nodeMatrix.withIndex()) {
                        for ((j, node) in row.withIndex()) {
                            val to = (position + j) % list.size
                            val start = (position + row.size - j - 1) % list.size
                            when (i % 2) {
                                // Swaps the roles: even rows use to, and mirror sends odd rows
                                // through start.
                                0 -> node.color = list[to]
                                1 -> node.color = list[if (mirror) start else to]
                            }
                        }
                    }
                }

                Direction.TOP -> {
                    // Walks the transposeMatrix result with the same offsets, so these lines run
                    // across the other axis.
                    for ((i, row) in colors.withIndex()) {
                        for ((j, node) in row.withIndex()) {
                            val to = (position + j) % list.size
                            val start = (position + row.size - j - 1) % list.size
                            when (i % 2) {
                                0 -> node.color = list[start]
                                1 -> node.color = list[if (mirror) to else start]
                            }
                        }
                    }
                }

                Direction.BOTTOM -> {
                    for ((i, row) in colors.withIndex()) {
                        for ((j, node) in row.withIndex()) {
                            val to = (position + j) % list.size
                            val start = (position + row.size - j - 1) % list.size
                            when (i % 2) {
                                0 -> node.color = list[to]
                                1 -> node.color = list[if (mirror) start else to]
                            }
                        }
                    }
                }
            }

            // A single invalidate after every node is set redraws the frame once.
            it.invalidate()
        }
    }
}
