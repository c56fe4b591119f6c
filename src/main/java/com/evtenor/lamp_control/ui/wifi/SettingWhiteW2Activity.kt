/*
 * Lets the user pick a white-channel mode for each W channel and sends the choices through the
 * shared ProgramViewModel. initListener reads parallel index and value arrays from the intent and
 * builds one OrderItem per white channel. The list adapter set up in initLayout edits those items
 * in place through dialogs. On confirm, the items are copied back into the arrays and written as
 * bytes with writeWhite. When that completes, the arrays are posted on the "white_mode" event bus
 * and the screen closes. The ViewModel comes from a shared store owner, so its state is shared
 * beyond this screen.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.whiteType
import com.evtenor.lamp_control.databinding.ActivitySettingWhiteW2Binding
import com.evtenor.lamp_control.databinding.ItemWhiteListBinding
import com.evtenor.lamp_control.model.OrderItem
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.showRangeDialog
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.toByteArray
import com.zenmevel.common.shape.outlineCorners
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.ledeffects.model.WhiteMode
import java.util.concurrent.TimeUnit

class SettingWhiteW2Activity : BaseVBActivity<ActivitySettingWhiteW2Binding>(R.layout.activity_setting_white_w2) {

    /**
     * Total channel count. The default of 3 yields no white rows, because only channels past the
     * first three become rows.
     */
    private val mChannel by extraInt("size", 3)
    private val mProxy = AdapterProxy<BaseAdapter<*, ItemWhiteListBinding>, OrderItem>()
    /**
     * Entry i holds the mode index of white channel i, and the same slot in mValueArr holds its
     * extra value. Both take the intent's arrays or default to four zeros.
     */
    private lateinit var mIndexArr: IntArray
    private lateinit var mValueArr: IntArray

    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)
        .get(ProgramViewModel::class.java)

    override fun initData() {
        initTitle(getString(R.string.ctrl_label_white))

        initLayout()
    }

    override fun initListener() {
        mIndexArr = intent.getIntArrayExtra("index") ?: IntArray(4)
        mValueArr = intent.getIntArrayExtra("value") ?: IntArray(4)

        // Runs mChannel - 3 times, so a "size" of 5 builds rows W1 and W2 from slots 0 and 1.
        for (idx in 0 until (mChannel - 3)) {
            val name = when (idx) {
                0 -> "W1"
                1 -> "W2"
                2 -> "W3"
                3 -> "W4"
                else -> "W"
            }
            // The row's type starts as the stored mode index and its extraInt as the stored extra
            // value.
            mProxy.list += OrderItem(name, mIndexArr[idx], extraInt = mValueArr[idx])
        }

        // throttleFirst ignores further taps within one second of an accepted tap.
        mBinding.whiteOk.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // Only the first list-size slots are overwritten, and any later slots keep the values
            // from the intent.
            for ((idx, bean) in mProxy.list.withIndex()) {
                mIndexArr[idx] = bean.type
                mValueArr[idx] = bean.extraInt
            }

            getViewModel().writeWhite(mIndexArr.toByteArray(), mValueArr.toByteArray()) {
                // Posts the index array followed by the value array, so two four-entry arrays
                // arrive as one array of eight.
                LiveEventBus.get<IntArray>("white_mode").post(mIndexArr + mValueArr)
                finishView()
            }
        }) { it.printStackTrace() }
    }

    private fun initLayout() {
        mBinding.whiteList.apply {
            outlineCorners(ResConst.white, 10f)

            isNestedScrollingEnabled = false
            loadLinear()
            addItemDecoration(DividerLRDecoration(hasFooter = false))

            mProxy.adapter = BaseAdapter(mProxy.list, { ItemWhiteListBinding.inflate(layoutInflater, it, false) },
                { holder, bean, position ->
                    holder.binding.whiteName.text = bean.name
                    // type indexes the whiteType() list, and the same index marks the selection in
                    // the list dialog.
                    holder.binding.whiteHint.text = whiteType()[bean.type].name
                    // Types above 2 carry an extra value shown next to the label
                    if (bean.type > 2) {
                        holder.binding.whiteHint.text = "${whiteType()[bean.type].name} - ${bean.extraInt}"
                    }

                    holder.itemView.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                        this@SettingWhiteW2Activity.showListDialog(index = bean.type,
                            items = whiteType().map { it.name }, listener = { idx, _ ->
                                when (idx) {
                                    // These two modes need a number, and the item changes only
                                    // inside the range dialog's callback with the entered value.
                                    WhiteMode.RGB_THRESHOLD.ordinal -> {
                                        this@SettingWhiteW2Activity.showRangeDialog(
                                            getString(R.string.coding_white_rgb),
                                            getString(R.string.coding_white_rgb_hint), true) {
                                            bean.type = idx
                                            bean.extraInt = it
                                            this@BaseAdapter.notifyItemChanged(position)
                                        }
                                    }
                                    WhiteMode.W_FIX.ordinal -> {
                                        this@SettingWhiteW2Activity.showRangeDialog(
                                            getString(R.string.coding_white_w),
                                            getString(R.string.coding_white_w_hint), true) {
                                            bean.type = idx
                                            bean.extraInt = it
                                            this@BaseAdapter.notifyItemChanged(position)
                                        }
                                    }
                                    else -> {
                                        // The remaining modes carry no extra value, so extraInt is
                                        // reset to 0.
                                        bean.type = idx
                                        bean.extraInt = 0
                                        this@BaseAdapter.notifyItemChanged(position)
                                    }
                                }
                            })
                    }) { it.printStackTrace() }
                })

            // The RecyclerView uses the adapter held by the proxy, which wraps the same list that
            // is written back on confirm.
            adapter = this@SettingWhiteW2Activity.mProxy.adapter
        }
    }

}
