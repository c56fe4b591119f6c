/*
 * Drives a strip-filling colour effect over the view's node grid. convert expands each option
 * colour into a flat sequence of fixed-length frames in which that colour spreads across the strip
 * over the previous colour. update copies one window of the shared list onto the nodes on each
 * tick. The animator produces no frame values of its own: its start and repeat callbacks each call
 * update once, so one window is shown per cycle. The position field is the only state carried
 * between ticks; update advances it and the end callback clears it.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.ValueAnimator
import com.zenmevel.coloranimation.model.Direction.*
import com.zenmevel.coloranimation.transposeMatrix

/**
 * 流光溢彩
 */
internal class BlocksAnime : IBaseAnime() {

    // 变换位置
    private var position = 0

    /**
     * The int values animated from 0 to durations[0] are never read; the animator only acts as a
     * timer that fires onAnimationRepeat once every durations[0] milliseconds, without end.
     * durations must hold at least one element, since index 0 is read unconditionally.
     */
    override fun createAnimator(durations: List<Long>): Animator {
        return ValueAnimator.ofInt(0, durations[0].toInt()).apply {
            duration = durations[0]
            repeatCount = ValueAnimator.INFINITE
            addListener(object : Animator.AnimatorListener {
                // update in this class never reads its color argument, so the frame shown comes
                // only from list and position.
                override fun onAnimationStart(animation: Animator) = update(-1)
                override fun onAnimationRepeat(animation: Animator) = update(-1)
                // Because the repeat count is infinite, this runs only when the animator is ended
                // or cancelled from outside; clearing position first makes the next start show the
                // first frame again.
                override fun onAnimationEnd(animation: Animator) {
                    position = 0
                    reset()
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
        }
    }

    /**
     * Builds frames of length rows for TOP/BOTTOM and of length columns for LEFT/RIGHT. For colour
     * j at index i, the background is the previous colour, or 0 for the first colour. For each t
     * from the length down to 1, a base holds the background in the first t slots and j after
     * them. Then t frames are emitted, each with slot p set to j and reversed. With rows = 3 and
     * background b this gives [b,b,j], [b,j,b], [j,b,b], [j,b,j], [j,j,b], [j,j,j], so every
     * colour contributes length*(length+1)/2 frames.
     */
    override fun convert(): List<Int> {
        val columns = view?.columns ?: 0
        val rows = view?.rows ?: 0
        val direction = option.direction

        val newList = arrayListOf<Int>()
        for ((i, j) in option.colors.withIndex()) {
            // Any direction other than the four handled adds nothing, so convert then returns an
            // empty list.
            when (direction) {
                TOP, BOTTOM -> {
                    for (t in (1..rows).reversed()) {
                        val list = mutableListOf<Int>()
                        for (r in 0 until rows) {
                            if (r + 1 > t) {
                                list += j
                            } else {
                                if (i == 0) list += 0 else list += option.colors[i - 1]
                            }
                        }

                        // Each copy moves a single j through the first t slots; the reversal puts
                        // the settled j cells at the front of the emitted frame.
                        for (p in 0 until t) {
                            val actList = list.toMutableList()
                            actList[p] = j
                            newList.addAll(actList.reversed())
                        }
                    }
                }
                LEFT, RIGHT -> {
                    for (t in (1..columns).reversed()) {
                        val list = mutableListOf<Int>()
                        for (c in 0 until columns) {
                            if (c + 1 > t) {
                                list += j
                            } else {
                                if (i == 0) list += 0 else list += option.colors[i - 1]
                            }
                        }

                        for (p in 0 until t) {
                            val actList = list.toMutableList()
                            actList[p] = j
                            newList.addAll(actList.reversed())
                        }
                    }
                }
                else -> {}
            }
        }

        return newList
    }

    /**
     * Writes one window of list, starting at position, onto every node, then invalidates the view
     * and advances position by one frame length. TOP and BOTTOM walk the transposed matrix and
     * step by view.rows, which matches the frame length convert uses for them. LEFT and RIGHT step
     * by view.columns. An empty list leaves the nodes unchanged.
     */
    override fun update(color: Int) {
        checkViewNotNull()
        view?.let { view ->
            if (list.isEmpty()) return
            val direction = option.direction
            val mirror = option.mirror
            view.nodeMatrix.transposeMatrix().run {
                // 鸟瞰图，方向向上
                if (direction == TOP) {
                    for ((h, hor) in withIndex()) {
                        for ((w, node) in hor.withIndex()) {
                            // p reads the window forwards and n reads it backwards, and both wrap
                            // with % list.size. Example with position 0, hor.size 3 and 18
                            // entries: w = 0 gives p 0 and n 2; w = 2 gives p 2 and n 0.
                            val p = ((position) + w) % list.size
                            val n = ((position + hor.size) - w - 1) % list.size

                            // TOP fills every even line in reverse order. Odd lines use the
                            // forward order only when mirror is set, so mirroring makes adjacent
                            // lines run in opposite directions.
                            if (h % 2 == 0) {
                                node.color = list[n]
                            } else if (h % 2 == 1) {
                                node.color = if (mirror) list[p] else list[n]
                            }

                        }
                    }
                    // 刷新视图
                    view.invalidate()

                    // 移动位置，确保下次动画从下一个坐标开始
                    position += view.rows
                }

                // 鸟瞰图，方向向下，其他参见方向向上
                else if (direction == BOTTOM) {
                    for ((h, hor) in withIndex()) {
                        for ((w, node) in hor.withIndex()) {
                            val p = ((position) + w) % list.size
                            val n = ((position + hor.size) - w - 1) % list.size

                            // BOTTOM is the reverse of TOP: even lines read forwards, and odd
                            // lines read backwards only when mirror is set.
                            if (h % 2 == 0) {
                                node.color = list[p]
                            } else if (h % 2 == 1) {
                                node.color = if (mirror) list[n] else list[p]
                            }

                        }
                    }
                    // 刷新视图
                    view.invalidate()

                    // 移动位置，确保下次动画从下一个坐标开始
                    position += view.rows
                }

                // 鸟瞰图，方向向左，其他参见方向向上
                else if (direction == LEFT) {
                    // Unlike TOP and BOTTOM, the horizontal cases iterate the untransposed
                    // nodeMatrix, even though they sit inside the run block on the transposed
                    // matrix.
                    for ((h, hor) in view.nodeMatrix.withIndex()) {
                        for ((w, node) in hor.withIndex()) {
                            val p = ((position) + w) % list.size
                            val n = ((position + hor.size) - w - 1) % list.size

                            if (h % 2 == 0) {
                                node.color = list[n]
                            } else if (h % 2 == 1) {
                                node.color = if (mirror) list[p] else list[n]
                            }

                        }
                    }
                    // 刷新视图
                    view.invalidate()

                    // 移动位置，确保下次动画从下一个坐标开始
                    position += view.columns
                }

                // 鸟瞰图，方向向右，其他参见方向向上
                else if (direction == RIGHT) {
                    for ((h, hor) in view.nodeMatrix.withIndex()) {
                        for ((w, node) in hor.withIndex()) {
                            val p = ((position) + w) % list.size
                            val n = ((position + hor.size) - w - 1) % list.size

                            if (h % 2 == 0) {
                                node.color = list[p]
                            } else if (h % 2 == 1) {
                                node.color = if (mirror) list[n] else list[p]
                            }

                        }
                    }
                    // 刷新视图
                    view.invalidate()

                    // 移动位置，确保下次动画从下一个坐标开始
                    position += view.columns
                }
            }
        }
    }
}
