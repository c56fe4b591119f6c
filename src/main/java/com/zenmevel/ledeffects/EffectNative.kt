/*
 * Kotlin front end for a native LED effect engine in the "ledEffect" library. The constructor
 * creates a native effect for the given type and grid size and stores the handle it returns. Each
 * public method forwards that handle to the matching external function. destroy releases the
 * handle and then sets it to 0, so later calls pass 0 instead.
 */
package com.zenmevel.ledeffects

import com.zenmevel.ledeffects.listener.OnLedUpdateListener
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.model.Rgb

class EffectNative(width: Int, height: Int, type: EffectType) {

    /**
     * -1 until createEffect returns in init; the value is only handed back to native code.
     */
    private var nativeHandle = -1L
    private var listener: OnLedUpdateListener? = null

    companion object {
        /**
         * Runs when the companion object is initialised, so the library is loaded before the
         * instance init calls createEffect.
         */
        init {
            System.loadLibrary("ledEffect")
        }
    }

    init {
        nativeHandle = createEffect(type.index, width, height)
    }

    fun update() = updateLeds(nativeHandle)

    fun getBytes() = getBytes(nativeHandle)

    fun getSpeed() = getSpeed(nativeHandle)
    fun setSpeed(speed: Float) = setSpeed(nativeHandle, speed)

    fun startAutoUpdate() = startAutoUpdate(nativeHandle)
    fun stopAutoUpdate() = stopAutoUpdate(nativeHandle)
    fun setUpdateInterval(interval: Int) = setUpdateInterval(nativeHandle, interval)

    fun destroy() {
        release(nativeHandle)
        nativeHandle = 0
    }

    /**
     * Builds a listener by applying the lambda to a fresh OnLedUpdateListener, then registers it
     * natively; calling again replaces the stored listener and registers the new one.
     */
    fun setOnUpdateListener(onUpdate: (OnLedUpdateListener.() -> Unit)) {
        listener = OnLedUpdateListener()
        listener!!.apply(onUpdate)
        setCallbackNative(listener!!)
    }

    private external fun createEffect(type: Int, width: Int, height: Int): Long
    private external fun updateLeds(handle: Long)
    private external fun startAutoUpdate(handle: Long)
    private external fun stopAutoUpdate(handle: Long)
    private external fun isRunning(handle: Long): Boolean
    /**
     * Can return null, so callers of getBytes must handle a missing frame.
     */
    private external fun getBytes(ptr: Long): Array<Rgb>?
    private external fun setUpdateInterval(handle: Long, interval: Int)
    private external fun release(handle: Long)
    private external fun getSpeed(handle: Long): Float
    private external fun setSpeed(handle: Long, speed: Float)
    private external fun setCallbackNative(callback: OnLedUpdateListener)

}
