/*
 * Lets the user pick a white mode for each white channel and, for two of the modes, a number.
 * Channel codes and values arrive as int-array intent extras and become OrderItem rows in
 * mProxy.list. The RecyclerView adapter built in initLayout renders that list. Tapping a row opens
 * a list of white types: RGB_THRESHOLD and W_FIX then ask for a number through a range dialog, and
 * any other type clears the value. Each edit rewrites the row's bean in place and refreshes that
 * row, and the OK button only calls finishView.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.whiteType
import com.evtenor.lamp_control.databinding.ActivitySettingWhiteW2Binding
import com.evtenor.lamp_control.databinding.ItemWhiteListBinding
import com.evtenor.lamp_control.model.OrderItem
import com.evtenor.lamp_control.other.showRangeDialog
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.shape.outlineCorners
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.ledeffects.model.WhiteMode
import java.util.concurrent.TimeUnit

class SettingWhiteVirtualW2Activity : BaseVBActivity<ActivitySettingWhiteW2Binding>(R.layout.activity_setting_white_w2) {

    /**
     * Total channel count from the "size" extra, default 3. White rows are only the channels past
     * the first three, so the default yields no rows.
     */
    private val mChannel by extraInt("size", 3)

    private val mProxy = AdapterProxy<BaseAdapter<*, ItemWhiteListBinding>, OrderItem>()
    /**
     * Both arrays are assigned in initListener, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mIndexArr: IntArray
    private lateinit var mValueArr: IntArray

    override fun initData() {
        initTitle(getString(R.string.ctrl_label_white))
        initLayout()
    }

    override fun initListener() {
        // A missing extra falls back to four zeros, giving every row type 0 with value 0.
        mIndexArr = intent.getIntArrayExtra("index") ?: IntArray(4)
        mValueArr = intent.getIntArrayExtra("value") ?: IntArray(4)

        mProxy.list.apply {
            // Example: size 5 gives i = 0 and 1, so row W1 takes index[0] and value[0], and row W2
            // takes index[1] and value[1]. Rows are added to the same list the adapter reads.
            for (i in 0 until mChannel - 3) {
                OrderItem(
                    when (i) {
                        0 -> "W1"
                        1 -> "W2"
                        2 -> "W3"
                        3 -> "W4"
                        else -> "W"
                    },
                    mIndexArr[i], extraInt = mValueArr[i]
                ).let(this::add)
            }
        }

        // throttleFirst drops repeat taps within one second, so a quick double tap calls
        // finishView once.
        mBinding.whiteOk.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ finishView() }, Throwable::printStackTrace)
    }

    private fun initLayout() {
        mBinding.apply {
            whiteList.apply {
                outlineCorners(ResConst.white, 10f)
                isNestedScrollingEnabled = false
                loadLinear()
                addItemDecoration(DividerLRDecoration(hasFooter = false))
            }
        }

        // The binder lambda runs for each row. The index argument is converted with toInt so it
        // can be used by notifyItemChanged.
        mProxy.adapter = (BaseAdapter(mProxy.list,
            { parent -> ItemWhiteListBinding.inflate(layoutInflater, parent, false) }, { holder, bean, index ->
                val itemIndex = index.toInt()

                holder.binding.apply {
                    whiteName.text = bean.name

                    whiteHint.text = whiteType()[bean.type].name
                    // Types above 2 append the stored number to the hint. For example, type 3 with
                    // value 120 shows "<type name> - 120".
                    if (bean.type > 2) {
                        whiteHint.text = whiteType()[bean.type].name + " - " + bean.extraInt
                    }
                }

                // A new click subscription is made each time a row is bound, and itemIndex is the
                // position captured at that bind.
                holder.itemView.clicks()
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe({
                        showListDialog(
                            items = whiteType().map { type -> type.name },
                            index = bean.type,
                            listener = { position, string ->
                                if (position == WhiteMode.RGB_THRESHOLD.ordinal) {
                                    showRangeDialog(
                                        title = getString(R.string.coding_white_rgb),
                                        hint = getString(R.string.coding_white_rgb_hint),
                                        true
                                    ) { number ->
                                        bean.type = position
                                        // Type and value change only inside the range callback, so
                                        // the row keeps its old mode until a number is delivered.
                                        bean.extraInt = number
                                        this@BaseAdapter.notifyItemChanged(itemIndex)
                                    }
                                } else if (position == WhiteMode.W_FIX.ordinal) {
                                    showRangeDialog(
                                        title = getString(R.string.coding_white_w),
                                        hint = getString(R.string.coding_white_w_hint),
                                        true
                                    ) { number ->
                                        bean.type = position
                                        bean.extraInt = number
                                        this@BaseAdapter.notifyItemChanged(itemIndex)
                                    }
                                } else {
                                    // Modes without a number store 0 here, so a stale value from
                                    // an earlier mode is not carried over.
                                    bean.type = position
                                    bean.extraInt = 0
                                    this@BaseAdapter.notifyItemChanged(itemIndex)
                                }
                            }
                        )
                    }, Throwable::printStackTrace)
            }
        ))

        mBinding.whiteList.adapter = mProxy.adapter
    }

}
