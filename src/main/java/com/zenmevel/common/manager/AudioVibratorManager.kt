/*
 * Plays short sound resources and drives the device vibrator through one process-wide instance
 * built from the application context. Construction creates a SoundPool with notification usage and
 * looks up the vibrator service. The setters replace the pool with differently configured ones,
 * and playSound and startVibrator rebuild their object if release cleared it. release frees both
 * and clears the cached instance, so the next getInstance call builds a fresh one.
 */
package com.zenmevel.common.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * 操作震动和音效
 */
class AudioVibratorManager private constructor(private val mContext: Context) {

    companion object {

        @Volatile
        private var instance: AudioVibratorManager? = null

        fun getInstance(context: Context): AudioVibratorManager {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside synchronized stops two threads from both constructing one.
            return instance ?: synchronized(this) {
                instance ?: AudioVibratorManager(context.applicationContext)
                    .also { instance = it }
            }
        }

    }

    /**
     * A value of 2 lets at most two sounds play at once in each pool.
     */
    private val MAX_STREAMS = 2
    private val DEFAULT_PRIORITY = 1
    private var DEFAULT_QUALITY = 0
    private val LEFT_VOLUME = 1f
    private val RIGHT_VOLUME = 1f
    /**
     * A LOOP of 0 plays each sound once, and a RATE of 1f plays it at normal speed.
     */
    private var LOOP = 0
    private val RATE = 1f

    private var mSoundPool: SoundPool? = null
    private var mVibrator: Vibrator? = null

    init {
        initSoundPool()
        initVibrator()
    }

    /**
     * 初始化音频池
     */
    private fun initSoundPool() {
        mSoundPool = SoundPool.Builder().setMaxStreams(MAX_STREAMS)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            ).build()
    }

    /**
     * 初始化震动器
     */
    private fun initVibrator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = mContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                    as VibratorManager
            mVibrator = vibratorManager.defaultVibrator
        } else {
            mVibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * 配置-音频类型
     */
    fun setAudioAttributes(
        usage: Int = AudioAttributes.USAGE_NOTIFICATION,
        contentType: Int = AudioAttributes.CONTENT_TYPE_MUSIC,
    ) {
        mSoundPool = SoundPool.Builder().setMaxStreams(MAX_STREAMS)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(contentType)
                    .setUsage(usage).build()
            ).build()
    }

    /**
     * 配置-流类型
     */
    fun setStreamType(streamType: Int = AudioManager.STREAM_SYSTEM) {
        mSoundPool = SoundPool(MAX_STREAMS, streamType, DEFAULT_QUALITY)
    }

    /**
     * 播放音效
     */
    fun playSound(rawID: Int) {
        if (mSoundPool == null) initSoundPool()
        // Each call loads the resource again. Playback starts only in the load-complete callback
        // with the sampleId it reports, since a sample cannot play before it finishes loading.
        mSoundPool?.load(mContext, rawID, DEFAULT_PRIORITY)
        mSoundPool?.setOnLoadCompleteListener { soundPool, sampleId, _ ->
            soundPool.play(
                sampleId,
                LEFT_VOLUME, RIGHT_VOLUME,
                DEFAULT_PRIORITY, LOOP,
                RATE
            )
        }
    }

    /**
     * False when no vibrator was obtained or the hardware reports none.
     */
    val hasVibrator get() = mVibrator?.hasVibrator() ?: false

    /**
     * 开始震动
     * @param milliseconds 震动时长
     */
    fun startVibrator(milliseconds: Long) {
        if (mVibrator == null) initVibrator()
        // API 26 and up uses a one-shot effect at the default amplitude; older versions fall back
        // to the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator?.vibrate(
                VibrationEffect.createOneShot(
                    milliseconds,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            mVibrator?.vibrate(milliseconds)
        }
    }

    /**
     * 停止震动
     */
    fun stopVibrator() {
        if (hasVibrator) mVibrator?.cancel()
    }

    /**
     * 开始播放音效和震动
     * @param milliseconds 震动时长
     */
    fun startSoundAndVibrator(rawID: Int, milliseconds: Long) {
        playSound(rawID)
        startVibrator(milliseconds)
    }

    /**
     * 释放资源
     */
    fun release() {
        mSoundPool?.release()
        mSoundPool = null
        mVibrator?.cancel()
        mVibrator = null
        // Later getInstance calls then create a new manager instead of reusing this released one.
        instance = null
    }

}
