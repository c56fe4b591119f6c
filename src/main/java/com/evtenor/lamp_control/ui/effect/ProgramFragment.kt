/*
 * Shows one device's saved programs as a list and keeps that list in step with the view model. The
 * device name is kept in the fragment arguments. The view model is shared at activity scope, and
 * each list it emits for that device replaces all shown rows. Each row shows a name, a count and a
 * numbered, colour-cycled badge. Its more button opens the editor, and a long press offers
 * deletion unless the program is playing.
 */
package com.evtenor.lamp_control.ui.effect

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LIST_COLOR
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.FragmentProgramBinding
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
import kotlin.text.padStart

class ProgramFragment : BaseVBFragment<FragmentProgramBinding>() {

    companion object {
        /**
         * Use this factory, because device falls back to an empty string when no argument is set.
         */
        fun newInstance(device: String) = ProgramFragment().apply { arguments = bundleOf("device" to device) }
    }

    // Kept in the arguments, so a fragment that the system recreates still has it
    val device: String get() = requireArguments().getString("device").orEmpty()

    /**
     * Holds the rows and the adapter; initLayout assigns the adapter, and the observer replaces
     * the rows.
     */
    private val mProxy = AdapterProxy<SlimAdapter, SceneData>()

    /**
     * Scoped to the activity, so other screens in the same activity get this same instance.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(requireActivity()).get(ProgramViewModel::class.java)

    /**
     * Layout runs first so the adapter is set before the observer pushes any list into the proxy.
     */
    override fun initData() {
        initLayout()
        initListener()
    }

    /** 监听程序修改结果 **/
    private fun initListener() {
        getViewModel().programEvent(device).observe(viewLifecycleOwner) {
            // Clearing before adding makes each emission replace the rows rather than append to
            // them.
            mProxy.clear()
            mProxy.addAll(it)
            mProxy.attachData()

            mBinding?.run {
                // The empty view is shown only when the new list has no rows.
                emptyView.visibility = if (mProxy.list.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun initLayout() {
        mBinding?.run {
            swipeRefresh.isEnabled = false

            recycleList.addItemDecoration(DividerLRDecoration())

            mProxy.adapter = (
                SlimAdapter.creator()
                    .register<SceneData>(R.layout.item_program_list) { injector, data, position ->
                        injector.apply {
                            text(R.id.gram_name, data.name)
                            text(R.id.gram_count, data.count.toString())

                            // The row background depends on data.play, and a playing row gets the
                            // light blue highlight.
                            background(
                                R.id.gram_bg,
                                data.play.conditionIf(Color.parseColor("#D1E7FE"), ResConst.white)
                            )

                            with<RoundTextView>(R.id.gram_index) {
                                // The index is one-based and padded to two digits, so position 0
                                // shows 01 and position 11 shows 12.
                                it.text = (position + 1).toString().padStart(2, '0')
                                // Colours repeat every ten rows, so position 13 takes the same
                                // colour as position 3.
                                it.setBackgroundColor(LIST_COLOR[position % 10])
                            }

                            clicked(R.id.gram_more) {
                                // The editor receives the device and the program's title, which
                                // goes under the key name.
                                Intent(requireContext(), ProgramEditActivity::class.java).apply {
                                    putExtra("device", device)
                                    putExtra("name", data.title)
                                    startActivity(this)
                                }
                            }

                            longClicked {
                                requireContext().showHintDialog(
                                    hint = getString(R.string.wifi_program_del_hint),
                                    onSure = {
                                        if (data.play) {
                                            // A playing program is not deleted, and only this
                                            // toast is shown.
                                            showLongToast(R.string.wifi_program_del_play)
                                        } else {
                                            getViewModel().writeDelete(1, data.title) {
                                                // The local record is removed only in the callback
                                                // of the device write.
                                                SceneDataExt.remove(data)
                                            }
                                        }
                                    }
                                )
                                // Returning true marks the long press as handled.
                                true
                            }
                        }
                    }.attachTo(recycleList)
            )
        }
    }
}
