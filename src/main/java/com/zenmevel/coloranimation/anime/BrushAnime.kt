/*
 * Drives a moving band of colors across the view's node grid on an endlessly repeating timer.
 * convert() lays out a strip of cells: one run of 0 followed by one run per option color, each run
 * as long as the view's rows (TOP/BOTTOM) or columns (LEFT/RIGHT). Each timer tick calls update(),
 * which paints every node from that strip at an offset of position. It then advances position, so
 * the band shifts by one cell per tick.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.animation.ValueAnimator
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.coloranimation.transposeMatrix

/**
 * @Description 画笔流动动画
 */
class BrushAnime : IBaseAnime() {

    /**
     * Offset into the strip, bumped once per tick. Only its value modulo list.size is read, and
     * onAnimationEnd puts it back to 0.
     */
    private var position = 0

    override fun createAnimator(durations: List<Long>): Animator {
        // The animated ints are never read. The animator only serves as a timer of durations[0] ms
        // whose start and repeat callbacks drive the frames. An empty durations list throws here.
        return ValueAnimator.ofInt(0, durations[0].toInt())
            .apply {
                duration = durations[0]
                repeatCount = ValueAnimator.INFINITE
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        // This class's update() ignores its argument; -1 only fills the parameter.
                        update(-1)
                        position++
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // Android calls onAnimationEnd after cancel, so stopAnimation() lands
                        // here: the offset is rewound and the grid is blanked.
                        position = 0
                        reset()
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {
                        update(-1)
                        position++
                    }
                })
            }
    }

    override fun convert(): List<Int> {
        val list = mutableListOf<Int>()
        val columns = view?.columns ?: 0
        val rows = view?.rows ?: 0

        // Example: rows = 3 and colors = [R, G] with TOP give [0,0,0, R,R,R, G,G,G], size 9. Any
        // other direction leaves the list empty, and update() then paints nothing.
        when (option.direction) {
            Direction.TOP, Direction.BOTTOM -> {
                for (row in 0 until rows) {
                    list.add(0)
                }
                option.colors.forEach { color ->
                    for (row in 0 until rows) {
                        list.add(color)
                    }
                }
            }
            Direction.LEFT, Direction.RIGHT -> {
                for (column in 0 until columns) {
                    list.add(0)
                }
                option.colors.forEach { color ->
                    for (column in 0 until columns) {
                        list.add(color)
                    }
                }
            }
            else -> {
            }
        }
        return list
    }

    override fun update(color: Int) {
        checkViewNotNull()

        view?.let {
            if (list.isNotEmpty()) {
                val direction = option.direction
                val mirror = option.mirror

                // For matrix row i and node j, the forward index is (position + j) % size and the
                // reverse index is (position + row.size - j - 1) % size. Example: position = 0,
                // row.size = 3, size 9: j = 0 gives forward 0 and reverse 2, so the reverse order
                // reads the strip from the far end. Even rows always take one fixed order; odd
                // rows take the other order only when mirror is set.
                when (direction) {
                    // Walks the matrix returned by transposeMatrix() rather than nodeMatrix
                    // itself. Even rows read the strip in reverse, and odd rows read forward only
                    // when mirrored.
                    Direction.TOP -> it.nodeMatrix.transposeMatrix().forEachIndexed { i, row ->
                        row.forEachIndexed { j, node ->
                            // 正着走
                            val upIndices = (position + j) % list.size

                            // 倒着走
                            val reverseIndices = (position + row.size - j - 1) % list.size

                            if (i % 2 == 0) {
                                node.color = list[reverseIndices]
                            } else {
                                node.color = list[if (mirror) upIndices else reverseIndices]
                            }
                        }
                    }

                    // Same walk as TOP but with the two orders swapped: even rows read forward,
                    // and mirrored odd rows read in reverse.
                    Direction.BOTTOM -> it.nodeMatrix.transposeMatrix().forEachIndexed { i, row ->
                        row.forEachIndexed { j, node ->
                            // 正着走
                            val downIndices = (position + j) % list.size

                            // 倒着走
                            val reverseIndices = (position + row.size - j - 1) % list.size

                            if (i % 2 == 0) {
                                node.color = list[downIndices]
                            } else {
                                node.color = list[if (mirror) reverseIndices else downIndices]
                            }
                        }
                    }

                    // Uses nodeMatrix as is, with the same choice of orders as TOP.
                    Direction.LEFT -> it.nodeMatrix.forEachIndexed { i, row ->
                        row.forEachIndexed { j, node ->
                            // 正着走
                            val leftIndices = (position + j) % list.size

                            // 倒着走
                            val reverseIndices = (position + row.size - j - 1) % list.size

                            if (i % 2 == 0) {
                                node.color = list[reverseIndices]
                            } else {
                                node.color = list[if (mirror) leftIndices else reverseIndices]
                            }
                        }
                    }

                    // Uses nodeMatrix as is, with the same choice of orders as BOTTOM.
                    Direction.RIGHT -> it.nodeMatrix.forEachIndexed { i, row ->
                        row.forEachIndexed { j, node ->
                            // 正着走
                            val rightIndices = (position + j) % list.size

                            // 倒着走
                            val reverseIndices = (position + row.size - j - 1) % list.size

                            if (i % 2 == 0) {
                                node.color = list[rightIndices]
                            } else {
                                node.color = list[if (mirror) reverseIndices else rightIndices]
                            }
                        }
                    }

                    else -> {
                    }
                }

                // Requests one redraw after all nodes are recolored, rather than one per node.
                it.invalidate()
            }
        }
    }

}
