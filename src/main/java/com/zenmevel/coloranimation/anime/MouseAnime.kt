/*
 * Animates colored bands racing across the lamp's nodes, advancing one step per animator cycle.
 * convert builds a repeating pattern of background and color entries, and update reads the
 * inherited list, shifts it by position and writes the colors into the nodes for matrix or strip
 * layout. The listener in createAnimator calls update and then increments position when the
 * animation starts and on each repeat. The shared position counter is the only state carried
 * between frames, and ending the animation sets it to 0 and calls reset().
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.ValueAnimator
import com.zenmevel.coloranimation.transposeMatrix
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.coloranimation.model.LampMode
import com.zenmevel.coloranimation.model.Node

/**
 * 老鼠赛跑
 */
class MouseAnime : IBaseAnime() {

    /**
     * Offset added to every list index in update; it grows by one per cycle and returns to 0 only
     * when the animation ends.
     */
    private var position = 0

    /**
     * Only durations[0] is used, as both the range end and the cycle length; the animated int
     * values are never read.
     */
    override fun createAnimator(durations: List<Long>): Animator {
        return ValueAnimator.ofInt(0, durations[0].toInt()).apply {
            duration = durations[0]
            // With infinite repeats, onAnimationRepeat fires once per cycle and serves as the
            // per-step hook.
            repeatCount = ValueAnimator.INFINITE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                    // Paints the current step before advancing, so the first repeat shows step 1
                    // after the start showed step 0.
                    update(-1) // 该帧不需要用到
                    position++
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Resetting the counter makes a restarted animation begin the pattern from its
                    // start.
                    position = 0
                    reset()
                }

                override fun onAnimationCancel(animator: Animator) {}
                // Draws step 0 immediately instead of waiting a full cycle for the first repeat.
                override fun onAnimationStart(animator: Animator) {
                    update(-1) // 该帧不需要用到
                    position++
                }
            })
        }
    }

    /**
     * Appends one segment per color: background entries for (length - points) nodes, then points
     * entries of the color. Length is rows for TOP/BOTTOM and columns for LEFT/RIGHT. Example:
     * rows 5, points 2, colors [A, B] gives [bg, bg, bg, A, A, bg, bg, bg, B, B]. Other directions
     * add nothing.
     */
    override fun convert(): List<Int> {
        val points = option.points
        val background = option.background
        val matrixWidth = view?.columns ?: 0
        val matrixHeight = view?.rows ?: 0

        val direction = option.direction
        val list = mutableListOf<Int>()

        option.colors.forEach {
            val color = it
            when (direction) {
                Direction.TOP, Direction.BOTTOM -> {
                    for (i in points until matrixHeight) {
                        list.add(background)
                    }
                    for (i in 0 until points) {
                        list.add(color)
                    }
                }

                Direction.LEFT, Direction.RIGHT -> {
                    for (i in points until matrixWidth) {
                        list.add(background)
                    }
                    for (i in 0 until points) {
                        list.add(color)
                    }
                }

                else -> {}
            }
        }
        return list
    }

    override fun update(color: Int) {
        checkViewNotNull()
        val animView = view ?: return
        // An empty list would make the modulo below divide by zero.
        if (list.isEmpty()) return

        val direction = option.direction
        val mirror = option.mirror

        // Each inner list of the transposed matrix is a column, so TOP and BOTTOM walk columns
        // while LEFT and RIGHT walk rows.
        val transposeMatrix = animView.nodeMatrix.transposeMatrix()

        when (animView.lampMode) {
            LampMode.MATRIX -> {
                when (direction) {
                    Direction.TOP -> {
                        // 向上
                        transposeMatrix.forEachIndexed { index, nodes ->
                            nodes.forEachIndexed { i, node ->
                                val i1 = (position + i) % list.size
                                // Under i1, node i shows what node i+1 showed one step earlier, so
                                // the pattern shifts toward index 0. i2 reverses the order and
                                // shifts it toward the end. Example: 10 entries, 5 nodes, position
                                // 0 gives i1 = 0..4 and i2 = 4,3,2,1,0.
                                val i2 = (position + nodes.size - i - 1) % list.size
                                // With mirror on, odd lines take the opposite index, so
                                // neighboring lines run in opposite directions.
                                node.color = list[if (index % 2 == 0 || !mirror) i2 else i1]
                            }
                        }
                    }

                    Direction.BOTTOM -> {
                        // 向下
                        transposeMatrix.forEachIndexed { index, nodes ->
                            nodes.forEachIndexed { i, node ->
                                val i1 = (position + i) % list.size
                                val i2 = (position + nodes.size - i - 1) % list.size
                                // The reverse of TOP: i1 by default, and i2 only on odd lines when
                                // mirror is on.
                                node.color = list[if (index % 2 == 1 && mirror) i2 else i1]
                            }
                        }
                    }

                    Direction.LEFT -> {
                        // 向左
                        animView.nodeMatrix.forEachIndexed { index, nodes ->
                            nodes.forEachIndexed { i, node ->
                                val i1 = (position + i) % list.size
                                val i2 = (position + nodes.size - i - 1) % list.size
                                node.color = list[if (index % 2 == 0 || !mirror) i2 else i1]
                            }
                        }
                    }

                    Direction.RIGHT -> {
                        // 向右
                        animView.nodeMatrix.forEachIndexed { index, nodes ->
                            nodes.forEachIndexed { i, node ->
                                val i1 = (position + i) % list.size
                                val i2 = (position + nodes.size - i - 1) % list.size
                                node.color = list[if (index % 2 == 1 && mirror) i2 else i1]
                            }
                        }
                    }

                    else -> {}
                }

                animView.invalidate()
            }

            LampMode.STRIP -> {
                val orderLists = when (direction) {
                    // Vertical directions build no strip order, so only invalidate runs.
                    Direction.TOP, Direction.BOTTOM -> mutableListOf<Node>()
                    Direction.LEFT -> {
                        val tempList = mutableListOf<Node>()
                        // Joins the rows into one strip, reversing odd rows when mirror is on to
                        // get a back-and-forth order.
                        animView.nodeMatrix.forEachIndexed { index, nodes ->
                            tempList.addAll(
                                if (mirror && index % 2 == 1) nodes.reversed() else nodes
                            )
                        }
                        tempList.toMutableList()
                    }

                    Direction.RIGHT -> {
                        val tempList = mutableListOf<Node>()
                        // Rows are reversed by default; with mirror on, odd rows keep their order.
                        animView.nodeMatrix.forEachIndexed { index, nodes ->
                            tempList.addAll(
                                if (mirror && index % 2 == 1) nodes else nodes.reversed()
                            )
                        }
                        tempList.toMutableList()
                    }
                }

                // Applies the i2 form over the whole strip, so the pattern moves toward the end of
                // orderLists.
                orderLists.forEachIndexed { index, node ->
                    val i1 = (position + orderLists.size - index - 1) % list.size
                    node.color = list[i1]
                }

                animView.invalidate()
            }
        }
    }

}
