/*
 * Shows a fixed grid of virtual lamp devices, and tapping one opens a matching control screen.
 * initData builds the RecyclerView adapter through initLayout and subscribes to list-style
 * switches through initListener. It then fills the shared AdapterProxy with six BleDevice entries
 * and attaches them. The rssi value of each entry picks both the artwork drawn in the cell and the
 * activity that is launched, so the two when blocks must be kept in step. A "switch_list" event
 * swaps the layout manager between grid and list while keeping the same adapter and data.
 */
package com.evtenor.lamp_control.ui.home

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melviro.ble.device.BleDevice
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.FragmentNearBinding
import com.evtenor.lamp_control.other.MultiGapDecoration
import com.evtenor.lamp_control.ui.virtual.ControlVirtualActivity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualD2Activity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualDmxActivity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualQ1Activity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualS2Activity
import com.evtenor.lamp_control.ui.virtual.w2.TableVirtualW2Activity
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadGrid
import com.zenmevel.common_ui.bindingview.BaseVBFragment
import com.zenmevel.slimadapter.SlimAdapter

class VirtualFragment : BaseVBFragment<FragmentNearBinding>() {

    companion object {
        fun newInstance() = VirtualFragment()
    }

    /**
     * Holds the adapter together with its BleDevice items; initLayout assigns the adapter before
     * initData adds the items and calls attachData.
     */
    private val mProxy = AdapterProxy<SlimAdapter, BleDevice>()

    override fun initData() {
        initLayout()
        initListener()

        val deviceName = getString(R.string.virtual_test)
        // the rssi field carries the virtual device type
        mProxy.apply {
            clear()
            // Entries are ordered for display, not by type code: type 4 sits third and type 2
            // fourth, so a grid position does not equal its rssi value.
            add(BleDevice(deviceName = "T1-1000MINI-$deviceName", rssi = 0))
            add(BleDevice(deviceName = "T1-2000S-$deviceName", rssi = 1))
            add(BleDevice(deviceName = "T1-2000D-$deviceName", rssi = 4))
            add(BleDevice(deviceName = "Q1-30A-$deviceName", rssi = 2))
            add(BleDevice(deviceName = "D1-512MINI-$deviceName", rssi = 3))
            add(BleDevice(deviceName = "T1-2000W-$deviceName", rssi = 5))
            attachData()
        }
    }

    private fun initLayout() {
        mBinding?.listLayout?.apply {
            swipeRefresh.isEnabled = false
            recycleList.apply {
                // Starts as a two-column grid; switchListStyle later replaces this layout manager
                // when a "card" or "list" event arrives.
                loadGrid { layoutManager = GridLayoutManager(iContext, 2) }
                addItemDecoration(MultiGapDecoration(15, true))
                mProxy.adapter = (
                    SlimAdapter.creator()
                        .register<BleDevice>(R.layout.item_virtual_grid) { injector, bean, _ ->
                            injector.apply {
                                text(R.id.virtual_title, bean.deviceName)
                                image(
                                    R.id.virtual_img, when (bean.rssi) {
                                        0 -> R.mipmap.icon_device01
                                        1 -> R.mipmap.icon_device02
                                        2 -> R.mipmap.icon_device03
                                        3 -> R.mipmap.icon_device05
                                        4 -> R.mipmap.icon_device02
                                        5 -> R.mipmap.icon_device06
                                        else -> com.zenmevel.common_ui.R.mipmap.default_logo
                                    }
                                )
                                // Only type 5 shows the Wi-Fi badge; every other type, including
                                // unknown ones, shows the Bluetooth badge.
                                image(
                                    R.id.virtual_blue, if (bean.rssi == 5)
                                        R.drawable.ic_home_wifi else R.drawable.ic_home_bluetooth
                                )
                                clicked {
                                    val intent = Intent().putExtra("title", bean.deviceName)
                                    // The tapped cell's image and title are offered as shared
                                    // elements named "headerImg" and "headerTitle". The transition
                                    // only animates if the target screen's views carry these same
                                    // transition names.
                                    val options = ActivityOptions.makeSceneTransitionAnimation(
                                        requireActivity(),
                                        Pair<View, String>(getView(R.id.virtual_img), "headerImg"),
                                        Pair<View, String>(getView(R.id.virtual_title), "headerTitle")
                                    )
                                    // Each of the six entries above hits exactly one branch, and
                                    // the launched screen receives the full device name through
                                    // the "title" extra.
                                    when (bean.rssi) {
                                        0 -> intent.setClass(requireContext(), ControlVirtualActivity::class.java)
                                        1 -> intent.setClass(requireContext(), ControlVirtualS2Activity::class.java)
                                        2 -> intent.setClass(requireContext(), ControlVirtualQ1Activity::class.java)
                                        3 -> intent.setClass(requireContext(), ControlVirtualDmxActivity::class.java)
                                        4 -> intent.setClass(requireContext(), ControlVirtualD2Activity::class.java)
                                        5 -> intent.setClass(requireContext(), TableVirtualW2Activity::class.java)
                                    }
                                    startActivity(intent, options.toBundle())
                                }
                            }
                        }
                        .attachTo(this)
                )
            }
        }
    }

    private fun initListener() {
        LiveEventBus
            .get("switch_list", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(type: String) {
                    switchListStyle(type)
                }
            })
    }

    private fun switchListStyle(type: String) {
        mBinding?.listLayout?.recycleList?.apply {
            // Any type other than "card" or "list" leaves the layout manager unchanged, but the
            // refresh and scroll below still run.
            when (type) {
                "card" -> layoutManager = GridLayoutManager(iContext, 2)
                "list" -> layoutManager = LinearLayoutManager(iContext)
            }
            // Rebinds every cell so items redraw for the new layout, then scrolls back to the
            // first item.
            mProxy.notifyDataSetChanged()
            smoothScrollToPosition(0)
        }
    }

}
