/*
 * Runs the control screen for one Wi‑Fi lamp device, named by the "name" extra, by turning the
 * view model's callback requests into awaited coroutine steps. At start it reads device
 * parameters, then scene and program data, and fills a drag-sortable program list. Any reorder or
 * merge re-encodes that list and uploads it in acknowledged packets. The list, the last config and
 * layout, and the project name are shared by the adapter, the event-bus observers and the upload
 * code. A second path streams live effect frames to the device through the queue view model
 * without waiting for replies.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.longClicks
import com.jakewharton.rxbinding4.view.touches
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityTableW2Binding
import com.evtenor.lamp_control.databinding.ItemModeW2Binding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.ProgramEdit
import com.evtenor.lamp_control.model.TwoWConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.other.parseScene
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.QueueViewModel
import com.evtenor.lamp_control.viewmodel.w2.TableW2ViewModel
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.chunked
import com.zenmevel.common.extend.copySize
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.extend.toInt
import com.zenmevel.common.extend.toIntU
import com.zenmevel.common.shape.outlineCorners
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.listener.attachToTouch
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.RGBW
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.wifiscanner.WifiConnectManager
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * W2 控制界面
 */
class TableW2Activity : BaseActivity<ActivityTableW2Binding, ProgramViewModel>(R.layout.activity_table_w2) {

    /**
     * The cast depends on getViewModelList keeping TableW2ViewModel at index 0.
     */
    val tableModel by lazy { getViewModelList()[0] as TableW2ViewModel }
    /**
     * Relies on QueueViewModel being the second entry of getViewModelList.
     */
    val queueModel by lazy { getViewModelList()[1] as QueueViewModel<RGBW> }
    val mDevice: String by extraString("name")

    /**
     * Set from cfg.switch in updateParam; true only when the device reports 1.
     */
    var mSwitchChecked = true
    var mConfig: TwoWConfig? = null
    var mLayoutData: LayoutData? = null

    /**
     * Stays empty until getHomeData obtains one from createOrExist; later replaced through the
     * "updatePrj" event, which releases the previous name first.
     */
    var mProject = ""
    /**
     * Raised through the "updateMode" event and consumed by onRestart, which clears it before
     * writing the work mode so the write runs once per raise.
     */
    private var mProgramMode = false
    private var mProgramUpdate = false

    /**
     * Both providers use this activity as owner, so repeated calls return the same two instances
     * that the lazy properties cast by position.
     */
    override fun getViewModelList(): List<BaseViewModel> {
        return listOf(
            ViewModelProvider(this)[TableW2ViewModel::class.java],
            ViewModelProvider(this)[QueueViewModel::class.java] as BaseViewModel)
    }

    override fun initData() {
        setToolbarVisibility(false)
        // Must run before getHomeData, because the read path calls pAdapter.notifyDataSetChanged
        // and pAdapter is lateinit.
        initLayout()
        ShareViewModelStoreOwner.wifiStoreOwner = this
        // First load: no delay, device scenes and program are reread, and no mode or program write
        // is done.
        getHomeData(0, true, false, false)
    }

    override fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mBinding.apply {
            ctrlName.text = mDevice
            ctrlTrial.visibility = View.GONE
            // Each button accepts at most one click per second, and the empty error handler drops
            // stream errors instead of crashing.
            ctrlTrial.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ initTrialClickEvent(ctrlTrial, this@TableW2Activity) }, { })
            ctrlProject.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ initProjectClickEvent(ctrlProject, this@TableW2Activity) }, { })
            ctrlSwitch.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ initSwitchClickEvent(ctrlSwitch, this@TableW2Activity, mBinding) }, { })
            ctrlTest.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ initTestClickEvent(ctrlTest, this@TableW2Activity) }, { })
            ctrlLayout.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ initLayoutClickEvent(ctrlLayout, this@TableW2Activity) }, { })
            ctrlSet.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ initSetClickEvent(ctrlSet, this@TableW2Activity) }, { })
            ctrlAdd.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ initAddClickEvent(ctrlAdd, this@TableW2Activity) }, { })
        }

        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            // Only the first layout record is kept; an empty or null result leaves the previous
            // value in place.
            if (!it.isNullOrEmpty()) mLayoutData = it.first()
        }

        getViewModel().programEvent(mDevice).observe(lifecycleOwner) {
            // Rebuilt from scratch on every emission, so entries whose getScene returns null
            // simply drop out of the list.
            pList.clear()
            if (!it.isNullOrEmpty()) {
                val list = Gson().fromJson<ArrayList<ProgramEdit>>(
                    it.first().config, object : TypeToken<ArrayList<ProgramEdit>>() {}.type)
                for (item in list) {
                    item.getScene(mDevice, 0)?.let { data -> pList.add(data) }
                }
            }
            pAdapter.notifyDataSetChanged()
            mBinding.emptyView.visibility = if (pList.isEmpty()) View.VISIBLE else View.GONE
        }

        LiveEventBus.get("updateMode", Boolean::class.javaObjectType).observe(this) { mProgramMode = it }
        LiveEventBus.get("updateGram", Boolean::class.javaObjectType).observe(this) { mProgramUpdate = it }
        // Releases the old project before taking the new name; createProject posts this event
        // after formatting the device.
        LiveEventBus.get("updatePrj", String::class.java).observe(this) { ProjectW2Manager.release(mProject); mProject = it }
    }

    private lateinit var pAdapter: BaseAdapter<SceneData, ItemModeW2Binding> // 节目列表
    val pList = arrayListOf<SceneData>()

    private fun initLayout() {
        mBinding.recycleList.apply {
            loadLinear()
            outlineCorners(ResConst.white, 10f)
            addItemDecoration(DividerLRDecoration(hasFooter = false))

            // Declared before the adapter because the bind lambda starts drags through it, but it
            // can only be assigned after the adapter exists.
            lateinit var touchHelper: ItemTouchHelper

            pAdapter = BaseAdapter(
                pList,
                { ItemModeW2Binding.inflate(layoutInflater, it, false) }
            ) { holder, bean, position ->
                val binding = holder.binding
                // Port layout of this program, compared against the saved layout to decide whether
                // the mismatch hint shows.
                val list = Gson().fromJson<ArrayList<PortData>>(
                    bean.ports, object : TypeToken<ArrayList<PortData>>() {}.type)
                binding.modeName.text = "${position + 1}、${bean.name}"
                binding.modeFrame.text = bean.frame.toString()
                mConfig?.let { config ->
                    if (bean.rgbType == config.rgbType && bean.rgbType < 4) {
                        val same = bean.width == config.layWidth
                                && bean.height == config.layHeight
                                && bean.chipIndex == config.chipIndex
                                && bean.rgbOrders() == config.rgbOrders()
                                && bean.gamma == config.gamma
                                && tableModel.compareLayout(list, mLayoutData)
                        binding.modeHint.visibility = if (same) View.GONE else View.VISIBLE
                    } else {
                        val same = bean.width == config.layWidth
                                && bean.height == config.layHeight
                                && bean.chipIndex == config.chipIndex
                                && bean.rgbType == config.rgbType
                                && bean.rgbOrders() == config.rgbOrders()
                                && bean.whiteIList == config.whiteIndex.toList()
                                && bean.whiteVList == config.whiteValue.toList()
                                && bean.gamma == config.gamma
                                && tableModel.compareLayout(list, mLayoutData)
                        binding.modeHint.visibility = if (same) View.GONE else View.VISIBLE
                    }
                }

                // 按住排序按钮开始拖动
                binding.modeOrder.touches { true }.throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        if (it.action == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
                    }, { })

                holder.itemView.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({ initItemClickEvent(holder.itemView, bean, this@TableW2Activity) }, { })

                // Long presses are throttled to one per three seconds.
                holder.itemView.longClicks { true }.throttleFirst(3000, TimeUnit.MILLISECONDS)
                    .subscribe({ initItemLongClickEvent(holder.itemView, this@TableW2Activity, bean) }, { })
            }

            touchHelper = attachToTouch(pAdapter, false, false) {
                // Programs stored for the device but missing by title from the list are appended
                // after the dragged items, and then the whole list is uploaded.
                clearView { _, _ -> // 拖动结束后补齐设备内的节目并重新保存
                    for (data in SceneDataExt.findList(mDevice, 0)) {
                        if (!pList.any { it.title == data.title }) pList.add(data)
                    }
                    saveProgram(pList)
                }
            }

            adapter = pAdapter
        }
    }

    /**
     * 重写onRestart方法，是因为每次Activity恢复调用都会重写读取。
     */
    override fun onRestart() {
        super.onRestart()
        // Waits 300 ms and skips the scene reread, then applies whatever mode or program writes
        // the event flags requested while the screen was away.
        getHomeData(300, false, mProgramMode, mProgramUpdate)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the project, closes the view model and drops the Wi‑Fi link in that order.
        ProjectW2Manager.release(mProject)
        getViewModel().close()
        WifiConnectManager.instance.disconnect()
    }

    /**
     * 读取设备参数，按需读取节目、写入工作模式和更新节目列表
     */
    private fun getHomeData(delayRead: Long, reScene: Boolean, mode: Boolean, gram: Boolean) {
        lifecycleScope.launch {
            // The project name is resolved first because updateParam, reached through the
            // parameter read, writes the device config into this project.
            if (mProject.isEmpty()) { // 创建新的配置文件信息
                mProject = tableModel.createOrExist(iContext, mDevice)
            }

            // 延迟读取参数
            delay(delayRead)
            // Suspends until the read callbacks resume the continuation; a failure only shows a
            // toast and the rest of the sequence still runs.
            val success1 = readParam().await()
            if (success1) {// 获取配置信息成功
                if (pList.isNotEmpty()) {
                    pAdapter.notifyDataSetChanged()
                }
            } else {
                showToast(R.string.ble_read_failed)
            }

            if (reScene) {
                showLoading()
                // Cached scenes are cleared before the reread so that only what the device returns
                // remains.
                SceneDataExt.clear(mDevice)

                try {
                    readScene().await()
                    delay(100)

                    // readProgram catches its own exceptions, so only failures from readScene
                    // reach the toast below.
                    readProgram()
                } catch (e: Exception) {
                    showToast(R.string.ble_respone_failed)
                } finally {
                    dismissLoading()
                }
            }

            if (mode) {
                // Cleared before the write, so a failed write is not retried on the next restart.
                mProgramMode = false
                writeMode().await()
            }

            if (gram) {
                mProgramUpdate = false
                // 读取设备内的节目，与现有的节目列表进行比对更新
                for (data in SceneDataExt.findList(mDevice, 0)) {
                    // Merge rule: a device program is added only if no list entry has the same
                    // title, so duplicates by title are never appended.
                    if (!pList.any { it.title == data.title }) pList.add(data)
                }
                saveProgram(pList)
            }
        }
    }

    private fun readParam() = async {
        // The result comes from whichever read callback resumes this continuation.
        suspendCoroutine<Boolean> { callback ->
            getViewModel().readDevice(callback.readDeviceSuccess(this@TableW2Activity),
                callback.readDeviceFailure())
        }
    }


    fun updateParam(cfg: TwoWConfig) {
        mBinding.apply {
            // An empty memo shows the placeholder text, but the empty memo is still stored on the
            // device record.
            ctrlMemo.text = cfg.memo.ifEmpty { getString(R.string.home_nomemo) }
            DeviceWifiExt.updateByName(mDevice) { device -> // 更新备注内容
                if (device != null) {
                    device.deviceMemo = cfg.memo
                    put(device)
                }
            }
            mSwitchChecked = cfg.switch == 1
            ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)
            // Share of capacity already used. For example, total 1000 and remaining 250 give (750
            // × 100 / 1000) = 75, shown as 75%.
            val pCent = ((cfg.totalCap - cfg.remainCap) * 100f / cfg.totalCap).toInt()
            ctrlMemory.progress = pCent
            ctrlMemoryHint.text = "${getString(R.string.ctrl_label_memory)} $pCent%"
            ctrlSetBadge.visibility = if (tableModel.hasNewFirmware(iContext, cfg.version)) View.VISIBLE else View.GONE
        }

        lifecycleScope.launch {// 更新相应的数据库文件
            // Config, layout and project updates run one after another, so the layout update sees
            // the config already saved.
            tableModel.updateConfig(mDevice, cfg)

            tableModel.updateLayout(mDevice, cfg, mLayoutData)

            tableModel.deviceToProject(mProject, cfg.toProjectJson())
        }
    }

    private fun writeMode() = async {
        suspendCoroutine<Boolean> { callback ->
            getViewModel().writeMode(2, false, onFailed = callback.writeModeFailure(), onSuccess = callback.writeModeSuccess())
        }
    }

    /**
     * 创建新文件并格式化。
     */
    fun createProject() {
        lifecycleScope.launch {
            showLoading()
            try {
                // The new project is created before the device is formatted; if either step
                // throws, the toast is shown and no "updatePrj" event is posted.
                val name = tableModel.createNewProject(iContext, mDevice, mProject)
                formatData().await() // 等待格式化完成
                SceneDataExt.clear(mDevice)
                LiveEventBus.get<String>("updatePrj").post(name)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.wifi_project_new_error)
            } finally {
                dismissLoading()
            }
        }
    }

    private fun formatData() = async { // 数据格式化清空
        suspendCoroutine<Boolean> { callback ->
            getViewModel().writeFormat(false, callback.formatSuccess(), callback.formatFailure())
        }
    }

    /**
     * 将节目列表上传到设备
     */
    fun saveProgram(list: List<SceneData>) {
        lifecycleScope.launch {
            showLoading()
            val header = tableModel.generateHeader()
            val body = tableModel.generateBody(list)
            // The body length becomes four bytes that are copied into the header at offsets 0x41
            // to 0x44. readProgram reads the same field to learn how much to fetch.
            val size = body.size.to4Bytes().toList()

            // 更新序列的长度数据
            for (index in 0 until 4) {
                header[0x41 + index] = size[index]
            }

            try {
                val channel = getViewModel().startUploading()
                var type = TwoWCommand.ISSUE
                // Position -1 means the header has not been acknowledged yet; each acknowledgement
                // returns the next type and position.
                var position = -1

                // The body is sent in blocks of at most 1024 bytes, indexed by the position the
                // device acknowledges.
                val packet = body.chunked(1024)
                // The loop ends as soon as an acknowledgement carries a type other than ISSUE.
                while (type == TwoWCommand.ISSUE) {
                    when (position) {
                        -1 -> { // 先发送头数据，等待后进行循环
                            getViewModel().uploadHeader(header)
                        }
                        else -> {
                            getViewModel().uploadPacket(packet[position])
                        }
                    }

                    // 等待设备应答
                    withTimeout(5000) {
                        val pair = awaitUploadAck(channel, type, position)
                        type = pair.first
                        position = pair.second
                    }
                }

                channel.close()
                delay(300)

                // The exact bytes just sent are parsed back into a scene, so the local copy
                // matches what the device holds.
                val scene = (header + body).map { it.toIntU() }.toIntArray().parseScene(mDevice)
                val item = SceneDataExt.findScene(mDevice, "节目", 1) // 保存成功后更新原有的数据
                // With no stored program, the new one is marked to play; otherwise it takes over
                // the stored id and play flag, so the insert replaces that record.
                if (item == null) { scene.play = true }
                else {// 更新原有的数据信息内容
                    scene.id = item.id
                    scene.play = item.play
                }
                SceneDataExt.insert(scene)
                // Asks the device to reload its data only after the local record is saved.
                reload().await()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_respone_failed)
            } finally {
                dismissLoading()
            }
        }
    }

    private fun reload() = async {
        suspendCoroutine<Boolean> { callback ->
            getViewModel().writeReload(callback.reloadSuccess(), callback.reloadFailure())
        }
    }

    /**
     * 逐包读取设备数据。
     */
    private suspend fun readProgram() {
        withContext(Dispatchers.IO) {
            try {
                var buffer = intArrayOf()
                val header = readHead().await()
                buffer += header
                delay(50)

                // Reads the body length that saveProgram writes into header offsets 0x41 to 0x44.
                val length = header.copySize(0x41, 4).toInt()
                val packages = length.chunked(1024)

                val channel = getViewModel().startRequesting()

                var type = TwoWCommand.PACKAGE
                var position = 0

                // 逐包获取数据
                while (type == TwoWCommand.PACKAGE && position < packages.size) {
                    val size = packages[position]

                    // 获取偏移位置，发送数据包
                    val offset = position * 1024
                    getViewModel().readPacket(offset, size)

                    // 等待数据返回
                    withTimeout(5000) {
                        // awaitPacket returns the next type, the next position and the buffer with
                        // the received data appended, so the buffer is reassigned each round.
                        val triple = awaitPacket(channel, type, position, buffer)
                        type = triple.first
                        position = triple.second
                        buffer = triple.third
                    }
                }

                channel.close()

                SceneDataExt.updateItem(mDevice, "节目", 1) { data ->
                    val scene = buffer.parseScene(mDevice)
                    // Reuses the id of the stored program record so put overwrites it instead of
                    // adding a second one.
                    if (data != null) scene.id = data.id
                    put(scene)
                }
            } catch (e: Exception) {
                // Errors are only printed, so getHomeData still dismisses its loading state
                // normally.
                e.printStackTrace()
            }
        }
    }

    private fun readHead() = async { // 读取播放文件信息
        suspendCoroutine<IntArray> { callback ->
            getViewModel().readHeader(null, callback.readHeadSuccess(), callback.readHeadFailure())
        }
    }

    private fun readScene() = async {
        suspendCoroutine<Boolean> { callback ->
            getViewModel().readScene(callback.readSceneSuccess(this@TableW2Activity), callback.readSceneFailure())
        }
    }

    suspend fun processSyncData(data: Array<RGBW>) {
        // Requires both the layout and the config to be loaded; if either is null, the !! throws
        // before any packet is sent.
        val pair = tableModel.generateSync(data, mLayoutData!!, mConfig!!)
        for (item in pair) { // 将编码成功的数据分包发送
            val id = item.first
            val list = item.second
            if (list.isNotEmpty()) {
                // Each element's bytes go out in 1024-byte blocks. Each frame holds the element id
                // byte, a two-byte offset, a two-byte length and the data, so a third block
                // carries offset 2048.
                for ((index, body) in list.chunked(1024).withIndex()) {
                    val bytes = arrayListOf<Byte>()
                    bytes.add(id.toByte()) // 添加元素标识
                    bytes.addAll(to2Bytes(index * 1024).toList()) // 当前包的偏移位置
                    bytes.addAll(to2Bytes(body.size).toList()) // 当前包的数据长度
                    bytes.addAll(body)
                    val buffer = bytes.toByteArray()
                    val packet = createUdpFrame(TwoWCommand.SYNC_DATA, *buffer)
                    getViewModel().sendNoRespone(packet)
                }
            }
        }

        // After all elements are sent, a payload-less SYNC_UPDATE frame is sent; neither this nor
        // the data frames wait for a reply.
        val packet = createUdpFrame(TwoWCommand.SYNC_UPDATE)
        getViewModel().sendNoRespone(packet)
    }

    /**
     * A plain function form of the Int extension, used when building the sync frame fields.
     */
    private fun to2Bytes(value: Int) = value.to2Bytes()

    private var mSyncJob: Job? = null // 本地同步任务正在执行
    var mSyncIndex = 0 // 当前正在运行到第几个元素了
    /**
     * Stops the queue and any earlier change job before starting a new one, so only one change job
     * runs at a time.
     */
    fun changeSync(index: Int) {
        stopSyncTask() // 切换/修改动效类型，停止本地发送队列任务

        mSyncJob?.cancel()
        mSyncJob = lifecycleScope.launch {
            runChangeSync(index, this)
        }
    }

    fun startSyncTask(frame: Long): Long {
        // Hands processSyncData to the queue as its sender and returns the frame value unchanged.
        queueModel.startSyncTask(frame, ::processSyncData)
        return frame
    }

    fun stopSyncTask() {
        // Cancels the local change job before stopping the queue's own task.
        mSyncJob?.cancel()
        queueModel.stopSyncTask()
    }

}
