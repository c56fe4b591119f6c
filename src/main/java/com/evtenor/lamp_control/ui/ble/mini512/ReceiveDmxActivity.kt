/*
 * Shows the code of the remote paired to a single DMX controller and lets the user pair a new one.
 * Replies travel from the shared BluetoothViewModel's notify flow through DmxViewModel.decodeData
 * into parseSharedFlow, whose 0x23 and 0xF4 replies update the hint through showCode. initData's
 * read runs 200 ms after launch and uses mAdressList, so initListener must have assigned that list
 * by then.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogRemotePairBinding
import com.evtenor.lamp_control.model.DmxConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.jakewharton.rxbinding4.view.clicks
import com.melviro.ble.device.BleDevice
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.toHexString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The remote of a DMX controller (firmware V2.2 and later), opened from ControlDmxActivity's remote
 * button with "adress": the code of the paired remote (0x23) and the pairing, PairButtonAction's
 * 0xF3 and the controller's 0xF4 reply with the new code.
 */
class ReceiveDmxActivity : BaseVBActivity<DialogRemotePairBinding>(R.layout.dialog_remote_pair) {

    /**
     * Taken from the shared store owner, so this is the same Bluetooth connection instance the
     * other screens use.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * Scoped to this activity, so the decoder lives only as long as this screen.
     */
    override fun getViewModelList(): MutableList<DmxViewModel> =
        mutableListOf(ViewModelProvider(this)[DmxViewModel::class.java])

    /**
     * Holds only the devices from the "adress" extra that are currently connected, so it can be
     * shorter than the extra or empty.
     */
    internal lateinit var mAdressList: List<BleDevice>
    internal var pairHint: TextView? = null
    internal var pairButton: Button? = null

    override fun initData() {
        initTitle(getString(R.string.remote_title))
        mBinding.pairBtn.text = getString(R.string.remote_pair)
        // Starts with a blank code, which hides the hint until a reply arrives.
        showCode("")
        lifecycleScope.launch {
            delay(200)
            // The code is requested only when exactly one device is connected, which matches the
            // pair button's rule.
            if (mAdressList.size == 1) getViewModel().writeData(mAdressList[0], mAdressList[0].tag, 0x23.createFrame())
        }
    }

    override fun initListener() {
        // The "adress" extra is a comma-separated list of addresses.
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))
        // the pairing talks to one controller
        mBinding.pairBtn.isEnabled = mAdressList.size == 1
        // throttleFirst ignores taps within one second of an accepted tap, so each pair request is
        // sent at most once per second.
        mBinding.pairBtn.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ PairButtonAction(this)(mBinding.pairBtn, mBinding.pairHint) }, PrintStackTraceConsumer)
        mBinding.pairClose.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ finishView() }, PrintStackTraceConsumer)

        lifecycleScope.launch {
            // Collection runs only while the screen is started. It is cancelled on stop and
            // restarted on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Launched separately because collect suspends, and this lets write results
                    // and notifications be watched at the same time.
                    getViewModel().writeSharedFlow.collect { if (it == "failed" || it == "error") showToast(R.string.ble_write_failed) }
                }
                // Only "receive" notifications are decoded, and their results come out through
                // parseSharedFlow below.
                getViewModel().nofitySharedFlow.collect { if (it.status == "receive") getViewModelList()[0].decodeData(it) }
            }
        }
        lifecycleScope.launch {
            // This collection is not tied to STARTED, so it keeps running until the activity's
            // lifecycle scope ends.
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    // The pair code is taken from DmxConfig's parse of the reply, using the first
                    // listed device.
                    0x23 -> showCode(DmxConfig(mAdressList[0], it.data).pairCode)
                    // pair reply: code in bytes 1 and 0; re-enables the button PairButtonAction disabled
                    0xF4 -> {
                        showCode(intArrayOf(it.data[1], it.data[0]).toHexString())
                        pairButton?.isEnabled = true
                        pairButton?.text = getString(R.string.remote_pair_done)
                    }
                }
            }
        }
    }

    /** A blank code hides the hint. */
    private fun showCode(code: String) {
        mBinding.pairHint.isVisible = code.isNotBlank()
        // The code is passed as the format argument of the remote_pair_have string.
        mBinding.pairHint.text = getString(R.string.remote_pair_have, code)
    }
}
