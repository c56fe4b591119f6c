/*
 * Draws each decoded device state from the first view model's shared flow onto the control screen.
 * Battery, light and colour values are written as text first, and then panel rows are shown or
 * hidden by device model. For fan-light models, each light byte that is not 0xff is split into
 * high and low nibbles. The nibbles are shown as two bit strings and collected into intPairListA,
 * which becomes a stack of oval drawables in vbA. fanEvent and curEvent fill the fan and current
 * sections for their models, and every visibility change uses zero duration so the layout updates
 * at once.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.content.res.ColorStateList
import android.graphics.Color
import com.evtenor.lamp_control.viewmodel.DecodeViewModel

suspend fun ControlActivity.InitEventParseCollect() {
    (viewModelList[0] as DecodeViewModel).parseSharedFlow.collect { parse ->
        parse.batLevel.also {
            // When isNull() reports no unit, a percent sign is added to the level; otherwise the
            // bare level is shown and the unit goes in its own view.
            if (parse.unit.isNull()) tvBatteryValue.text = "$it%" else tvBatteryValue.text = "$it"
        }
        tvBatteryUnit.text = parse.unit
        tvLightTemperature2.text = parse.colorTemp.toString()
        tvLightBrightness.text = parse.colorLightStrength.toString()
        tvLightTemperature1.text = parse.lightTemp.toString()
        // Both pair lists are emptied on each update, so the drawables reflect only the current
        // parse.
        intPairListA.clear()
        intPairListB.clear()

        // ll2 shows only for fan-light models, ll3 only for fan models, and ll4 for every model
        // that is not a fan model.
        ll2.fadeVisibility(parse.isFanLightModel, duration = 0)
        ll3.fadeVisibility(parse.isFanModel, duration = 0)
        ll4.fadeVisibility(!parse.isFanModel, duration = 0)

        // isFanLightModel is checked first, so a parse flagged as both fan-light and fan takes
        // this branch and gets both fanEvent and curEvent.
        if (parse.isFanLightModel) {
            // A value of 0xff hides the row, and the matching block below also skips its bit text
            // and drawable pair.
            llA.fadeVisibility(parse.lightTemp != 0xff, duration = 0)
            llB.fadeVisibility(parse.colorTemp != 0xff, duration = 0)
            llC.fadeVisibility(parse.colorLightBrightness != 0xff, duration = 0)
            llD.fadeVisibility(parse.lightActive != 0xff, duration = 0)
            llE.fadeVisibility(parse.lightPairing != 0xff, duration = 0)

            fanEvent(parse)
            curEvent(parse)
            if (parse.lightTemp != 0xff) {
                // Example: lightTemp 0x3A gives high nibble 3 and low nibble 10, so the pair (3,
                // 10) is added and each nibble is formatted by toSixDigitBit.
                intPairListA.add(Pair(parse.lightTemp.and(0xf0).shr(4), parse.lightTemp.and(0x0f)))
                tvLightTemperatureBit1.text =
                    parse.lightTemp.and(0xf0).shr(4).toSixDigitBit()
                tvLightTemperatureBit2.text =
                    parse.lightTemp.and(0x0f).toSixDigitBit()

            }
            if (parse.colorTemp != 0xff) {
                intPairListA.add(Pair(parse.colorTemp.and(0xf0).shr(4), parse.colorTemp.and(0x0f)))
                tvLight2TemperatureBit1.text =
                    parse.colorTemp.and(0xf0).shr(4).toSixDigitBit()
                tvLight2TemperatureBit2.text =
                    parse.colorTemp.and(0x0f).toSixDigitBit()

            }
            if (parse.colorLightBrightness != 0xff) {
                intPairListA.add(
                    Pair(
                        parse.colorLightBrightness.and(0xf0).shr(4),
                        parse.colorLightBrightness.and(0x0f)
                    )
                )
                tvLightBrightnessBit1.text =
                    parse.colorLightBrightness.and(0xf0).shr(4).toSixDigitBit()
                tvLightBrightnessBit2.text =
                    parse.colorLightBrightness.and(0x0f).toSixDigitBit()

            }
            if (parse.lightActive != 0xff) {
                intPairListA.add(
                    Pair(
                        parse.lightActive.and(0xf0).shr(4),
                        parse.lightActive.and(0x0f)
                    )
                )
                tvLightActiveBit1.text = parse.lightActive.and(0xf0).shr(4).toSixDigitBit()
                tvLightActiveBit2.text = parse.lightActive.and(0x0f).toSixDigitBit()

            }
            if (parse.lightPairing != 0xff) {
                intPairListA.add(
                    Pair(
                        parse.lightPairing.and(0xf0).shr(4),
                        parse.lightPairing.and(0x0f)
                    )
                )
                tvLightPairingBit1.text = parse.lightPairing.and(0xf0).shr(4).toSixDigitBit()
                tvLightPairingBit2.text = parse.lightPairing.and(0x0f).toSixDigitBit()

            }

            // Each pair becomes an oval drawable whose colour list holds ToColor(first*3+2) and
            // ToColor(second*3+2); for (3, 10) those are ToColor(11) and ToColor(32). Pairs whose
            // high-nibble colour isUnspecified are dropped.
            val drawableList = intPairListA.mapNotNull { intPair ->
                (GenGradientDrawableOval(
                    Color.WHITE,
                    Color.WHITE,
                    0,
                    ColorStateList(
                        arrayOf<IntArray>(intArrayOf()),
                        intArrayOf(
                            ToColor(intPair.first * 3 + 2),
                            ToColor(intPair.second * 3 + 2),
                        )
                    )
                ) to ToColor(intPair.first * 3 + 2).isUnspecified).takeIf { list ->
                    list.second.not()
                }?.first
            }.toTypedArray()

            // An empty list clears the image instead of building an empty layer drawable.
            if (drawableList.isEmpty()) {
                vbA.setImageDrawable(null)
            } else {
                vbA.setImageDrawable(GenLayerDrawable(*drawableList))
            }


            // This repeats the list A conversion for intPairListB and shows the result in vbB.
            val drawableListB = intPairListB.mapNotNull { intPair ->
                (GenGradientDrawableOval(
                    Color.WHITE,
                    Color.WHITE,
                    0,
                    ColorStateList(
                        arrayOf<IntArray>(intArrayOf()),
                        intArrayOf(
                            ToColor(intPair.first * 3 + 2),
                            ToColor(intPair.second * 3 + 2),
                        )
                    )
                ) to ToColor(intPair.first * 3 + 2).isUnspecified).takeIf { it.second.not() }?.first
            }.toTypedArray()

            if (drawableListB.isEmpty()) {
                vbB.setImageDrawable(null)
            } else {
                vbB.setImageDrawable(GenLayerDrawable(*drawableListB))
            }

            // ll5 is hidden for fan-light and fan models, so only the last branch can show it.
            ll5.fadeVisibility(false, duration = 0)
        } else if (parse.isFanModel) {
            // Fan-only models hide all five light rows and fill only the fan section.
            llA.fadeVisibility(false, duration = 0)
            llB.fadeVisibility(false, duration = 0)
            llC.fadeVisibility(false, duration = 0)
            llD.fadeVisibility(false, duration = 0)
            llE.fadeVisibility(false, duration = 0)

            fanEvent(parse)

            ll5.fadeVisibility(false, duration = 0)

        } else {
            // Any other model hides the light rows and fills only the current section.
            llA.fadeVisibility(false, duration = 0)
            llB.fadeVisibility(false, duration = 0)
            llC.fadeVisibility(false, duration = 0)
            llD.fadeVisibility(false, duration = 0)
            llE.fadeVisibility(false, duration = 0)

            curEvent(parse)

            // ll5 appears only when curTransformerModel is false.
            ll5.fadeVisibility(parse.curTransformerModel.not(), duration = 0)
        }
    }
}
