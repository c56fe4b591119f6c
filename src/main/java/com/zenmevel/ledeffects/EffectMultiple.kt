/*
 * Wraps a native LED effect library in which a composite handle holds up to two layer handles,
 * each a native effect sized width by height, and each call forwards a Long handle across JNI. The
 * create methods return handles without storing them, so callers create the composite, pass it to
 * setCurrentPointer, create a layer with createSingle or createDouble, record it with
 * setFirstPointer or setSecondPointer, then attach it with addFirstLayer or addSecondLayer. Frames
 * come either from native auto-update via startUpdate or from startTask, which polls update and
 * getRGB on a coroutine. Effect parameters go through updateParam and the other update methods,
 * which take an explicit handle rather than the composite one. destroy tears the native side down
 * and shares a lock with startTask's frame read.
 */
package com.zenmevel.ledeffects

import android.graphics.Color
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.zenmevel.ledeffects.listener.OnLedUpdateListener
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.property.Property
import com.zenmevel.ledeffects.property.getBoolean
import com.zenmevel.ledeffects.property.getFloat
import com.zenmevel.ledeffects.property.getInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * width and height are fixed per instance and passed to every native create call, so the composite
 * and its layers share one size.
 */
class EffectMultiple(val width: Int, val height: Int) {

    /**
     * Composite handle, with -1 meaning none; each check against a handle in this class treats
     * only values above zero as live.
     */
    private var multiplePtr = -1L

    /**
     * Layer handles as this object records them; they change only through the setters, the shift
     * in removeLayer and the reset in destroy, never by reading native state.
     */
    var firstPtr = -1L
        private set
    var secondPtr = -1L
        private set

    /**
     * Read-only view of multiplePtr for code outside the class.
     */
    val multiPtr: Long
        get() = multiplePtr

    /**
     * Returns a new composite handle without keeping it; pass it to setCurrentPointer before
     * calling anything that uses multiplePtr.
     */
    fun createMultiple() = createMultiple(width, height)
    /**
     * Creates a standalone effect at this object's size; it becomes a layer only after
     * setFirstPointer or setSecondPointer and the matching add call.
     */
    fun createSingle(type: EffectType) = createEffect(type.index, width, height)
    /**
     * Same as the EffectType overload, but takes a raw type integer instead of type.index.
     */
    fun createSingle(type: Int) = createEffect(type, width, height)
    /** The handle for a second layer, made like createSingle; attach it with addSecondLayer. */
    fun createDouble(type: Int) = createEffect(type, width, height)

    /** Number of layers set on this object: 0, 1 or 2. */
    fun getLayerSize() = listOf(firstPtr, secondPtr).count { it > 0 }

    /**
     * Only assigns the field: the previous composite is not deleted and firstPtr and secondPtr are
     * left as they were, so call destroy first if an older composite should go.
     */
    fun setCurrentPointer(pointer: Long) {
        multiplePtr = pointer
    }

    /**
     * Records the handle only; the native composite sees it after addFirstLayer.
     */
    fun setFirstPointer(pointer: Long) {
        firstPtr = pointer
    }

    /**
     * Records the handle for addSecondLayer; getLayerSize counts it once it is above zero.
     */
    fun setSecondPointer(pointer: Long) {
        secondPtr = pointer
    }

    /**
     * Builds the listener through the receiver lambda, keeps the newest one in the listener field
     * and passes the same object to setCallbackNative.
     */
    fun setOnUpdateListener(listener: OnLedUpdateListener.() -> Unit) {
        val updateListener = OnLedUpdateListener()
        listener(updateListener)
        this.listener = updateListener
        setCallbackNative(updateListener)
    }

    /**
     * Hands the composite to startAutoUpdate; destroy calls stopAutoUpdate first whenever
     * isRunning reports true.
     */
    fun startUpdate() {
        checkCurrent()
        startAutoUpdate(multiplePtr)
    }
    fun stopUpdate() {
        checkCurrent()
        stopAutoUpdate(multiplePtr)
    }
    /**
     * Skips checkCurrent and maps a null native result to an empty array, so callers can iterate
     * without a null check.
     */
    fun getRGB() = getRGB(multiplePtr) ?: emptyArray()
    /**
     * Advances the composite one step natively; startTask calls this and then getRGB on every
     * tick.
     */
    fun update() {
        checkCurrent()
        updateLeds(multiplePtr)
    }

    /** 按固定间隔更新并读取颜色，回调在主线程执行 */
    fun startTask(
        scope: LifecycleCoroutineScope,
        intervalMs: Long = 16,
        onUpdate: (Array<Rgb>) -> Unit = {}
    ): Job = scope.launch {
        // Ticker that emits once at start and then on a schedule measured from the first
        // timestamp, not from the end of each delay.
        flow<Unit> {
            var now = System.currentTimeMillis()
            emit(Unit)
            while (true) {
                // The target grows by intervalMs each loop, so a late frame shortens the next
                // wait: with 16 ms and a start at 1000, the target is 1016; if the clock reads
                // 1020, sleep is -4, delay(0) runs and the next target is 1032, so the average
                // rate holds instead of drifting.
                now += intervalMs
                val sleep = now - System.currentTimeMillis()
                delay(if (sleep > 0) sleep else 0)
                emit(Unit)
            }
        }
            .flowOn(Dispatchers.Default)
            .mapLatest {
                // mapLatest cancels a transform still running when the next tick arrives, so a
                // slow frame's colours can be discarded rather than queued; the native work itself
                // runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    // Under the lock that destroy takes, so the effect is not freed mid-frame
                    synchronized(this@EffectMultiple) {
                        // update must come before getRGB so the colours read belong to the frame
                        // just computed.
                        update()
                        getRGB()
                    }
                }
            }
            .collect {
                // The callback runs on Main and collect waits for it before taking the next value;
                // the loop ends only when the returned Job or the scope is cancelled.
                withContext(Dispatchers.Main) {
                    onUpdate(it)
                }
            }
    }

    fun setUpdateInterval(interval: Int) {
        checkCurrent()
        setUpdateInterval(multiplePtr, interval)
    }
    fun setSpeed(speed: Float) {
        checkCurrent()
        setSpeed(multiplePtr, speed)
    }
    /**
     * Like getRGB, this reads without checkCurrent.
     */
    fun getSpeed() = getSpeed(multiplePtr)

    /**
     * Queries native state on each access; nothing is cached on the Kotlin side.
     */
    val isRunning: Boolean
        get() = isRunning(multiplePtr)

    /** 调用此方法将销毁之前设置的对象，如需再次使用，请再次创建对象 */
    @Synchronized
    fun destroy() {
        // Auto-update is stopped before any layer or the composite is removed.
        if (multiplePtr > 0) {
            if (isRunning(multiplePtr)) stopAutoUpdate(multiplePtr)
        }
        if (multiplePtr > 0) {
            // Index 1 goes first: removing 0 while a second layer exists would move secondPtr into
            // firstPtr and leave index 1 empty, whereas this order clears secondPtr and then, with
            // secondPtr at -1, clears firstPtr, provided each native call returns true.
            removeLayer(1)
            removeLayer(0)
            deleteEffect(multiplePtr)
            multiplePtr = -1L
        }

        // Reset regardless of what the native removals returned, so getLayerSize reports 0 after
        // destroy.
        firstPtr = -1L
        secondPtr = -1L

        // Called even when no composite was set; it takes no handle.
        release()
    }

    /**
     * The Boolean that setFirst returns is discarded here, as is setSecond's in addSecondLayer.
     */
    fun addFirstLayer() {
        checkCurrent()
        setFirst(multiplePtr, firstPtr)
    }

    fun addSecondLayer() {
        checkCurrent()
        setSecond(multiplePtr, secondPtr)
    }

    /**
     * index goes straight to native code with no range check on the Kotlin side.
     */
    fun setLayerVisible(index: Int, visible: Boolean) {
        checkCurrent()
        setLayerVisible(multiplePtr, index, visible)
    }

    /** 移除图层；移除第一层时第二层上移为第一层 */
    fun removeLayer(index: Int) {
        // The Kotlin fields change only when the native removal returns true, which keeps them in
        // step with the native layers.
        checkCurrent()
        if (removeLayer(multiplePtr, index)) {
            // Example: with first A and second B, removing 0 leaves first B and second -1, while
            // removing 1 leaves first A; any other index changes no field.
            when (index) {
                0 -> {
                    if (secondPtr > 0) {
                        firstPtr = secondPtr
                        secondPtr = -1L
                    } else {
                        firstPtr = -1L
                    }
                }
                1 -> secondPtr = -1L
            }
        }
    }

    /**
     * Reports native layer state, which can differ from getLayerSize when pointers were recorded
     * but never attached.
     */
    fun hasLayer() = hasLayer(multiplePtr)

    /**
     * Sends the enum ordinal, so reordering the Blend constants changes which native mode each one
     * selects.
     */
    fun setBlend(mode: Blend) {
        checkCurrent()
        setBlendMode(multiplePtr, mode.ordinal)
    }

    /**
     * Requests count frames without checkCurrent; a null native result becomes an empty array.
     */
    fun getFrames(count: Int) = getFrames(multiplePtr, count) ?: emptyArray()

    /**
     * Only logs; it neither throws nor returns early, so the native call after it still receives
     * the non-positive handle.
     */
    private fun checkCurrent() {
        if (multiplePtr <= 0) {
            Log.e("EffectMultiple", "No pointer set, please create an object and set it.")
        }
    }

    /** 更新效果参数 */
    fun updateParam(
        type: Int,
        pointer: Long,
        params: List<Property<*>>
    ) {
        // Dispatches on an integer effect code; codes with no branch, such as 3 or 18, fall to
        // else and do nothing. The pointer can be any effect handle, and each branch reads params
        // by position in the order its external declares.
        when (type) {
            // 极光幕布
            0 -> setAuroraCurtain(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // 呼吸光谱
            1 -> setBreathSpectrum(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // 细胞自动机
            2 -> setAutomaton(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // 萤火虫
            4 -> setFirefly(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // Ints rather than floats for this code; int and float groups are interleaved, so
            // check each external's types when adding a code.
            5 -> setDistortion(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            6 -> setDnaSpiral(pointer, params.getInt(0), params.getInt(1))

            7 -> setFire(pointer, params.getInt(0))

            8 -> setFlower(pointer, params.getInt(0))

            9 -> setFluidGradient(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            10 -> setFluidVortex(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            11 -> setFractalFlame(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            12 -> setGalacticVortex(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            13 -> setGalacticStream(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            14 -> setHyperPrism(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            15 -> setHyperProjection(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            16 -> setKaleidoscope(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            17 -> setLotus(pointer, params.getInt(0))

            19 -> setNanoSwarm(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            20 -> setNebulaBreath(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            21 -> setNeuralPulse(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            22 -> setOctopus(pointer, params.getInt(0))

            // 等离子星云
            27 -> setPlasmaNebula(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // Single float here, while the other one-value codes such as 7, 8 and 17 read an int.
            30 -> setSinPlasma(pointer, params.getFloat(0))

            31 -> setPrismDiffraction(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            33 -> setEntanglement(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            34 -> setQuantumSurge(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            35 -> setQuantumTunnel(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // 彩虹渐变向量
            37 -> setRainbowRadial(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            40 -> setSnakes(pointer, params.getInt(0), params.getInt(1))

            41 -> setSnowFlake(pointer, params.getInt(0))

            43 -> setSpectralRipple(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // Reads ints 0 to 2 as speed, koef and lines, then a Boolean at index 3 as colorful.
            44 -> setSpider(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2),
                params.getBoolean(3)
            )

            48 -> setSun(pointer, params.getInt(0))

            52 -> setWavingCell(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            53 -> setMatrixRain2(pointer, params.getInt(0))

            54 -> setDigitalMatrix(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            55 -> setAuroraPulse(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            56 -> setDigitalNebula(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            57 -> setSpectrumFall(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            58 -> setHyperCube(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            59 -> setNoiseFire(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            60 -> setRainbowSwirl(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            61 -> setMatrixRain(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            62 -> setSpectrumWave(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            63 -> setQuantumNebula(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            64 -> setSpectrumScan(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            65 -> setQuantumVortex(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            66 -> setAuroraVeil2(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            67 -> setDigitalSnow(pointer, params.getInt(0), params.getInt(1))

            68 -> setNebulaPulse2(
                pointer,
                params.getInt(0),
                params.getInt(1),
                params.getInt(2)
            )

            69 -> setStarrySky(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // Mixed types: two floats, then a Boolean at index 2.
            70 -> setRainRipple(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getBoolean(2)
            )

            // Codes 71 to 74 also read index 3, so their lists need four entries; 75 reads three.
            71 -> setPulseWave(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2),
                params.getFloat(3)
            )

            72 -> setNeonChase(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2),
                params.getFloat(3)
            )

            73 -> setFlowPhantom(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2),
                params.getFloat(3)
            )

            74 -> setEnergyVortexes(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2),
                params.getFloat(3)
            )

            75 -> setEnergyRipple(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // 极光面纱
            100 -> setAuroraVeil(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            // 极光之波
            101 -> setAuroraWave(
                pointer,
                params.getFloat(0),
                params.getFloat(1),
                params.getFloat(2)
            )

            else -> {}
        }
    }

    /** 文本帧更新 */
    fun updateText(pointer: Long, frames: List<Array<Rgb>>) = setTextFrames(pointer, frames.toTypedArray())

    /** GIF帧更新 */
    fun updateGif(pointer: Long, frames: List<Array<Rgb>>) = setGifFrames(pointer, frames.toTypedArray())

    /** 纯色更新 */
    fun updatePure(pointer: Long, color: Int) {
        // Alpha is dropped: 0xFF3366CC gives r 0x33 = 51, g 0x66 = 102 and b 0xCC = 204, and the
        // 0xFF mask keeps each byte positive even though shr sign-extends an opaque colour.
        setPureColor(
            pointer,
            color shr 16 and 0xFF,
            color shr 8 and 0xFF,
            color shr 0 and 0xFF
        )
    }

    /**
     * 流动渐变参数更新
     */
    fun updateTransition(
        pointer: Long,
        colors: List<String>,
        duration: Int,
        gradient: Boolean,
        random: Boolean,
    ) {
        setColorTransition(
            pointer,
            colors.map {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so one bad entry aborts the whole call before native code runs; "#FF8000"
                // becomes Rgb(255, 128, 0).
                val color = Color.parseColor(it)
                Rgb(
                    color shr 16 and 0xFF,
                    color shr 8 and 0xFF,
                    color shr 0 and 0xFF
                )
            }.toTypedArray(),
            duration,
            gradient,
            random,
        )
    }

    /**
     * 色带滚动
     */
    fun updateScroll(
        pointer: Long,
        colors: List<String>,
        direct: Int,
        width: Int,
        gradient: Boolean,
        zone: Boolean,
        intensity: Float,
    ) {
        // The width argument shadows the class property here, so setColorScroll receives the
        // caller's value, not the LED grid width.
        setColorScroll(
            pointer,
            colors.map {
                val color = Color.parseColor(it)
                Rgb(
                    color shr 16 and 0xFF,
                    color shr 8 and 0xFF,
                    color shr 0 and 0xFF
                )
            }.toTypedArray(),
            direct,
            width,
            gradient,
            zone,
            intensity,
        )
    }

    /**
     * Holds the last listener built by setOnUpdateListener; nothing in this class reads it back.
     */
    private var listener: OnLedUpdateListener? = null

    // 创建一个多层组合对象
    external fun createMultiple(width: Int, height: Int): Long

    /**
     * Its Boolean result is ignored by addFirstLayer, and setSecond's by addSecondLayer.
     */
    external fun setFirst(parent: Long, child: Long): Boolean

    external fun setSecond(parent: Long, child: Long): Boolean

    external fun setBlendMode(parent: Long, mode: Int)

    external fun hasLayer(parent: Long): Boolean

    /**
     * Its Boolean decides whether removeLayer updates firstPtr and secondPtr.
     */
    external fun removeLayer(parent: Long, index: Int): Boolean

    external fun setLayerVisible(parent: Long, index: Int, visible: Boolean)

    external fun setUpdateInterval(ptr: Long, interval: Int)

    external fun setSpeed(ptr: Long, speed: Float)

    external fun getSpeed(ptr: Long): Float

    external fun isRunning(ptr: Long): Boolean

    external fun startAutoUpdate(ptr: Long)

    external fun stopAutoUpdate(ptr: Long)

    external fun updateLeds(ptr: Long)

    external fun deleteEffect(ptr: Long)

    /**
     * Nullable; the getRGB wrapper turns null into an empty array.
     */
    external fun getRGB(ptr: Long): Array<Rgb>?

    external fun getFrames(parent: Long, count: Int): Array<Array<Rgb>>?

    external fun createEffect(type: Int, width: Int, height: Int): Long

    /**
     * Takes no handle; destroy calls it last and unconditionally.
     */
    external fun release()

    /**
     * The effect setters from here through setNeonChase are called in this class only from
     * updateParam, each with the handle it is given.
     */
    external fun setAuroraCurtain(ptr: Long, speed: Float, width: Float, hue: Float)

    external fun setFirefly(ptr: Long, size: Float, rate: Float, trail: Float)

    external fun setBreathSpectrum(ptr: Long, speed: Float, hue: Float, width: Float)

    external fun setFluidGradient(ptr: Long, speed: Float, flow: Float, range: Float)

    external fun setFluidVortex(ptr: Long, torque: Float, viscosity: Float, chroma: Float)

    external fun setFractalFlame(ptr: Long, turbulence: Float, shift: Float, symmetry: Float)

    external fun setAutomaton(ptr: Long, prob: Float, param: Float, speed: Float)

    external fun setGalacticVortex(ptr: Long, tightness: Float, speed: Float, density: Float)

    external fun setGalacticStream(ptr: Long, speed: Float, density: Float, stretch: Float)

    external fun setNebulaBreath(ptr: Long, expansion: Float, shift: Float, twinkle: Float)

    external fun setNeuralPulse(ptr: Long, speed: Float, density: Float, gap: Float)

    external fun setKaleidoscope(ptr: Long, symmetry: Float, scale: Float, speed: Float)

    external fun setStarrySky(ptr: Long, brightness: Float, speed: Float, intensity: Float)

    external fun setEnergyRipple(ptr: Long, wave: Float, color: Float, intensity: Float)

    external fun setPlasmaNebula(ptr: Long, turbulence: Float, level: Float, shift: Float)

    external fun setSinPlasma(ptr: Long, scale: Float)

    external fun setFire(ptr: Long, scale: Int)

    external fun setDistortion(ptr: Long, speed: Int, weight: Int, scale: Int)

    external fun setSpectralRipple(ptr: Long, freq: Float, speed: Float, symmetry: Float)

    external fun setSun(ptr: Long, factor: Int)

    external fun setDnaSpiral(ptr: Long, speed: Int, freq: Int)

    external fun setWavingCell(ptr: Long, amp1: Int, amp2: Int, amp3: Int)

    external fun setNebulaPulse2(ptr: Long, speed: Int, hue: Int, density: Int)

    external fun setDigitalSnow(ptr: Long, density: Int, wind: Int)

    external fun setAuroraVeil(ptr: Long, speed: Float, width: Float, hue: Float)

    external fun setAuroraWave(ptr: Long, height: Float, spread: Float, speed: Float)

    external fun setOctopus(ptr: Long, leg: Int)

    external fun setQuantumVortex(ptr: Long, speed: Int, hue: Int, decay: Int)

    external fun setSnakes(ptr: Long, scale: Int, speed: Int)

    external fun setSnowFlake(ptr: Long, effect: Int)

    external fun setRainbowRadial(ptr: Long, scaleX: Int, scaleY: Int, speed: Int)

    external fun setSpider(ptr: Long, speed: Int, koef: Int, lines: Int, colorful: Boolean)

    external fun setLotus(ptr: Long, petal: Int)

    external fun setAuroraVeil2(ptr: Long, speed: Int, width: Int, hue: Int)

    external fun setQuantumNebula(ptr: Long, chaos: Int, hue: Int, density: Int)

    external fun setMatrixRain(ptr: Long, trail: Int, speed: Int, glitch: Int)

    external fun setSpectrumWave(ptr: Long, count: Int, decay: Int, hue: Int)

    external fun setMatrixRain2(ptr: Long, fade: Int)

    external fun setSpectrumScan(ptr: Long, speed: Int, hue: Int, width: Int)

    external fun setRainbowSwirl(ptr: Long, speed: Int, scale: Int, hue: Int)

    external fun setNoiseFire(ptr: Long, cooling: Int, sparking: Int, hue: Int)

    external fun setHyperProjection(ptr: Long, dimension: Float, shift: Float, speed: Float)

    external fun setPrismDiffraction(ptr: Long, angle: Float, dispersion: Float, intensity: Float)

    external fun setAuroraPulse(ptr: Long, speed: Float, hue: Float, energy: Float)

    external fun setDigitalMatrix(ptr: Long, speed: Float, intensity: Float, density: Float)

    external fun setSpectrumFall(ptr: Long, speed: Float, hue: Float, ripple: Float)

    external fun setDigitalNebula(ptr: Long, rotation: Float, count: Float, density: Float)

    external fun setHyperCube(ptr: Long, speed: Float, bright: Float, depth: Float)

    external fun setEntanglement(ptr: Long, coherence: Float, shift: Float, energy: Float)

    external fun setQuantumSurge(ptr: Long, energy: Float, coherence: Float, rate: Float)

    external fun setPulseWave(ptr: Long, speed: Float, intensity: Float, rate: Float, wave: Float)

    external fun setNanoSwarm(ptr: Long, density: Float, cohesion: Float, energy: Float)

    external fun setHyperPrism(ptr: Long, dimension: Float, chroma: Float, rotation: Float)

    external fun setFlowPhantom(ptr: Long, base: Float, intensity: Float, pulse: Float, trail: Float)

    external fun setQuantumTunnel(ptr: Long, depth: Float, speed: Float, density: Float)

    external fun setFlower(ptr: Long, radius: Int)

    external fun setEnergyVortexes(ptr: Long, base: Float, intensity: Float, pulse: Float, chance: Float)

    external fun setRainRipple(ptr: Long, speed: Float, intensity: Float, hue: Boolean)

    external fun setNeonChase(ptr: Long, speed: Float, intensity: Float, grow: Float, turn: Float)

    /**
     * updateText and updateGif return this Boolean, and setGifFrames's, to their callers.
     */
    external fun setTextFrames(ptr: Long, frames: Array<Array<Rgb>>): Boolean

    external fun setGifFrames(ptr: Long, frames: Array<Array<Rgb>>): Boolean

    external fun setPureColor(ptr: Long, rVal: Int, gVal: Int, bVal: Int)

    /**
     * No wrapper in this class calls it; callers pass a handle directly.
     */
    external fun getPureColor(ptr: Long): Rgb

    external fun setColorTransition(
        ptr: Long,
        frames: Array<Rgb>,
        duration: Int,
        gradient: Boolean,
        random: Boolean,
    )

    external fun setColorScroll(
        ptr: Long,
        frames: Array<Rgb>,
        direct: Int,
        width: Int,
        gradient: Boolean,
        zone: Boolean,
        intensity: Float,
    )

    /**
     * Receives the listener object built and stored by setOnUpdateListener.
     */
    external fun setCallbackNative(callback: OnLedUpdateListener)

    companion object {
        // Loads libledEffect when the class is first initialised, before any external function can
        // run; a missing library surfaces as UnsatisfiedLinkError.
        init {
            System.loadLibrary("ledEffect")
        }
    }
}
