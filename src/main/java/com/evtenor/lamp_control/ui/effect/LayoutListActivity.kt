/*
 * Lists the layouts saved for one device and opens LayoutActivity from it. Each row decodes its
 * JSON port list with Gson to show the port numbers and the total size, and shows the stored
 * base64 preview when present. The list is replaced on every emission. Tapping a row passes the
 * row's name and show flag; the add button passes only the device, with show set to true.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityLayoutListBinding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.viewmodel.LayoutViewModel
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.base64ToBitmap
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.slimadapter.SlimAdapter
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

/**
 * 已保存的布局（画布与端口）：添加进入 LayoutActivity 新建（新布局即设备当前显示的布局），点一项按名称编辑。
 */
class LayoutListActivity : BaseActivity<ActivityLayoutListBinding, LayoutViewModel>(R.layout.activity_layout_list) {

    private val mDevice by extraString("device")
    private val mProxy = AdapterProxy<SlimAdapter, LayoutData>()
    /**
     * Keeps the generic list type that Gson needs to build List<PortData> rather than raw maps.
     */
    private val portType = object : TypeToken<List<PortData>>() {}.type

    override fun initData() {
        initTitle(getString(R.string.layout_title))
        mBinding.listLayout.run {
            // Pull-to-refresh is off; updates come only from the observed data.
            swipeRefresh.isEnabled = false
            recycleList.loadLinear()
            recycleList.addItemDecoration(DividerLRDecoration())
            mProxy.adapter = SlimAdapter.creator()
                .register<LayoutData>(R.layout.item_layout_list) { injector, data, _ ->
                    val ports = Gson().fromJson<List<PortData>>(data.portConfig, portType).orEmpty()
                    // The total is the sum of width × height over all ports: 32x16 and 64x8 give
                    // 512 + 512 = 1024.
                    injector.text(R.id.layout_title, data.name)
                        .text(R.id.layout_size, "${data.screenWidth}x${data.screenHeight}")
                        .text(R.id.layout_port, ports.joinToString(" | ") { "P${it.pNum}" })
                        .text(R.id.layout_total, ports.sumOf { it.pWidth * it.pHeight }.toString())
                        .visibility(R.id.layout_sign, if (data.isShow) View.VISIBLE else View.GONE)
                        .with<ImageView>(R.id.layout_img) {
                            if (data.image.isNotEmpty()) it.setImageBitmap(data.image.base64ToBitmap())
                        }
                        .clicked {
                            startActivity<LayoutActivity>("device" to mDevice, "name" to data.name, "show" to data.isShow)
                        }
                }
                .attachTo(recycleList)
        }
    }

    override fun initListener() {
        getViewModel().layoutListEvent(mDevice).observe(this) {
            // Clearing first makes each emission replace the list instead of appending to it.
            mProxy.clear()
            mProxy.addAll(it)
            mProxy.attachData()
        }
        mBinding.layoutAdd.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ startActivity<LayoutActivity>("device" to mDevice, "show" to true) }, { it.printStackTrace() })
    }
}
