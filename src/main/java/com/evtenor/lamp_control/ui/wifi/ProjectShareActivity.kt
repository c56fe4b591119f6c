/*
 * Lists a device's saved project files and shared common component files, and lets the user export
 * and share one. initData sets the title, builds the list adapter, then runs readFiles, which
 * reads the device record and each JSON file into ProjectItem rows held by mProxy. Tapping a row
 * calls saveProject, which reuses a cached extraUri if present, or else asks for storage
 * permission through requestPermission, saves through the view model and shares the resulting Uri.
 * Long-pressing any row except the current project deletes its file and row. mDeviceInfo is set in
 * readFiles and read by the delete handler.
 */
package com.evtenor.lamp_control.ui.wifi

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.anyPermanentlyDenied
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectListBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.viewmodel.w2.ProjectSaveW2ViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.shareFile
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.helper.checkPermission
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 说明：工程文件分享
 */
class ProjectShareActivity :
    BaseVBActivity<ActivityProjectListBinding>(R.layout.activity_project_list) {

    override fun getViewModel(): ProjectSaveW2ViewModel =
        ViewModelProvider(this).get(ProjectSaveW2ViewModel::class.java)

    /**
     * Taken from the "device" intent extra; used both as the folder name under T1-2000W and as the
     * name passed to DeviceWifiExt.queryByName.
     */
    private val mDevice by extraString("device")
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    /**
     * Assigned only when queryByName finds a record, and read only when deleting an extra == 1
     * row, which exists only after that assignment.
     */
    private lateinit var mDeviceInfo: Device

    /**
     * initLayout runs before readFiles so that mProxy.adapter is set before the loaded items are
     * attached.
     */
    override fun initData() {
        initTitle(getString(R.string.wifi_project_share))
        initLayout()
        readFiles()
    }

    private fun initLayout() {
        mBinding.listLayout.run {
            // Pull-to-refresh is off, so the list is filled once, by readFiles.
            swipeRefresh.isEnabled = false
            recycleList.run {
                loadLinear()
                addItemDecoration(SpaceTBDecoration())
                mProxy.adapter =
                    SlimAdapter.creator()
                        .register<ProjectItem>(R.layout.item_project_list) { injector, data, position ->
                            injector.text(R.id.list_title, data.name)
                            injector.text(R.id.list_time, data.date)
                            injector.with<TextView>(R.id.list_hint) {
                                // extra is 0 for common files, 1 for the last project and 2 for
                                // the current project; the hint is hidden only for 0.
                                it.visibility = if (data.extra == 0) View.GONE else View.VISIBLE
                                it.text = when (data.extra) {
                                    1 -> getString(R.string.wifi_project_list_last)
                                    2 -> getString(R.string.wifi_project_list_cur)
                                    else -> ""
                                }
                                injector.clicked {
                                    saveProject(data)
                                }
                                // Returns true even for the current project, which gets no dialog,
                                // so that row cannot be deleted here.
                                injector.longClicked {
                                    if (data.extra != 2) {
                                        showHintDialog(
                                            hint = getString(R.string.wifi_project_list_del)
                                        ) {
                                            // Deleting the last project also clears projectLast on
                                            // the device record and saves it, so the next
                                            // readFiles does not look for the deleted file.
                                            if (data.extra == 1) {
                                                mDeviceInfo.projectLast = ""
                                                DeviceWifiExt.insert(mDeviceInfo)
                                            }
                                            FileHelper.deleteFile(data.filePath)
                                            mProxy.list.remove(data)
                                            notifyItemRemoved(position)
                                            // Rebinds the rows after the removed one, because each
                                            // row's click lambdas hold the position captured at
                                            // bind time, which is now one too high.
                                            notifyItemRangeChanged(position, itemCount - position)
                                        }
                                    }
                                    true
                                }
                            }
                        }.attachTo(this)
            }
        }
    }

    // 遍历文件夹
    private fun readFiles() {
        lifecycleScope.launch {
            showLoading()
            try {
                // The file path is built by appending the project name and ".json" directly to
                // this path, e.g. name "A" gives "${path}A.json".
                val path = FileHelper.getExternalFileDir(iContext, "T1-2000W/$mDevice")
                // 读取保存的工程
                DeviceWifiExt.queryByName(mDevice)?.let { bean ->
                    mDeviceInfo = bean
                    // The current project (extra = 2) is added first, then the last project (extra
                    // = 1), then the common files.
                    if (bean.project.isNotEmpty()) {
                        val file = "$path${bean.project}.json"
                        FileHelper.readFile2String(file)
                            ?.takeIf {
                                // A file is kept only if its "scenes" object has at least one key;
                                // a missing "scenes" counts as empty through the JSONObject()
                                // fallback. A missing "project" key makes getJSONObject throw, and
                                // the outer catch then ends the whole load.
                                it.isNotEmpty() && (JSONObject(it).optJSONObject("scenes") ?: JSONObject()).keys().hasNext()
                            }?.also {
                                mProxy.add(JSONObject(it).getJSONObject("project").run {
                                    ProjectItem(
                                        optString("name"),
                                        optString("createDate"),
                                        bean.project,
                                        file,
                                        0,
                                        extra = 2
                                    )
                                })
                            }
                    }

                    // Same checks as the current project, but the row is marked extra = 1 so its
                    // delete also clears projectLast.
                    if (bean.projectLast.isNotEmpty()) {
                        val file = "$path${bean.projectLast}.json"
                        FileHelper.readFile2String(file)
                            ?.takeIf {
                                it.isNotEmpty() && (JSONObject(it).optJSONObject("scenes") ?: JSONObject()).keys().hasNext()
                            }?.also {
                                mProxy.add(JSONObject(it).getJSONObject("project").run {
                                    ProjectItem(
                                        optString("name"),
                                        optString("createDate"),
                                        bean.projectLast,
                                        file,
                                        0,
                                        extra = 1
                                    )
                                })
                            }
                    }
                }

                // 读取通用组件
                val dirPath = FileHelper.getExternalFileDir(iContext, "T1-2000W/common")
                // Common files only have to be non-empty; there is no "scenes" check. Each row
                // takes the file's full name as its name and keeps the default extra.
                val files = FileHelper.listFilesInDir(dirPath, false)
                files?.forEach {
                    FileHelper.readFile2String(it)
                        ?.takeIf { t -> t.isNotEmpty() }
                        ?.apply {
                            val json = JSONObject(this).getJSONObject("project")
                            mProxy.add(
                                ProjectItem(
                                    json.optString("name"),
                                    json.optString("createDate"),
                                    it.name,
                                    it.absolutePath
                                )
                            )
                        }
                }
                // Called once, after every item is added; if anything above throws, this is
                // skipped and the failure toast shows instead.
                mProxy.attachData()

            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_read_failed)
            } finally {
                // Runs on success, failure and early return alike, so the loading indicator is
                // always dismissed.
                dismissLoading()
            }
        }
    }

    // 保存/分享文件
    private fun saveProject(bean: ProjectItem) {
        lifecycleScope.launch {
            showLoading()
            try {
                // extraUri is cached after the first successful save, so later taps share at once,
                // with no permission check or new save.
                bean.extraUri?.run {
                    this@ProjectShareActivity.shareFile(this, "工程文件")
                    return@launch
                }

                // Suspends until requestPermission resolves; a false result stops here with a
                // message.
                if (!requestPermission().await()) {
                    showToast(R.string.wifi_project_share_auth)
                    return@launch
                }

                // A null Uri from the view model shows the error toast. On success the Uri is
                // cached on the item, and a 2000 ms delay lets the long toast be read before the
                // share sheet opens.
                getViewModel().saveProject(iContext, bean.filePath)?.also {
                    bean.extraUri = it
                    ToastUtil.longToast(this@ProjectShareActivity, R.string.wifi_project_share_done)
                    delay(2000)
                    this@ProjectShareActivity.shareFile(it, "工程文件")
                } ?: showToast(R.string.wifi_project_share_error)

            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.wifi_project_share_error)
            } finally {
                dismissLoading()
            }
        }
    }

    // 请求存储权限
    private fun requestPermission(): Deferred<Boolean> = async {
        // Every branch resumes the continuation once; on Q and newer, and below M, the result is
        // true without asking.
        suspendCoroutine {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> it.resume(true)

                // Only on M up to below Q is WRITE_EXTERNAL_STORAGE actually requested.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> permissionsBuilder(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).build().run {
                    addListener(object : PermissionRequest.Listener {

                        override fun onPermissionsResult(permissionsResult: List<PermissionStatus>) {
                            when {
                                permissionsResult.allGranted() -> it.resume(true)

                                // On a permanent denial a forced dialog is shown: cancel resumes
                                // false; going to the app's settings page resumes with the
                                // permission state checked again after the user returns.
                                permissionsResult.anyPermanentlyDenied() -> showHintDialog(
                                    "提示",
                                    "存储权限被禁止开启，请打开权限设置页面手动开启",
                                    "再想想",
                                    "去设置",
                                    isForced = true,
                                    onCancel = {
                                        it.resume(false)
                                    },
                                    onSure = {
                                        activityForResult(
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                .setData(Uri.parse("package:$packageName"))
                                        ) { _, _ ->
                                            it.resume(
                                                checkPermission(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                )
                                            )
                                        }
                                    })

                                else -> it.resume(false)
                            }
                            // Removing the listener after its first result keeps a later result
                            // from resuming the same continuation a second time.
                            removeListener(this)
                        }
                    })
                    // Starts the request; the outcome arrives in onPermissionsResult above.
                    send()
                }

                else -> it.resume(true)
            }
        }
    }

}
