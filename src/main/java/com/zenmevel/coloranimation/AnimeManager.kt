/*
 * Holds at most one animation for an AnimateDrawView. setOption checks the option, then stops any
 * running animation. It builds a new one by type, hands it the option and attaches it to the view.
 * start and stop act on that animation and only log an error when there is none. destory detaches
 * and clears it, so setOption must be called again before start or stop do anything.
 */
package com.zenmevel.coloranimation

import android.util.Log
import com.zenmevel.coloranimation.anime.BlocksAnime
import com.zenmevel.coloranimation.anime.BreathAnime
import com.zenmevel.coloranimation.anime.BrushAnime
import com.zenmevel.coloranimation.anime.FlashAnime
import com.zenmevel.coloranimation.anime.GradualAnime
import com.zenmevel.coloranimation.anime.IBaseAnime
import com.zenmevel.coloranimation.anime.MouseAnime
import com.zenmevel.coloranimation.anime.PingPongAnime
import com.zenmevel.coloranimation.anime.SegmentAnime
import com.zenmevel.coloranimation.anime.StaticAnime
import com.zenmevel.coloranimation.anime.TrailAnime
import com.zenmevel.coloranimation.anime.WaveAnime
import com.zenmevel.coloranimation.model.AnimeOption

class AnimeManager(private val view: AnimateDrawView) {

    private var mAnime: IBaseAnime? = null

    /**
     * 设置参数并创建动画对象
     */
    fun setOption(option: AnimeOption) {
        // An option with no colors or no durations is only logged and rejected, and the current
        // animation stays as it was.
        if (option.colors.isEmpty()) {
            Log.e(TAG, "颜色列表不能为空")
            return
        }

        if (option.durations.isEmpty()) {
            Log.e(TAG, "动画时长不能为空")
            return
        }

        createAnime(option)
    }

    /**
     * 创建动画对象
     */
    private fun createAnime(option: AnimeOption) {
        // 判断是否在运行,如果在运行则停止
        if (mAnime != null && mAnime!!.isRunning())
            mAnime!!.stopAnimation()

        mAnime = null

        // The when names every AnimeType object, so it needs no else branch, and a new type must
        // add a case here to compile.
        mAnime = when (option.type) {
            AnimeType.FLASH -> FlashAnime()
            AnimeType.GRADUAL -> GradualAnime()
            AnimeType.PINGPONG -> PingPongAnime()
            AnimeType.SEGMENT -> SegmentAnime()
            AnimeType.BRUSH -> BrushAnime()
            AnimeType.MOUSE -> MouseAnime()
            AnimeType.BREATH -> BreathAnime()
            AnimeType.WAVE -> WaveAnime()
            AnimeType.TRAIL -> TrailAnime()
            AnimeType.BLOCK -> BlocksAnime()
            AnimeType.STATIC -> StaticAnime()
        }

        // The option is assigned before attachTo, so the new animation already has its settings
        // when it is bound to the view.
        mAnime!!.option = option

        mAnime!!.attachTo(view)
    }

    /**
     * 获取当前动画参数
     */
    val option: AnimeOption?
        get() = mAnime?.option

    /**
     * 开始执行动画
     */
    fun start() {
        // This only logs, and the ?. call below makes start do nothing when no animation exists.
        checkAnimeNotNull()
        mAnime?.startAnimation()
    }

    /**
     * 停止执行动画
     */
    fun stop() {
        checkAnimeNotNull()
        mAnime?.stopAnimation()
    }

    /**
     * 停止执行动画并取消绑定
     */
    fun destory() {
        // Dropping the reference after detaching means later start and stop calls only log until
        // setOption builds a new animation.
        mAnime?.detachFrom()
        mAnime = null
    }

    /**
     * 效验当前动画对象是否存在
     */
    private fun checkAnimeNotNull() {
        if (mAnime == null) {
            Log.e(TAG, "请先调用setOption()方法创建属性和对象")
        }
    }

    companion object {

        private const val TAG = "AnimeManager"
    }
}
