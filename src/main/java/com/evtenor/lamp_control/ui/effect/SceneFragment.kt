/*
 * Shows the scenes stored for one device as a list and lets the user delete one with a long press.
 * The activity-scoped ProgramViewModel supplies a live list for the device, and each emission
 * replaces the rows held by an AdapterProxy. The proxy's SlimAdapter is built in initLayout, which
 * initData runs before the observer is registered, so the adapter exists when the first list
 * arrives. A delete goes through the ViewModel's write call and removes the scene from the local
 * store only in that call's callback.
 */
package com.evtenor.lamp_control.ui.effect

import android.graphics.Color
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LIST_COLOR
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.FragmentSceneBinding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBFragment
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.slimadapter.SlimAdapter
import net.csdn.roundview.RoundTextView

class SceneFragment : BaseVBFragment<FragmentSceneBinding>() {
    companion object {
        fun newInstance(device: String): SceneFragment {
            return SceneFragment().apply { arguments = bundleOf("device" to device) }
        }
    }

    // Kept in the arguments, so a fragment that the system recreates still has it
    val device: String get() = requireArguments().getString("device").orEmpty()

    /**
     * Scoped to the activity, so every fragment in that activity shares this instance and its
     * data.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(requireActivity())[ProgramViewModel::class.java]

    private val mProxy = AdapterProxy<SlimAdapter, SceneData>()

    override fun initData() {
        initLayout()
        initListener()
    }

    private fun initListener() {
        // Each emission is the full list, so the old rows are cleared first to avoid showing
        // scenes twice, and the empty view then follows the new size.
        getViewModel().seceneEvent(device).observe(viewLifecycleOwner) {
            mProxy.clear()
            mProxy.addAll(it)
            mProxy.attachData()
            mBinding?.emptyView?.isVisible = mProxy.list.isEmpty()
        }
    }

    private fun initLayout() {
        mBinding?.run {
            swipeRefresh.isEnabled = false
            recycleList.addItemDecoration(DividerLRDecoration())
            mProxy.adapter = SlimAdapter.creator()
                .apply {
                    register<SceneData>(R.layout.item_program_scene) { jector, bean, index ->
                        jector.text(R.id.gram_name, bean.name)
                        jector.text(R.id.gram_frame, bean.frame.toString())
                        jector.background(
                            R.id.gram_bg,
                            bean.play.conditionIf(Color.parseColor("#D1E7FE"), ResConst.white)
                        )
                        jector.with<RoundTextView>(R.id.gram_index) {
                            // One-based number padded to two digits, so index 0 shows "01" and
                            // index 11 shows "12".
                            it.text = (index + 1).toString().padStart(2, '0')
                            // Colors cycle every ten rows, so index 12 uses LIST_COLOR[2].
                            it.setBackgroundColor(LIST_COLOR[index % 10])
                        }
                        // Pixel count of each port, joined by " | "
                        jector.with<TextView>(R.id.gram_count) {
                            // The ports field holds a JSON array, so ports of 8x4 and 16x2 show as
                            // "32 | 32".
                            val portList = Gson().fromJson<List<PortData>>(
                                bean.ports,
                                object : TypeToken<List<PortData>>() {}.type
                            ) as ArrayList<PortData>
                            it.text = portList.map { portData -> portData.pWidth * portData.pHeight }
                                .joinToString(" | ")
                        }
                        jector.longClicked {
                            requireContext().showHintDialog(hint = getString(R.string.wifi_scene_del_hint)) {
                                // A playing scene is kept and the user gets a toast. Any other
                                // scene is sent to writeDelete with its title, and its local
                                // record is removed only in the callback.
                                if (bean.play) {
                                    showLongToast(R.string.wifi_scene_del_play)
                                } else {
                                    getViewModel().writeDelete(0, bean.title) {
                                        SceneDataExt.remove(bean)
                                    }
                                }
                            }
                            // Returning true consumes the long press, so no normal click follows
                            // it.
                            true
                        }
                    }
                }
                .attachTo(recycleList)
        }
    }
}
