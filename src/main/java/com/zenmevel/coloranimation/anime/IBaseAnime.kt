/*
 * Base for the grid animations: it holds the attached view, the options, the color list built by
 * convert() and the animator from createAnimator(), and offers start, stop and detach around them.
 * Subclasses paint nodes in update() and use reset() to blank the grid.
 */
package com.zenmevel.coloranimation.anime

import android.animation.Animator
import android.util.Log
import com.zenmevel.coloranimation.AnimateDrawView
import com.zenmevel.coloranimation.model.AnimeOption

/**
 * @Description 基础动画类
 */
abstract class IBaseAnime {

    protected val list = arrayListOf<Int>()

    /**
     * 动画持有的 view
     */
    var view: AnimateDrawView? = null
        private set

    /**
     * 动画实例
     */
    var animator: Animator? = null
        private set

    /**
     * 动画参数
     */
    lateinit var option: AnimeOption

    /**
     * 与 View 进行关联
     */
    fun attachTo(view: AnimateDrawView) {
        // Order matters here. option must be set beforehand because it is lateinit, and list is
        // refilled before createAnimator() because subclasses read it there.
        this.view = view
        list.clear()
        list.addAll(convert())
        animator = createAnimator(option.durations)
    }

    /**
     * 是否正在进行动画
     */
    fun isRunning(): Boolean {
        return animator?.isRunning == true
    }

    /**
     * 开始动画
     */
    open fun startAnimation() {
        animator?.let {
            // Skips start() while running, so a second call does not restart the animation from
            // the beginning.
            if (!isRunning()) {
                it.start()
            }
        }
    }

    /**
     * 停止动画
     */
    open fun stopAnimation() {
        animator?.cancel()
    }

    /**
     * 解除关联
     */
    fun detachFrom() {
        // Cancelling first lets the subclasses' cancel and end listeners call reset() while view
        // is still set.
        stopAnimation()
        list.clear()
        animator = null
        view = null
    }

    /**
     * 将 View 至于全部熄灭状态
     */
    protected fun reset() {
        checkViewNotNull()

        view?.let {
            it.nodeMatrix.forEach { row ->
                row.forEach { node ->
                    node.color = 0XFF000000.toInt()
                }
            }

            it.invalidate()
        }
    }

    /**
     * 检测 View 是否为空
     */
    protected fun checkViewNotNull() {
        // Only logs; callers then skip their work through view?.let instead of failing.
        if (view == null) {
            Log.e(
                IBaseAnime::class.java.simpleName,
                "未关联View，请调用attachTo()方法"
            )
        }
    }

    /**
     * 将 颜色数组 转换成 颜色列表，便于动画使用
     */
    abstract fun convert(): List<Int>

    /**
     * 创建动画
     */
    abstract fun createAnimator(durations: List<Long>): Animator

    /**
     * 刷新整个 View
     */
    abstract fun update(color: Int)

}
