/*
 * Turns accelerometer readings into a shake callback. One lazily created instance gets the system
 * SensorManager. enableSensor registers mListener for accelerometer events at UI rate, and
 * disableSensor removes it. mListener keeps at most one reading per 70 ms, compares it with the
 * last kept reading, and calls the lambda set by listen when the scaled rate of change reaches
 * 4000. Because listen only replaces onShake, it may be called before or after enabling.
 */
package com.zenmevel.common.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.king.logx.LogX
import kotlin.math.sqrt

/**
 * 摇一摇
 */
class ShakeSensorManager {

    private var mManager: SensorManager? = null
    /**
     * Compared against the change magnitude divided by the elapsed milliseconds, times 10000.
     */
    private val SPEED_SHRESHOLD = 4000 // 摇晃速度阈值
    private val UPTATE_INTERVAL_TIME = 70 // 摇晃时间间隔
    /**
     * Time and axis values of the last reading that passed the interval check; all start at zero.
     */
    private var lastUpdateTime: Long = 0
    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f

    init {
        val appContext = ContextManager.instance.appContext
        mManager = appContext?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    companion object {
        /**
         * Synchronized lazy creation, so concurrent first calls still construct a single instance.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShakeSensorManager() }

        fun getInstance() = instance.value
    }

    /**
     * 开启监听
     */
    fun enableSensor() {
        if (mManager == null) {
            throw UnsupportedOperationException("Sensors not supported.")
        }
        // registerListener returns false when registration fails, and that result becomes an
        // exception.
        mManager?.let {
            val success = it.registerListener(
                mListener,
                it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI
            )
            if (!success) throw UnsupportedOperationException("Accelerometer not supported.")
        }
    }

    /**
     * 取消监听
     */
    fun disableSensor() {
        mManager?.unregisterListener(mListener)
    }

    private var onShake: (() -> Unit)? = null

    /**
     * 摇一摇监听
     */
    fun listen(callback: () -> Unit) {
        onShake = callback
    }

    private val mListener = object : SensorEventListener {

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            LogX.i("onAccuracyChanged")
        }

        override fun onSensorChanged(event: SensorEvent) {
            val currentTime = System.currentTimeMillis()
            val timeInterval = currentTime - lastUpdateTime
            // Events closer than 70 ms to the last kept one return before any state changes, so
            // timeInterval below is at least 70 and never zero.
            if (timeInterval < UPTATE_INTERVAL_TIME) return
            lastUpdateTime = currentTime

            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]

            // 1.检测是否达到晃动识别的速度阈值。这里的值越大触发的阈值越大。
            val deltaX = x - lastX
            val deltaY = y - lastY
            val deltaZ = z - lastZ

            // Stored before the threshold check, so the next reading is compared with this one
            // whether or not a shake fired.
            lastX = x
            lastY = y
            lastZ = z

            // Example: deltas 20, 20 and 10 give a magnitude of 30; over 70 ms that is 30 / 70 *
            // 10000 ≈ 4286, which reaches 4000 and fires.
            val speed =
                sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()) / timeInterval * 10000
            if (speed >= SPEED_SHRESHOLD) {
                // 3.实现业务逻辑,这个类是一个通用类，使用的地方不一样要实现的方法也不一样
                onShake?.invoke()
            }
        }

    }

}
