/*
 * Lists firmware versions and downloads a chosen version's .bin file into a cache directory,
 * marking rows whose file is already present. Each load fills the proxy's list from
 * MineViewModel.firmwareList and redraws it. Binding a row builds the file path from the product
 * name and version, and tapping the row calls downloadFile only if that file does not exist yet.
 * downloadFile refuses when the app's version is behind the version named in the firmware's
 * remark. Otherwise it downloads the file and, on success, rebinds the row so its downloaded
 * marker appears.
 */
package com.evtenor.lamp_control.ui.mine

import androidx.core.view.isVisible
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityFirmwareBinding
import com.evtenor.lamp_control.databinding.ItemFirmListBinding
import com.evtenor.lamp_control.model.VersionBean
import com.evtenor.lamp_control.other.OkGoUpdateHttpUtil
import com.evtenor.lamp_control.viewmodel.MineViewModel
import com.vector.update_app.HttpManager
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.helper.compareVersion
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 固件信息 Activity
 */
class FirmwareActivity : BaseActivity<ActivityFirmwareBinding, MineViewModel>(R.layout.activity_firmware) {

    private val mProxy = AdapterProxy<BaseAdapter<*, ItemFirmListBinding>, VersionBean>()
    /**
     * Lazy, so the cache directory is resolved on first use rather than when the Activity is
     * constructed.
     */
    private val mFileDir: String by lazy {
        FileHelper.getExternalCacheDir(iContext, "firmware")
    }

    override fun initData() {
        initTitle(getString(R.string.mine_firmware))
        initLayout()
        mBinding.listLayout.swipeRefresh.isRefreshing = true
        getData()
    }

    private fun initLayout() {
        mBinding.listLayout.apply {
            emptyLayout.emptyHint.setText(R.string.mine_firmware_nodata)
            recycleList.loadLinear(swipeRefresh, { getData() })
            recycleList.addItemDecoration(SpaceTBDecoration())
            mProxy.adapter = BaseAdapter(
                mProxy.list,
                { parent -> ItemFirmListBinding.inflate(layoutInflater, parent, false) }
            ) { holder, data, position ->
                val filePath = "$mFileDir${data.productName}_${data.versionNo}.bin"
                holder.binding.run {
                    firmTitle.text = data.productName
                    firmVer.text = data.versionNo
                    firmInfo.text = data.content
                    firmStatus.isVisible = FileHelper.isFileExists(filePath)

                    // throttleFirst drops further taps within 1000 ms of the first. The existence
                    // check runs at tap time, so a file that finished downloading after binding is
                    // not fetched again.
                    holder.itemView.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe({
                            if (!FileHelper.isFileExists(filePath)) downloadFile(data, position)
                        }) { it.printStackTrace() }
                }
            }
            recycleList.adapter = mProxy.adapter
        }
    }

    override fun getData(index: Int, isLoading: Boolean) {
        mViewModel.firmwareList({
            mProxy.run {
                clear()
                addAll(it)
                notifyDataSetChanged()
            }
        }) {
            mBinding.listLayout.run {
                swipeRefresh.isRefreshing = false
                emptyLayout.emptyView.isVisible = mProxy.list.isEmpty()
            }
        }
    }

    fun downloadFile(data: VersionBean, position: Int) {
        val curVersion = BaseViewModel.mVersion
        // optString returns an empty string when the key is missing, which skips the version
        // check; remark text that is not a JSON object makes the constructor throw.
        val newVersion = JSONObject(data.remark).optString("android")
        // A negative compareVersion result for the current app version against the required one
        // blocks the download and only shows a toast.
        if (newVersion.isNotEmpty() && curVersion.compareVersion(newVersion) < 0) {
            ToastUtil.longToast(this, R.string.mine_firmware_update)
            return
        }

        OkGoUpdateHttpUtil().download(
            data.files, mFileDir, "${data.productName}_${data.versionNo}.bin",
            object : HttpManager.FileCallback {
                override fun onProgress(progress: Float, total: Long) {
                }

                override fun onError(msg: String?) {
                    dismissLoading()
                    showToast(R.string.mine_firmware_error)
                }

                override fun onBefore() {
                    // The loading dialog opened here is closed in both onError and onResponse.
                    showLoading(R.string.mine_firmware_loading)
                }

                override fun onResponse(e: File?) {
                    dismissLoading()
                    showToast(R.string.mine_firmware_done)
                    // Rebinding this row runs the file check again, so the downloaded marker shows
                    // without reloading the list.
                    mProxy.notifyItemChanged(position)
                }
            }
        )
    }

}
