/*
 * Exercises EffectMultiple on an 8 × 4 grid, so every frame is a list of 32 Rgb values. setUp
 * creates the multiple effect and makes it current, and each test then stacks layers with
 * addLayer. The tests tune those layers through the update calls and read frames with getRGB or
 * getFrames. tearDown destroys the effect after every test, including failing ones.
 */
package com.zenmevel.ledeffects

import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.property.AttriFloat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EffectMultipleTest {

    private lateinit var effect: EffectMultiple

    @Before
    fun setUp() {
        effect = EffectMultiple(8, 4)
        effect.setCurrentPointer(effect.createMultiple())
    }

    @After
    fun tearDown() {
        effect.destroy()
    }

    private fun addLayer(second: Boolean, type: EffectType): Long {
        // A second layer is created with createDouble from the type's index, and a first layer
        // with createSingle.
        val pointer = if (second) effect.createDouble(type.index) else effect.createSingle(type)
        // The pointer is set before addFirstLayer or addSecondLayer is called, and the caller gets
        // it back to address later updates.
        if (second) {
            effect.setSecondPointer(pointer)
            effect.addSecondLayer()
        } else {
            effect.setFirstPointer(pointer)
            effect.addFirstLayer()
        }
        return pointer
    }

    @Test
    fun layersBlendHideAndMoveUp() {
        assertFalse(effect.hasLayer())
        val red = addLayer(false, EffectType.PURE)
        effect.updatePure(red, 0xFFFF0000.toInt())
        val frame = effect.getRGB()
        assertEquals(8 * 4, frame.size)
        assertTrue(frame.all { it == Rgb(255, 0, 0) })

        val blue = addLayer(true, EffectType.PURE)
        effect.updatePure(blue, 0xFF0000FF.toInt())
        assertEquals(2, effect.getLayerSize())
        effect.setBlend(Blend.ADD)
        // With ADD, red 255, 0, 0 plus blue 0, 0, 255 gives 255, 0, 255; with MULTIPLY every
        // channel is zero on one side, so each LED becomes 0, 0, 0.
        assertEquals(Rgb(255, 0, 255), effect.getRGB()[0])
        effect.setBlend(Blend.MULTIPLY)
        assertEquals(Rgb(0, 0, 0), effect.getRGB()[5])

        // Hiding layer 1 leaves only the red layer in the output.
        effect.setLayerVisible(1, false)
        assertEquals(Rgb(255, 0, 0), effect.getRGB()[0])

        // removing the first layer moves the second one up
        effect.setLayerVisible(1, true)
        effect.removeLayer(0)
        assertEquals(1, effect.getLayerSize())
        assertEquals(blue, effect.firstPtr)
        // Index 31 is the last of the 32 LEDs.
        assertEquals(Rgb(0, 0, 255), effect.getRGB()[31])
    }

    @Test
    fun framesFollowParametersAndSpeed() {
        val type = EffectType.AURORA_CURTAIN
        val pointer = addLayer(false, type)
        val params = EffectParam.getParams(type.index)
        // The type's default parameters are applied before any frames are read.
        effect.updateParam(type.index, pointer, params)
        val frames = effect.getFrames(3)
        assertEquals(3, frames.size)
        assertEquals(8 * 4, frames[0].size)
        // Consecutive frames differ at normal speed, so the effect animates.
        assertNotEquals(frames[0].toList(), frames[1].toList())

        (params[1] as AttriFloat).putValue(0.9f)
        effect.updateParam(type.index, pointer, params)
        assertNotEquals(frames[0].toList(), effect.getFrames(1)[0].toList())

        // At speed 0, two consecutive frames are expected to be identical.
        effect.setSpeed(0f)
        val still = effect.getFrames(2)
        assertEquals(still[0].toList(), still[1].toList())

        // a colour transition holds each colour for its duration, in frames
        effect.setSpeed(1f)
        val trans = addLayer(false, EffectType.COLOR_TRANS)
        // A duration of 2 means red for frames 1 and 2 and green for frames 3 and 4, as seen at
        // LED 0.
        effect.updateTransition(trans, listOf("#FF0000", "#00FF00"), 2, false, false)
        assertEquals(
            listOf(Rgb(255, 0, 0), Rgb(255, 0, 0), Rgb(0, 255, 0), Rgb(0, 255, 0)),
            effect.getFrames(4).map { it[0] }
        )
    }

    @Test
    fun autoUpdateCallsTheListener() {
        addLayer(false, EffectType.FIRE)
        val updates = CountDownLatch(3)
        effect.setOnUpdateListener { onLedUpdate { updates.countDown() } }
        // With the interval set to 5, three listener calls are expected within the 5-second await,
        // and the latch can be counted down from whichever thread runs the listener.
        effect.setUpdateInterval(5)
        effect.startUpdate()
        assertTrue(effect.isRunning)
        assertTrue(updates.await(5, TimeUnit.SECONDS))
        effect.stopUpdate()
        assertFalse(effect.isRunning)
    }
}
