/*
 * Scrolls bands of solid color across the view's node grid, one step per tick of an endlessly
 * repeating ValueAnimator. convert repeats each option color once per row or column, so every
 * color fills a band as long as the strip. update paints each node from a window into that list,
 * offset by position. The listener calls update first and then advances position, resetting it
 * only when the animator ends. The scroll never reverses; mirror only decides whether odd rows or
 * columns run opposite to even ones.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.ValueAnimator
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.coloranimation.transposeMatrix

internal class SegmentAnime : IBaseAnime() {

    /**
     * Window offset, raised by one after each painted tick and read only modulo list.size, so the
     * bands wrap continuously.
     */
    private var position = 0

    /**
     * durations must be non-empty. The animated int is not read; only the start and repeat
     * callbacks drive painting.
     */
    override fun createAnimator(durations: List<Long>): Animator {
        return ValueAnimator.ofInt(0, durations[0].toInt()).apply {
            duration = durations[0]
            repeatCount = ValueAnimator.INFINITE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                    update(-1)
                    // The increment comes after update, so the first painted frame uses position
                    // 0.
                    position += 1
                }

                // Android also calls onAnimationEnd after a cancel, so a cancelled run resets
                // position here as well.
                override fun onAnimationEnd(animator: Animator) {
                    position = 0
                    reset()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    update(-1)
                    position += 1
                }
            })
        }
    }

    /**
     * Each color is repeated rows times for vertical directions and columns times for horizontal
     * ones, so rows 3 and colors [R, G] give [R, R, R, G, G, G]. Without a view, or for another
     * direction, the list is empty and update paints nothing.
     */
    override fun convert(): List<Int> {
        val columns = view?.columns ?: 0
        val rows = view?.rows ?: 0
        val direction = option.direction

        val colors = mutableListOf<Int>()

        option.colors.forEach { color ->
            when (direction) {
                Direction.TOP, Direction.BOTTOM -> {
                    repeat(rows) { colors.add(color) }
                }
                Direction.LEFT, Direction.RIGHT -> {
                    repeat(columns) { colors.add(color) }
                }
                else -> Unit
            }
        }

        return colors
    }

    override fun update(color: Int) {
        checkViewNotNull()

        if (view == null) return
        // Guards the modulo by list.size below against an empty list.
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

                        // TOP paints even outer indices from the backward window. Odd ones switch
                        // to the forward window only when mirror is set.
                        when (index % 2) {
                            // 偶数列 反向
                            0 -> node.color = list[reversePos]
                            1 -> {
                                // 奇数列 正向 or 镜像
                                node.color = if (mirror) list[correctPos] else list[reversePos]
                            }
                        }
                    }
                }
            }
            Direction.BOTTOM -> {
                nodeMatrix.forEachIndexed { index, colors ->
                    colors.forEachIndexed { indexC, node ->
                        val correctPos = (position + indexC) % list.size
                        val reversePos = (position + colors.size - indexC - 1) % list.size

                        // BOTTOM is TOP with forward and backward swapped, so the bands travel the
                        // other way.
                        when (index % 2) {
                            // 偶数列 正向
                            0 -> node.color = list[correctPos]
                            1 -> {
                                // 奇数列 镜像 or 反向
                                node.color = if (mirror) list[reversePos] else list[correctPos]
                            }
                        }
                    }
                }
            }
            // LEFT and RIGHT use the untransposed matrix and otherwise repeat the TOP and BOTTOM
            // rules.
            Direction.LEFT -> {
                view!!.nodeMatrix.forEachIndexed { index, colors ->
                    colors.forEachIndexed { indexC, node ->
                        val correctPos = (position + indexC) % list.size
                        val reversePos = (position + colors.size - indexC - 1) % list.size

                        when (index % 2) {
                            // 偶数行 反向
                            0 -> node.color = list[reversePos]
                            1 -> {
                                // 奇数行 正向 or 镜像
                                node.color = if (mirror) list[correctPos] else list[reversePos]
                            }
                        }
                    }
                }
            }
            Direction.RIGHT -> {
                view!!.nodeMatrix.forEachIndexed { index, colors ->
                    colors.forEachIndexed { indexC, node ->
                        val correctPos = (position + indexC) % list.size
                        val reversePos = (position + colors.size - indexC - 1) % list.size

                        when (index % 2) {
                            // 偶数行 正向
                            0 -> node.color = list[correctPos]
                            1 -> {
                                // 奇数行 镜像 or 反向
                                node.color = if (mirror) list[reversePos] else list[correctPos]
                            }
                        }
                    }
                }
            }
            else -> Unit
        }

        // A single invalidate after the when covers every direction, including one that matched no
        // branch.
        view!!.invalidate()
    }

}
