/*
 * Stand-in for AppUpdate's utils.ColorUtil (com.qianwen:update-app 3.5.2): not served here;
 * written from the callers' use (TextViewExt.kt).
 */
package com.vector.update_app.utils

import android.graphics.Color
import kotlin.random.Random

object ColorUtil {

    /**
     * An opaque colour with random RGB.
     */
    fun getRandomColor(): Int {
        return Color.rgb(Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))
    }

}
