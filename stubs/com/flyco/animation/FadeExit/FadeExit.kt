/*
 * Stand-in for FlycoAnimation's FadeExit (com.flyco.animation.FadeExit): not served here; written
 * from the callers' use. Fades the view out.
 */
package com.flyco.animation.FadeExit

import android.animation.ObjectAnimator
import android.view.View
import com.flyco.animation.BaseAnimatorSet

class FadeExit : BaseAnimatorSet() {
    override fun setAnimation(view: View) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f))
    }
}
