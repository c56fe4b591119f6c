/*
 * Stand-in for FlycoAnimation's FadeEnter (com.flyco.animation.FadeEnter): not served here;
 * written from the callers' use. Fades the view in.
 */
package com.flyco.animation.FadeEnter

import android.animation.ObjectAnimator
import android.view.View
import com.flyco.animation.BaseAnimatorSet

class FadeEnter : BaseAnimatorSet() {
    override fun setAnimation(view: View) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
    }
}
