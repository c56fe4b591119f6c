package com.evtenor.lamp_control.ui.effect

import android.content.Intent
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.view.AmountView
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.objectbox.modelext.SceneDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Building an effect: ProgramActivity's add → effects → BuildActivity → EffectActivity. */
@RunWith(RobolectricTestRunner::class)
class EffectActivityTest {
    @get:Rule val session = EffectSession()

    @Test
    fun anEffectOfTwoLayersStreamsLiveAndIsExportedAsAScene() = with(session) {
        // A shown 16 x 8 canvas has to exist before ProgramActivity opens; the exported size below
        // is computed from it.
        canvas()
        val program = program().get()
        program.mBinding.gramAdd.performClick()
        tapItem(0)
        val build = follow(program, BuildActivity::class.java)
        // The list row is the effect's place in EffectType.entries.
        val aurora = EffectType.entries.indexOf(EffectType.AURORA_CURTAIN)
        build.mBinding.listLayout.recycleList.row(aurora).performClick()
        assertTrue(build.isFinishing)
        val effect = follow(build, EffectActivity::class.java)
        // mEffect appears some time after the screen opens, so the layers are only checked once it
        // exists.
        waitFor { effect.mEffect != null }
        assertEquals(listOf(EffectType.AURORA_CURTAIN.index), effect.mLayers.map { it.type })

        // a second layer, chosen from the list of effects
        effect.mBinding.effectAdd.performClick()
        choose(EffectType.entries.indexOf(EffectType.FIRE))
        assertEquals(listOf(EffectType.AURORA_CURTAIN.index, EffectType.FIRE.index), effect.mLayers.map { it.type })
        assertEquals(2, effect.mEffect!!.getLayerSize())
        assertEquals("2", effect.mBinding.effectCount.text.toString())

        slide(effect.mBinding.effectSpeed, 25)
        // Progress 25 shows as 100%, which makes the hint four times the progress.
        assertEquals("100%", effect.mBinding.effectSpeedHint.text.toString())

        // live: the controller switches to mode 1 and gets frames until sync goes off
        liveSync(effect.mBinding.effectSync)

        // export: a name and 10 frames, uploaded as a scene and kept on the phone
        pause()
        effect.mBinding.effectExport.performClick()
        // waitFor { true } still idles the looper, so the name dialog is showing before dialog()
        // looks for it.
        waitFor { true }
        dialog().apply {
            findViewById<EditText>(R.id.scene_input).setText("Aurora")
            findViewById<AmountView>(R.id.scene_amount).setCurrentValue(10)
            findViewById<android.view.View>(R.id.dialog_sure).performClick()
        }
        waitFor { effect.isFinishing }
        val file = controller.files["Aurora.led"]!!
        assertEquals(0, file.type)
        assertEquals("SCENE", String(file.payload, 0, 5))
        // 512 bytes ahead of the frames, plus 10 frames of 16 x 8 LEDs at 3 bytes each: 512 + 3840
        // = 4352.
        assertEquals(512 + 10 * 16 * 8 * 3, file.payload.size)
        val scene = SceneDataExt.findScene(device, "Aurora", 0)!!
        assertEquals(10, scene.frame)
        assertEquals(file.payload.size, scene.size)
    }

    @Test
    fun exportingWhileLiveEndsLiveModeFirstAndAnUnansweredUploadKeepsNothing() = with(session) {
        canvas()
        val program = program().get()
        // The screen is opened directly with FIRE's extras, skipping BuildActivity.
        // ProgramActivity is still created so its switch can be checked at the end.
        val effect = Robolectric.buildActivity(EffectActivity::class.java, Intent(app, EffectActivity::class.java)
            .putExtra("device", device).putExtra("name", EffectType.FIRE.title).putExtra("type", EffectType.FIRE.index)).setup().get()
        waitFor { effect.mEffect != null }
        pause()
        effect.mBinding.effectSync.performClick()
        // Mode 1 is live play and mode 2 is the controller's program, the same modes liveSync
        // waits on.
        waitFor { controller.registers.mode == 1 }

        // export while live: the controller goes back to its program before the name is asked
        pause()
        effect.mBinding.effectExport.performClick()
        waitFor { controller.registers.mode == 2 }
        assertEquals(2, effect.mCurrentMode)
        // From here on the controller leaves requests unanswered, so the upload fails.
        controller.answering = false
        dialog().findViewById<EditText>(R.id.scene_input).setText("Fire")
        dialog().findViewById<android.view.View>(R.id.dialog_sure).performClick()
        // three tries of 5 s for the header, then the failure message; the screen stays
        waitFor { ShadowToast.showedToast(app.getString(R.string.ble_respone_failed)) }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ble_respone_failed)))
        // A failed upload keeps the screen open and stores no scene on the phone.
        assertTrue(!effect.isFinishing && SceneDataExt.findList(device, 0).isEmpty())
        assertTrue(program.mSwitchChecked)
    }
}
