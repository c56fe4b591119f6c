/*
 * Starts a Wi-Fi scan and registers the shared WifiConnectManager when the fragment's data is
 * initialized, and unregisters it when the fragment detaches. It also wires one button to open the
 * layout list screen and another to disconnect.
 */
package com.evtenor.lamp_control.ui.remote

import android.content.Intent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.FragmentRemoteBinding
import com.evtenor.lamp_control.ui.effect.LayoutListActivity
import com.evtenor.lamp_control.viewmodel.RemoteViewModel
import com.zenmevel.common_ui.bindingview.BaseFragment
import com.zenmevel.wifiscanner.WifiConnectManager
import java.util.concurrent.TimeUnit

class RemoteFragment : BaseFragment<FragmentRemoteBinding, RemoteViewModel>() {
    override fun initData() {

        // Nothing runs, not even the Wi-Fi scan or registration, when the binding is null.
        mBinding?.let {

            WifiConnectManager.instance.startScan {
                onScanData {
                }
            }

            WifiConnectManager.instance.register()

            // throttleFirst passes the first click in each 1000 ms window and drops the rest, so
            // rapid taps open only one LayoutListActivity.
            it.button.clicks()
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(
                {  startActivity(Intent(requireContext(), LayoutListActivity::class.java))  },
            {
                it.printStackTrace()
            }
                )

            it.button2.clicks()
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(
                    {
                        WifiConnectManager.instance.disconnect()
                    },
                    {
                        it.printStackTrace()
                    }
                )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the register call in initData.
        WifiConnectManager.instance.unregister()
    }
}
