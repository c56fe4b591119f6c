package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.zenmevel.common_ui.bindingview.BaseVBActivity

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>() {

    // Throws the given Throwable as it is, without wrapping it.
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
        // Never returns normally, so the declared RuntimeException is never actually produced.
        throw thrown
    }
}
