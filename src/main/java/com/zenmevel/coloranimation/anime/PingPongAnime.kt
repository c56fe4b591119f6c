/*
 * Drives a repeating bounce of single lit cells across the view's node grid. Each tick of an
 * endlessly repeating ValueAnimator calls update, which paints every node from a window into the
 * color list built by convert and then advances position. convert pads each option color with
 * background entries, so one lit cell travels a strip the length of a row or column. The counters
 * position and circleCount persist across ticks. The parity of circleCount flips the reading
 * direction so the cell runs back and forth, and both counters are cleared only when the animator
 * ends.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.ValueAnimator
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.coloranimation.transposeMatrix

internal class PingPongAnime : IBaseAnime() {

    /**
     * Window offset into list. It grows by one per tick, plus one extra at each flip, and is only
     * ever read modulo list.size.
     */
    private var position = 0
    /**
     * Number of direction flips so far; update reads only its parity to choose between the forward
     * and backward window.
     */
    private var circleCount = 0

    /**
     * Only the timing is used: the animated int is never read, and each start or repeat triggers
     * one update. durations needs at least one entry, or durations[0] throws.
     */
    override fun createAnimator(durations: List<Long>): Animator {
        return ValueAnimator.ofInt(0, durations[0].toInt()).apply {
            duration = durations[0]
            repeatCount = ValueAnimator.INFINITE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                    update(-1)
                }

                // Android also calls onAnimationEnd after a cancel, so a cancelled run clears both
                // counters here too. The next run then starts at position 0 with an even
                // circleCount.
                override fun onAnimationEnd(animator: Animator) {
                    position = 0
                    circleCount = 0
                    reset()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    update(-1)
                }
            })
        }
    }

    /**
     * For each option color, this emits twice (rows - 1) background entries followed by the color,
     * using columns for LEFT and RIGHT. For example, rows 3 and colors [R, G] give [bg, bg, R, bg,
     * bg, R, bg, bg, G, bg, bg, G]. With no view, repeat(-1) adds nothing and each color becomes
     * [color, color]. Any other direction gives an empty list.
     */
    override fun convert(): List<Int> {
        val bgColor = option.background
        val columns = view?.columns ?: 0
        val rows = view?.rows ?: 0
        val direction = option.direction

        val colors = mutableListOf<Int>()

        option.colors.forEach { color ->
            when (direction) {
                Direction.TOP, Direction.BOTTOM -> {
                    repeat(rows - 1) { colors.add(bgColor) }
                    colors.add(color)
                    repeat(rows - 1) { colors.add(bgColor) }
                    colors.add(color)
                }
                Direction.LEFT, Direction.RIGHT -> {
                    repeat(columns - 1) { colors.add(bgColor) }
                    colors.add(color)
                    repeat(columns - 1) { colors.add(bgColor) }
                    colors.add(color)
                }
                else -> Unit
            }
        }

        return colors
    }

    override fun update(color: Int) {
        checkViewNotNull()

        // An empty list would make the modulo by list.size below divide by zero, so nothing is
        // painted.
        if (view == null) return
        if (list.isEmpty()) return

        val direction = option.direction
        val mirror = option.mirror

        // 矩阵转置
        val nodeMatrix = view!!.nodeMatrix.transposeMatrix()

        when (direction) {
            Direction.TOP -> {
                nodeMatrix.forEachIndexed { index, colors ->
                    colors.forEachIndexed { indexC, node ->
                        val correctPos = (position + indexC) % list.size
                        val reversePos = (position + colors.size - indexC - 1) % list.size

                        // Even outer indices follow the parity of circleCount. Odd ones take the
                        // opposite pick when mirror is set and the same pick when it is not.
                        when (index % 2) {
                            // 偶数列
                            0 -> node.color = if (circleCount % 2 == 1) list[correctPos] else list[reversePos]
                            1 -> {
                                // 奇数列 镜像
                                if (mirror) {
                                    node.color = if (circleCount % 2 == 1) list[reversePos] else list[correctPos]
                                } else {
                                    node.color = if (circleCount % 2 == 1) list[correctPos] else list[reversePos]
                                }
                            }
                        }
                    }
                }
                view!!.invalidate()

                // When position reaches a multiple of rows, it skips one more and circleCount
                // flips. With rows 3, ticks render positions 0, 1, 2, 4, 5, 7, 8, flipping after
                // 2, 5 and 8.
                position += 1
                if (position % view!!.rows == 0) {
                    position += 1
                    circleCount += 1
                }
            }
            Direction.BOTTOM -> {
                // Same as TOP with the forward and backward picks swapped at every parity, so the
                // cell starts from the opposite end.
                nodeMatrix.forEachIndexed { index, colors ->
                    colors.forEachIndexed { indexC, node ->
                        val correctPos = (position + indexC) % list.size
                        val reversePos = (position + colors.size - indexC - 1) % list.size

                        when (index % 2) {
                            // 偶数列
                            0 -> node.color = if (circleCount % 2 == 1) list[reversePos] else list[correctPos]
                            1 -> {
                                // 奇数列 镜像
                                if (mirror) {
                                    node.color = if (circleCount % 2 == 1) list[correctPos] else list[reversePos]
                                } else {
                                    node.color = if (circleCount % 2 == 1) list[reversePos] else list[correctPos]
                                }
                            }
                        }
                    }
                }
                view!!.invalidate()

                position += 1
                if (position % view!!.rows == 0) {
                    position += 1
                    circleCount += 1
                }
            }
            Direction.LEFT -> {
                // No transpose here, and stepping and flipping use view.columns, matching the
                // columns-based padding in convert.
                view!!.nodeMatrix.forEachIndexed { index, colors ->
                    colors.forEachIndexed { indexC, node ->
                        val correctPos = (position + indexC) % list.size
                        val reversePos = (position + colors.size - indexC - 1) % list.size

                        when (index % 2) {
                            // 偶数行
                            0 -> node.color = if (circleCount % 2 == 1) list[correctPos] else list[reversePos]
                            1 -> {
                                // 奇数行 镜像
                                if (mirror) {
                                    node.color = if (circleCount % 2 == 1) list[reversePos] else list[correctPos]
                                } else {
                                    node.color = if (circleCount % 2 == 1) list[correctPos] else list[reversePos]
                                }
                            }
                        }
                    }
                }
                view!!.invalidate()

                position += 1
                if (position % view!!.columns == 0) {
                    position += 1
                    circleCount += 1
                }
            }
            Direction.RIGHT -> {
                view!!.nodeMatrix.forEachIndexed { index, colors ->
                    colors.forEachIndexed { indexC, node ->
                        val correctPos = (position + indexC) % list.size
                        val reversePos = (position + colors.size - indexC - 1) % list.size

                        when (index % 2) {
                            // 偶数行
                            0 -> node.color = if (circleCount % 2 == 1) list[reversePos] else list[correctPos]
                            1 -> {
                                // 奇数行 镜像
                                if (mirror) {
                                    node.color = if (circleCount % 2 == 1) list[correctPos] else list[reversePos]
                                } else {
                                    node.color = if (circleCount % 2 == 1) list[reversePos] else list[correctPos]
                                }
                            }
                        }
                    }
                }
                view!!.invalidate()

                position += 1
                if (position % view!!.columns == 0) {
                    position += 1
                    circleCount += 1
                }
            }
            else -> Unit
        }
    }

}
