/*
 * Shows the scenes of a saved project together with device scenes the project lacks, and saves the
 * project under a new name after pulling those missing scenes from the lamp. getScenes fills the
 * list proxy, where items with extra set to 1 mark scenes that exist only on the device. Pressing
 * save asks for a name. saveProject then passes each marked scene to jsonToProject, which reads
 * its header and then its body chunk by chunk over the shared ProgramViewModel channel, merges it
 * into the project and clears the mark. The project is then copied under the chosen name and the
 * list is redrawn.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityProjectSaveBinding
import com.evtenor.lamp_control.dialog.showSaveProject
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProjectSaveW2ViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.chunked
import com.zenmevel.common.extend.decodeToString
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.slimadapter.SlimAdapter
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

class ProjectSaveActivity : BaseVBActivity<ActivityProjectSaveBinding>(R.layout.activity_project_save) {

    /**
     * Device and project identifiers come from the launching intent's "device" and "project"
     * extras.
     */
    private val mDevice by extraString("device")
    private val mProject by extraString("project")
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()
    /**
     * The save view model is the single entry of getViewModelList, created on first use.
     */
    private val saveModel by lazy { getViewModelList()[0] }
    /**
     * Scoped to the shared Wi-Fi store owner, so this is not an instance tied to this activity's
     * own lifetime.
     */
    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    override fun getViewModelList(): List<ProjectSaveW2ViewModel> = listOf(ViewModelProvider(this)[ProjectSaveW2ViewModel::class.java])

    override fun initData() {
        initTitle(getString(R.string.wifi_project_save))
        initLayout()
        getScenes()
    }

    override fun initListener() {
        // throttleFirst drops further taps within one second of the tap that opened the name
        // dialog, so a quick double press shows one dialog.
        mBinding.prjSave
            .clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                showSaveProject { saveProject(it) }
            }, {
                it.printStackTrace()
            })
    }

    private fun initLayout() {
        with(mBinding.listLayout) {
            swipeRefresh.isEnabled = false

            recycleList.loadLinear()
            recycleList.addItemDecoration(SpaceTBDecoration())
            mProxy.adapter = SlimAdapter.creator()
                .register<ProjectItem>(R.layout.item_project_save) { itemView, data, position ->
                    itemView.visibility(R.id.save_hint, if (data.extra == 1) View.VISIBLE else View.GONE)
                    // Rows are numbered from one, so the item at position 0 named A shows as 1、A;
                    // the save hint above is visible only for device-only scenes.
                    itemView.text(R.id.save_title, "${position + 1}、${data.name}")
                    itemView.text(R.id.save_frame, data.frame.toString())
                }
                .attachTo(recycleList)
        }
    }

    private fun getScenes() {
        lifecycleScope.launch {
            mProxy.clear()

            val list = mutableListOf<ProjectItem>()
            // The project's "scenes" entry must be a JSON object keyed by scene name, or the cast
            // throws; a key whose value is not an object gets frame 0.
            val json = saveModel.jsonFromProject(mProject, "scenes") as JSONObject
            json.keys().forEach {
                val scene = json.optJSONObject(it) ?: JSONObject()
                list.add(ProjectItem(it, frame = scene.optInt("frames")))
            }
            mProxy.addAll(list)

            // Device scenes not named in the project are appended with extra 1, except scenes in
            // modes 2 and 3.
            val scenes = SceneDataExt.findList(mDevice, 0)
            scenes.forEach { scene ->
                if (list.none { it.name == scene.name } && scene.mode != 2 && scene.mode != 3) {
                    mProxy.add(ProjectItem(scene.name, frame = scene.frame, extra = 1))
                }
            }
            mProxy.attachData()

            // Save is enabled only when at least one row exists.
            mBinding.prjSave.isEnabled = mProxy.list.isNotEmpty()
        }
    }

    fun saveProject(name: String) {
        lifecycleScope.launch {
            showLoading()
            try {
                // Only device-only scenes are downloaded: a mode 0 scene qualifies only when its
                // second layer type is 77 or 78 and its first is not, modes 1 and 4 always
                // qualify, and other modes are skipped.
                for (item in mProxy.list.filter { it.extra == 1 }) {
                    val scene = SceneDataExt.findScene(mDevice, item.name, 0)
                    if (scene != null) {
                        when (scene.mode) {
                            0 -> if (scene.layerType1 !in 77..78 && scene.layerType2 in 77..78) {
                                jsonToProject(scene, item)
                            }
                            1, 4 -> jsonToProject(scene, item)
                        }
                    }
                    // A 100 ms pause follows every marked item, downloaded or not, spacing
                    // successive device requests.
                    delay(100)
                }
                // Copying runs even when some downloads failed, because jsonToProject catches its
                // own errors; the toast appears only when the copy reports success.
                val success = saveModel.copyToCommon(iContext, mProject, name)
                if (success) {
                    ToastUtil.longToast(this@ProjectSaveActivity, R.string.wifi_project_save_done)
                }
                // Redraws so rows whose extra was reset to 0 by a successful download lose their
                // hint.
                mProxy.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.wifi_project_save_error)
            } finally {
                dismissLoading()
            }
        }
    }

    private suspend fun jsonToProject(data: SceneData, item: ProjectItem) = withContext(Dispatchers.IO) {
        try {
            // The header reply is awaited so the header read finishes before the body is
            // requested; its data is not used.
            readHead(data.title).await()
            // The body starts at 512, so the remaining offset - 512 is split into chunks of 1024.
            val chunks = (data.offset - 512).chunked(1024)

            val channel = getViewModel().startRequesting()
            var index = 0
            var buffer = intArrayOf()
            // a chunk is requested again until its data has arrived
            while (index < chunks.size) {
                // Chunk i is read from 512 + i * 1024; for example, index 2 starts at 2560.
                getViewModel().readPacket(512 + index * 1024, chunks[index])
                // If no message arrives within five seconds, the timeout exception ends the
                // download through the catch below and leaves the item marked.
                withTimeout(5000) {
                    channel.receive().also {
                        if (it.cmd == TwoWCommand.PACKAGE) {
                            // The first four values of each packet are dropped before the rest is
                            // appended.
                            buffer += it.data.drop(4)
                            index++
                        }
                    }
                }
            }
            getViewModel().readPacket(0, 0)
            channel.close()

            val obj = JSONObject(buffer.decodeToString())
            saveModel.sceneToProject(mProject, data.name, obj)
            // Clearing extra hides the row's hint and keeps the scene out of later downloads.
            item.extra = 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // stopReceiving runs after both success and failure.
            getViewModel().stopReceiving()
        }
    }

    /**
     * Wraps the callback-based readHeader in a deferred: a READ_HEADER reply resumes with its
     * data, and any other command or the error callback fails with an IOException.
     */
    private fun readHead(title: String) = async {
        suspendCoroutine<IntArray> { control ->
            getViewModel().readHeader(title, { cmd, data ->
                if (cmd == TwoWCommand.READ_HEADER) control.resume(data)
                else control.resumeWithException(IOException("request failed."))
            }, {
                control.resumeWithException(IOException("request failed."))
            })
        }
    }
}
