/*
 * Lists saved project JSON files for one device and opens a chosen one in ProjectSyncActivity.
 * initData builds the list adapter and then loads the files in a coroutine. readFiles adds the
 * device's current project, then its projectLast, then every file in the shared common folder to
 * mProxy, and attaches them all at once. Row clicks launch the sync screen, and long clicks offer
 * deletion. mDeviceInfo and mProxy's list are the state shared between loading and deleting.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectListBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.Serializable

//选择项目
class ProjectListActivity : BaseVBActivity<ActivityProjectListBinding>(R.layout.activity_project_list) {

    /**
     * Device name taken from the launching intent; it names the per-device folder, is the key for
     * the database lookup and is forwarded to ProjectSyncActivity.
     */
    private val mDevice by extraString("device")

    /**
     * Set only when queryByName finds the device. Rows tagged 1 are only created inside that
     * lookup, so the delete path that touches this field has it set.
     */
    private lateinit var mDeviceInfo: Device
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    /**
     * The adapter is attached before readFiles runs, so mProxy.attachData has an adapter to fill.
     */
    override fun initData() {
        initTitle(getString(R.string.wifi_project_list))
        initLayout()
        readFiles()
    }

    private fun initLayout() {
        mBinding.listLayout.run {
            // The list is loaded once in readFiles, so pull-to-refresh is turned off.
            swipeRefresh.isEnabled = false

            recycleList.loadLinear()
            recycleList.addItemDecoration(SpaceTBDecoration())

            mProxy.adapter = SlimAdapter.creator().apply {
                register<ProjectItem>(R.layout.item_project_list) { jector, bean, index ->
                    jector.text(R.id.list_title, bean.name)
                    jector.text(R.id.list_time, bean.date)

                    jector.with<TextView>(R.id.list_hint) {
                        // readFiles passes 2 for the entry built from project and 1 for the one
                        // from projectLast. A value of 0 hides the hint; any other value shows it,
                        // with empty text unless it is 1 or 2.
                        it.visibility = if (bean.extra != 0) View.VISIBLE else View.GONE
                        it.text = when (bean.extra) {
                            1 -> getString(R.string.wifi_project_list_last)
                            2 -> getString(R.string.wifi_project_list_cur)
                            else -> ""
                        }

                        jector.clicked {
                            // The device's current project (tag 2) cannot be opened or deleted
                            // from here.
                            if (bean.extra != 2) {
                                val intent = Intent(this@ProjectListActivity, ProjectSyncActivity::class.java)
                                // "title" is the file stem for device projects (for example "a"
                                // from a.json) but the full file name for common-folder files.
                                arrayOf<Pair<String, Any?>>(
                                    "device" to mDevice,
                                    "title" to bean.fileName,
                                    "project" to bean.filePath
                                ).forEach { (key, value) ->
                                    // 按参数类型写入 Intent
                                    when (value) {
                                        // A null value is still written under its key, through the
                                        // Serializable overload.
                                        null -> intent.putExtra(key, null as Serializable?)
                                        is Int -> intent.putExtra(key, value)
                                        is Long -> intent.putExtra(key, value)
                                        is CharSequence -> intent.putExtra(key, value)
                                        is Float -> intent.putExtra(key, value)
                                        is Double -> intent.putExtra(key, value)
                                        is Char -> intent.putExtra(key, value)
                                        is Short -> intent.putExtra(key, value)
                                        is Boolean -> intent.putExtra(key, value)
                                        is Serializable -> intent.putExtra(key, value)
                                        is Bundle -> intent.putExtra(key, value)
                                        is Parcelable -> intent.putExtra(key, value)
                                        is IntArray -> intent.putExtra(key, value)
                                        is LongArray -> intent.putExtra(key, value)
                                        is FloatArray -> intent.putExtra(key, value)
                                        is DoubleArray -> intent.putExtra(key, value)
                                        is CharArray -> intent.putExtra(key, value)
                                        is ShortArray -> intent.putExtra(key, value)
                                        is BooleanArray -> intent.putExtra(key, value)
                                        is Array<*> -> when {
                                            // Object arrays go in as Serializable, so the reader
                                            // must fetch them the same way.
                                            value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Serializable)
                                            value.isArrayOf<String>() -> intent.putExtra(key, value as Serializable)
                                            value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Serializable)
                                            else -> throw Exception("Intent extra $key has wrong type ${value.javaClass.name}")
                                        }
                                        else -> throw Exception("Intent extra $key has wrong type ${value.javaClass.name}")
                                    }
                                }
                                startActivity(intent)
                            }
                        }
                        jector.longClicked {
                            if (bean.extra != 2) {
                                showHintDialog(hint = getString(R.string.wifi_project_list_del)) {
                                    if (bean.extra == 1) {
                                        // Deleting the previous project also clears projectLast
                                        // and saves the device record, so the reference does not
                                        // outlive the file.
                                        mDeviceInfo.projectLast = ""
                                        DeviceWifiExt.insert(mDeviceInfo)
                                    }
                                    FileHelper.deleteFile(bean.filePath)
                                    // The bean is removed by identity and the captured index
                                    // drives the notify. Rebinding the rows after it refreshes the
                                    // index each of their handlers captured, so a later delete
                                    // removes the right row.
                                    mProxy.list.remove(bean)
                                    notifyItemRemoved(index)
                                    notifyItemRangeChanged(index, itemCount - index)
                                }
                            }
                            // Returning true consumes the long press, also for rows that ignore
                            // it.
                            true
                        }
                    }
                }
            }.attachTo(recycleList)
        }
    }

    private fun readFiles() {
        lifecycleScope.launch {
            showLoading()
            try {
                // Device projects live under T1-2000W/<device>, and each file is userDir plus the
                // project name plus ".json".
                val path = "T1-2000W/$mDevice"

                //设备内对应的项目最上层是否存文件
                val userDir = FileHelper.getExternalFileDir(iContext, path)
                DeviceWifiExt.queryByName(mDevice)?.let { d ->
                    mDeviceInfo = d

                    if (d.project.isNotEmpty()) {
                        val file = userDir + "${d.project}.json"
                        // Missing or empty files are skipped. Malformed JSON, or JSON with no
                        // "project" object, throws and ends the whole load in the catch, so
                        // attachData is never reached.
                        FileHelper.readFile2String(file)?.takeIf { it.isNotEmpty() }?.let {
                            val project = JSONObject(it).getJSONObject("project")
                            // optString turns missing name or createDate into empty strings, not
                            // an error.
                            mProxy.add(ProjectItem(project.optString("name"), project.optString("createDate"), d.project, file, 0, 2))
                        }
                    }

                    if (d.projectLast.isNotEmpty()) {
                        val file = userDir + "${d.projectLast}.json"
                        FileHelper.readFile2String(file)?.takeIf { it.isNotEmpty() }?.let {
                            val project = JSONObject(it).getJSONObject("project")
                            mProxy.add(ProjectItem(project.optString("name"), project.optString("createDate"), d.projectLast, file, 0, 1))
                        }
                    }
                }

                //本地路径下个文件夹单独存项目
                val localDir = FileHelper.getExternalFileDir(iContext, "T1-2000W/common")
                // A null listing adds nothing. The files come in whatever order listFilesInDir
                // returns, after the two device entries.
                FileHelper.listFilesInDir(localDir, false)?.forEach { file ->
                    FileHelper.readFile2String(file)?.takeIf { it.isNotEmpty() }?.let {
                        val project = JSONObject(it).getJSONObject("project")
                        mProxy.add(ProjectItem(project.optString("name"), project.optString("createDate"), file.name, file.absolutePath))
                    }
                }

                // Rows appear only after every source has been read, so a failure part way through
                // shows none of them.
                mProxy.attachData()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_read_failed)
            } finally {
                // The loading indicator is hidden on success and on failure alike.
                dismissLoading()
            }
        }
    }
}
