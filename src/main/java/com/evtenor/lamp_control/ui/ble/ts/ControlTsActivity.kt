/*
 * Shows and edits the settings of one or more connected BLE lamps: their on/off/auto mode,
 * countdown settings and timed schedule groups. initListener turns the comma-separated adress
 * extra into connected devices. initData then sets each device's clock and either queries a single
 * device or, for several devices, installs defaults and builds the tabs. The write methods send
 * frames built by createFrame through the shared BluetoothViewModel. Reads use command 0x00 with a
 * payload that names the record; these are the same codes as write commands 0x01, 0x02, 0x05, 0x06
 * and 0x07. mModeState and mDownState hold the mode and countdown type, and their observers redraw
 * the matching views.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlTsBinding
import com.evtenor.lamp_control.model.TimeData
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.toSeconds
import com.evtenor.lamp_control.viewmodel.TimeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.extend.requestForResult
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common.listener.setTabBold
import com.zenmevel.common.listener.setTabNormal
import com.zenmevel.common.view.FullyLinearLayoutManager
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import com.zenmevel.slimadapter.SlimAdapter
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * mAdressList is lateinit and is assigned in initListener. initData, deviceName, finish and every
 * write method read it, so initListener must have run first or Kotlin throws
 * UninitializedPropertyAccessException.
 */
class ControlTsActivity : BaseVBActivity<ActivityControlTsBinding>(R.layout.activity_control_ts) {

    lateinit var mLaunchResult: ActivityResultLauncher<Intent>

    /**
     * The BluetoothViewModel comes from the store of ShareViewModelStoreOwner, not from this
     * activity. Every call here therefore resolves to the one instance held by that store, shared
     * with any code using the same owner.
     */
    override fun getViewModel(): BluetoothViewModel {
        val provider = ViewModelProvider(
            ShareViewModelStoreOwner.viewModelStoreOwner
        )
        return provider[BluetoothViewModel::class.java]
    }

    /**
     * TimeViewModel, by contrast, is scoped to this activity's own store.
     */
    override fun getViewModelList(): List<TimeViewModel> =
        mutableListOf(ViewModelProvider(this)[TimeViewModel::class.java])

    /**
     * Raw adress extra, which may hold several device addresses separated by commas.
     */
    lateinit var mAdress: String

    /**
     * Its size picks the single-device path (read queries, name, memo) or the multi-device path,
     * where most writes loop over every entry.
     */
    lateinit var mAdressList: List<BleDevice>

    private var mLaunchPerssion: ActivityResultLauncher<Intent>? = null

    /**
     * Tab selected when initTablayout adds the tabs: 0 is the schedule group list, 1 is the
     * countdown page.
     */
    var mTabTrans = 0

    /**
     * Countdown variant read when tab 1 is selected: 2 reads record 0x06, 3 reads 0x07, and any
     * other value reads nothing.
     */
    var mTypeTrans = 0

    /**
     * Backs ctrlList. writeTimeGroup sends its entries in list order, and the TimeActivity result
     * either replaces or appends entries.
     */
    val mProxy = AdapterProxy<SlimAdapter, TimeData>()

    override fun initData() {
        initTitle(getString(R.string.ctrl_title))

        initEvent()
        initLayout()

        deviceName()

        // initEvent has already launched the flow collectors by now. The 200 ms pause runs before
        // the first frame is written.
        lifecycleScope.launch {
            delay(200)
            // The clock frame goes to every connected device, whatever their number.
            writeRTC()

            // One device: read records 0x01 and 0x02, the codes writeState and writeType also use.
            // Several devices: nothing is read back, so fixed values are installed and the tabs
            // are built here (mode 0, countdown type 1, first tab, variant 3).
            if (mAdressList.size == 1) {
                readQuery(listOf<Byte>(0x01))
                readQuery(listOf<Byte>(0x02))
            } else {
                mModeState.value = 0
                mDownState.value = 1
                mTabTrans = 0
                mTypeTrans = 3
                initTablayout()
            }
        }

        // TimeActivity result. Editing a row passes its index, so the returned TimeData replaces
        // that slot. The add button passes no index, so extraInt falls back to -1 and the entry is
        // appended. A non-OK result or a missing parcelable leaves the list as it was.
        mLaunchResult = requestForResult { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val index = data.extraInt("index", -1)
                    // From API 33 the typed getParcelable overload is used; older releases use the
                    // untyped form.
                    val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.extras?.getParcelable("data", TimeData::class.java)
                    } else {
                        data.extras?.getParcelable<TimeData>("data")
                    }
                    model?.let {
                        if (index > -1) {
                            mProxy.set(index, it)
                        } else {
                            mProxy.add(it)
                        }
                        // A full refresh redraws every row, including its position-based label.
                        mProxy.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initListener() {
        // Assigned only here, so later connection changes do not update mAdressList while the
        // screen is open.
        mAdress = extraString("adress").value
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))

        // 备注
        mBinding.ctrlMemoLl.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(MemoClickConsumer(mBinding.ctrlMemoLl, this, mBinding), ControlTsInitListenerOneClick2)

        // 重置
        mBinding.ctrlReset.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsInitListenerOneClick3<Unit>(mBinding.ctrlReset, this), ControlTsInitListenerOneClick4)

        // 修改
        mBinding.ctrlModify.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsInitListenerOneClick5<Unit>(mBinding.ctrlModify, this), ControlTsInitListenerOneClick6)

        // 开启
        mBinding.ctrlOnLl.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsActivityModeOneConsumer(mBinding.ctrlOnLl, this), ErrorPrinterA)

        // 关闭
        mBinding.ctrlOffLl.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsActivityModeZeroConsumer(mBinding.ctrlOffLl, this), ErrorPrinterB)

        // 自动
        mBinding.ctrlAutoLl.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ModeStateConsumer(mBinding.ctrlAutoLl, this), ControlTsActivityErrorConsumer)

        // 定时类型
        mBinding.ctrlDtypeLl.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe({
                // Every button on this screen passes at most one tap per second through
                // throttleFirst. Dialog positions 0 to 3 become countdown types 1 to 4, the values
                // updateDownState handles.
                AlertDialog.Builder(this)
                    .setItems(
                        arrayOf(
                            getString(R.string.time_down_open),
                            getString(R.string.time_down_close),
                            getString(R.string.time_down_oc),
                            getString(R.string.time_down_co)
                        )
                    ) { _, which ->
                        mDownState.value = which + 1
                    }
                    .show()
            }, { })

        // 倒计时时长
        mBinding.ctrlDown1Ll.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsInitListenerOneClick15<Unit>(mBinding.ctrlDown1Ll, mBinding, this), ControlTsInitListenerOneClick16)

        // 倒计时时长
        mBinding.ctrlDown2Ll.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsInitListenerOneClick17<Unit>(mBinding.ctrlDown2Ll, mBinding, this), ControlTsInitListenerOneClick18)

        // 发送
        mBinding.ctrlSend.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsInitListenerOneClick19<Unit>(mBinding.ctrlSend, this), ControlTsInitListenerOneClick20)

        // 添加
        mBinding.ctrlAdd.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe({
                // Launched without extras, so the result handler appends the returned group.
                mLaunchResult.launch(Intent(this, TimeActivity::class.java))
            }, { })

        // 发送
        mBinding.ctrlDown.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ControlTsInitListenerOneClick23<Unit>(mBinding.ctrlDown, mBinding, this), ControlTsInitListenerOneClick24)

        // 模式状态改变
        mModeState.observe(this) {
            // LiveData delivers the latest value once the activity is started, and again on each
            // change. updateState ignores values other than 0, 1 and 2.
            updateState()
        }

        // 倒计时状态改变
        mDownState.observe(this) {
            // Every type change also clears both duration fields, so a duration typed under the
            // old type is not sent with a new meaning.
            updateDownState()
        }
    }

    /**
     * 事件回调
     */
    private fun initEvent() {
        // 写入状态, 通知解码, 解码结果 (ControlTsDeviceParseCollector)
        val state = Lifecycle.State.STARTED
        // Each collector runs only while the activity is at least STARTED and restarts when it
        // returns to that state.
        lifecycleScope.launch { repeatStatusFlow(lifecycleOwner, state, getViewModel().writeSharedFlow) }
        lifecycleScope.launch { repeatNotifyFlow(lifecycleOwner, state, getViewModel().nofitySharedFlow) }
        lifecycleScope.launch { repeatParseFlow(lifecycleOwner, state) }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Re-reads the name and stored memo each time the activity reaches STARTED, so a
                // memo stored while the screen was stopped shows on return.
                deviceName()
            }
        }
    }

    /**
     * 界面布局处理
     */
    private fun initLayout() {
        mBinding.ctrlList.run {
            isNestedScrollingEnabled = false
            layoutManager = FullyLinearLayoutManager(iContext)
            addItemDecoration(SpaceTBDecoration(0f))

            // Row label is time_tab1 plus the 1-based position; for example, index 0 gets suffix
            // 1.
            mProxy.adapter = SlimAdapter.creator()
                .register<TimeData>(R.layout.item_time_group) { jector, bean, index ->
                    jector.text(R.id.group_index, getString(R.string.time_tab1) + (index + 1))
                    jector.text(R.id.group_time1, bean.openTime)
                    jector.text(R.id.group_time2, bean.closeTime)
                    jector.text(R.id.group_week1, bean.openWeek)
                    jector.text(R.id.group_week2, bean.closeWeek)

                    jector.clicked(R.id.group_del) {
                        // After removal, rows from index onward are rebound so their labels and
                        // the index captured in their click handlers match the new positions. For
                        // example, deleting row 1 of 4 leaves size 3 and rebinds positions 1 and
                        // 2.
                        mProxy.removeAt(index)
                        notifyItemRemoved(index)
                        notifyItemRangeChanged(index, mProxy.size - index)
                    }

                    // Opens TimeActivity with this row's index and data, so the result replaces
                    // the same slot.
                    jector.clicked {
                        Intent(this@ControlTsActivity, TimeActivity::class.java).apply {
                            putExtra("index", index)
                            putExtra("data", bean)
                        }.let { mLaunchResult.launch(it) }
                    }
                }
                .attachTo(this)
                .setDataList(mProxy.list)
        }
    }

    /**
     * 初始化TabLayout
     */
    fun initTablayout() {
        mBinding.ctrlTab.apply {
            // The listener is installed before addTab, so selecting the initial tab in addTab also
            // runs it and triggers the first query for that page.
            onTabSelectedListener {
                onTabSelected {
                    it?.let {
                        mBinding.ctrlTab.setTabBold(it.position)
                        // 页面切换
                        val check = it.position
                        // Tab 0 shows the schedule list and its bottom bar; tab 1 shows the
                        // countdown inputs and their send button.
                        mBinding.ctrlList.isVisible = check == 0
                        mBinding.ctrlBottomLeft.isVisible = check == 0
                        mBinding.ctrlDownLl.isVisible = check == 1
                        mBinding.ctrlDown.isVisible = check == 1

                        // Tab 1 reads 0x06 for mTypeTrans 2 or 0x07 for 3. readQuery itself does
                        // nothing unless exactly one device is connected.
                        when (it.position) {
                            // 分时定时
                            0 -> {
                                // Groups are read only while the list is empty, so switching back
                                // to this tab does not reload over local edits.
                                if (mProxy.list.isEmpty()) readQuery(listOf<Byte>(0x05, 0x00))
                            }
                            // 倒计时
                            1 -> when (mTypeTrans) {
                                // 阶梯
                                2 -> readQuery(listOf<Byte>(0x06))

                                // 计时器
                                3 -> readQuery(listOf<Byte>(0x07))
                            }
                        }
                    }
                }
                onTabUnselected { it?.let { mBinding.ctrlTab.setTabNormal(it.position) } }
            }

            // The boolean selects the tab matching mTabTrans; with any value other than 0 or 1,
            // neither tab is selected here.
            addTab(newTab().setText(R.string.time_tab1), mTabTrans == 0)
            addTab(newTab().setText(R.string.time_tab2), mTabTrans == 1)
        }
    }

    /**
     * After the screen finishes, every device in the list is disconnected through BleManager.
     */
    override fun finish() {
        super.finish()

        mAdressList.forEach {
            BleManager.get().disConnect(it)
        }
    }

    /**
     * 设备名
     */
    private fun deviceName() {
        // Name and memo are set only for a single device; with several, these views are not set by
        // this method.
        if (mAdressList.isNotEmpty()) {
            if (mAdressList.size == 1) {
                mBinding.ctrlName.text = mAdressList.single().deviceName ?: ""

                // Memo is looked up by device address. If no record exists, mPassword, mMemo and
                // ctrlMemo are left unchanged. A stored but empty memo shows home_nomemo.
                val memo = DeviceMemoExt.queryById(mAdressList.single().deviceAddress)
                memo?.let {
                    mPassword = it.inputPwd
                    mMemo = it.inputMemo
                    mBinding.ctrlMemo.text = it.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
                }
            }
        }
    }

    /**
     * 密码
     */
    var mPassword = ""

    /**
     * 别名
     */
    var mMemo = ""

    /**
     * 模式状态
     */
    val mModeState = MutableLiveData<Int>()

    /**
     * Modes 0 and 1 both show the manual label and differ only in the highlighted button: 0
     * highlights off, 1 highlights on. Mode 2 shows the auto label in orange and highlights auto.
     */
    private fun updateState() {
        when (mModeState.value) {
            0 -> {
                mBinding.ctrlType.text = getString(R.string.time_mode_hand)
                mBinding.ctrlType.setTextColor(ResConst.accent)
                mBinding.ctrlOnImg.setImageResource(R.drawable.ic_time_on)
                mBinding.ctrlOn.setTextColor(ResConst.black)
                mBinding.ctrlOffImg.setImageResource(R.mipmap.icon_time_off)
                mBinding.ctrlOff.setTextColor(ResConst.accent)
                mBinding.ctrlAutoImg.setImageResource(R.drawable.ic_time_auto)
                mBinding.ctrlAuto.setTextColor(ResConst.black)
            }

            1 -> {
                mBinding.ctrlType.text = getString(R.string.time_mode_hand)
                mBinding.ctrlType.setTextColor(ResConst.accent)
                mBinding.ctrlOnImg.setImageResource(R.mipmap.icon_time_on)
                mBinding.ctrlOn.setTextColor(ResConst.accent)
                mBinding.ctrlOffImg.setImageResource(R.drawable.ic_time_off)
                mBinding.ctrlOff.setTextColor(ResConst.black)
                mBinding.ctrlAutoImg.setImageResource(R.drawable.ic_time_auto)
                mBinding.ctrlAuto.setTextColor(ResConst.black)
            }

            2 -> {
                mBinding.ctrlType.text = getString(R.string.time_mode_auto)
                mBinding.ctrlType.setTextColor(ResConst.orange)
                mBinding.ctrlOnImg.setImageResource(R.drawable.ic_time_on)
                mBinding.ctrlOn.setTextColor(ResConst.black)
                mBinding.ctrlOffImg.setImageResource(R.drawable.ic_time_off)
                mBinding.ctrlOff.setTextColor(ResConst.black)
                mBinding.ctrlAutoImg.setImageResource(R.mipmap.icon_time_auto)
                mBinding.ctrlAuto.setTextColor(ResConst.accent)
            }
        }
    }

    /**
     * 倒计时状态
     */
    val mDownState = MutableLiveData<Int>()

    /**
     * Types 1 and 2 use one duration and hide the second field. Types 3 and 4 show both fields,
     * with hints open-then-close for 3 and close-then-open for 4. writeCycle relies on this field
     * order.
     */
    private fun updateDownState() {
        when (mDownState.value) {
            1 -> {
                mBinding.ctrlDtype.text = getString(R.string.time_down_open)
                mBinding.ctrlDown1Hint.text = getString(R.string.time_down_open)
                mBinding.ctrlDown2Ll.isVisible = false
                mBinding.ctrlDown1.text = ""
                mBinding.ctrlDown2.text = ""
            }

            2 -> {
                mBinding.ctrlDtype.text = getString(R.string.time_down_close)
                mBinding.ctrlDown1Hint.text = getString(R.string.time_down_close)
                mBinding.ctrlDown2Ll.isVisible = false
                mBinding.ctrlDown1.text = ""
                mBinding.ctrlDown2.text = ""
            }

            3 -> {
                mBinding.ctrlDtype.text = getString(R.string.time_down_oc)
                mBinding.ctrlDown1Hint.text = getString(R.string.time_down_open)
                mBinding.ctrlDown2Hint.text = getString(R.string.time_down_close)
                mBinding.ctrlDown2Ll.isVisible = true
                mBinding.ctrlDown1.text = ""
                mBinding.ctrlDown2.text = ""
            }

            4 -> {
                mBinding.ctrlDtype.text = getString(R.string.time_down_co)
                mBinding.ctrlDown1Hint.text = getString(R.string.time_down_close)
                mBinding.ctrlDown2Hint.text = getString(R.string.time_down_open)
                mBinding.ctrlDown2Ll.isVisible = true
                mBinding.ctrlDown1.text = ""
                mBinding.ctrlDown2.text = ""
            }
        }
    }

    /**
     * 读取
     */
    fun readQuery(type: List<Byte>) {
        // Sent only when exactly one device is connected. The payload after command 0x00 names the
        // record, for example 0x05, 0x00 for the schedule groups.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            getViewModel().writeData(
                device = mAdressList.single(),
                bundle = mAdressList.single().tag,
                frame = createFrame(0x00, type)
            )
        }
    }

    /**
     * 重置
     */
    fun writeReset() {
        // Reset and password change go only to the first device and throw NoSuchElementException
        // on an empty list. After the reset frame, the screen closes one second later.
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            getViewModel().writeData(device = mAdressList.first(), bundle = mAdressList.first().tag, frame = createFrame(0x20))
            delay(1000)
            finishView()
        }
    }

    /**
     * 修改密码
     */
    fun modifyPassword(pwd: String) {
        // mPassword changes before the write is sent, whatever the device answers.
        mPassword = pwd

        showLoading(R.string.ble_write_start)
        // Each character is parsed as a decimal number, so "1234" becomes bytes 1, 2, 3, 4. A
        // non-digit character throws NumberFormatException.
        getViewModel().writeData(device = mAdressList.first(), bundle = mAdressList.first().tag, frame = createFrame(0x22, pwd.chunked(1).map { it.toByte() }))
    }

    /**
     * 主动校准时钟
     */
    private fun writeRTC() {
        lifecycleScope.launch {
            val cal = Calendar.getInstance()
            // Year goes out as two bytes from to2Bytes; the other fields are all below 256 and are
            // sent as one byte each.
            val year = cal.get(Calendar.YEAR).to2Bytes()
            // Calendar months are 0-based, so adding one gives 1 to 12.
            val month = cal.get(Calendar.MONTH) + 1
            val day = cal.get(Calendar.DAY_OF_MONTH)
            val hour = cal.get(Calendar.HOUR_OF_DAY)
            val minute = cal.get(Calendar.MINUTE)
            val second = cal.get(Calendar.SECOND)
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting one and turning Sunday's 0
            // into 7 gives Monday=1 through Sunday=7; for example, Saturday 7 becomes 6.
            var week = cal.get(Calendar.DAY_OF_WEEK) - 1
            if (week == 0) week = 7

            mAdressList.forEach {
                getViewModel().writeData(
                    device = it,
                    bundle = it.tag,
                    frame = createFrame(
                        0x03,
                        listOf(
                            year[0],
                            year[1],
                            month.toByte(),
                            day.toByte(),
                            hour.toByte(),
                            minute.toByte(),
                            second.toByte(),
                            week.toByte()
                        )
                    )
                )
            }
        }
    }

    /**
     * 开关控制
     */
    fun writeState(value: Byte) {
        // Loading is shown once, then the same 0x01 frame with the given value goes to every
        // device.
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(device = it, bundle = it.tag, frame = createFrame(0x01, listOf(value)))
            }
        }
    }

    /**
     * 选择类型
     */
    fun writeType(value: Byte) {
        // Same broadcast pattern as writeState, using command 0x02.
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(device = it, bundle = it.tag, frame = createFrame(0x02, listOf(value)))
            }
        }
    }

    /**
     * 参数下发 - 分时定时
     */
    fun writeTimeGroup() {
        // Sends one 0x05 frame per group per device. Payload: group count, group number, open time
        // bytes, open week byte, open trailing byte, then the same three parts for close.
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)

            mAdressList.forEach {
                mProxy.list.forEachIndexed { i, bean ->
                    val value = arrayListOf<Byte>()

                    // Every frame repeats the total; for example, the second of three groups
                    // starts with 3, then 2.
                    value += mProxy.size.toByte()
                    value += (i + 1).toByte()

                    // openType 0 sends the time array and a trailing 0. Any other type sends four
                    // zero bytes in the time slot and moves the first openTimeArr entry into the
                    // trailing byte.
                    if (bean.openType == 0) {
                        value += bean.openTimeArr.map { time -> time.toByte() }
                    } else {
                        value += arrayListOf<Byte>(0x00, 0x00, 0x00, 0x00)
                    }

                    value += bean.openWeekArr.toByte()
                    value += if (bean.openType == 0) 0x00.toByte() else bean.openTimeArr[0].toByte()

                    // The close half follows the same rule, based on closeType.
                    if (bean.closeType == 0) {
                        value += bean.closeTimeArr.map { time -> time.toByte() }
                    } else {
                        value += arrayListOf<Byte>(0x00, 0x00, 0x00, 0x00)
                    }

                    value += bean.closeWeekArr.toByte()
                    value += if (bean.closeType == 0) 0x00.toByte() else bean.closeTimeArr[0].toByte()

                    getViewModel().writeData(device = it, bundle = it.tag, frame = createFrame(0x05, value))
                }
            }
        }
    }

    /**
     * 参数下发 - 倒计时阶梯
     */
    fun writeCycle() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)


            // Both durations are converted once with toSeconds and to4Bytes, so every device
            // receives identical bytes.
            val down1 = mBinding.ctrlDown1.text.toString().orEmpty().toSeconds().to4Bytes()
            val down2 = mBinding.ctrlDown2.text.toString().orEmpty().toSeconds().to4Bytes()
            mAdressList.forEach {
                // Type 3 sends flag 0x01, then down1 and down2; type 4 sends flag 0x00, then down2
                // and down1. Given the field hints, the open duration always comes before the
                // close duration, and the flag shows which runs first. Types 1 and 2 send nothing
                // here.
                if (mDownState.value == 3) {
                    getViewModel().writeData(device = it, bundle = it.tag, frame = createFrame(0x06, listOf<Byte>(0x01) + down1.toList() + down2.toList()))
                }
                if (mDownState.value == 4) {
                    getViewModel().writeData(device = it, bundle = it.tag, frame = createFrame(0x06, listOf<Byte>(0x00) + down2.toList() + down1.toList()))
                }
            }
        }
    }

    /**
     * 参数下发 - 倒计时计时
     */
    fun writeCount() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)


            val down1 = mBinding.ctrlDown1.text.toString().orEmpty().toSeconds().to4Bytes()
            // The flag is 0x01 for type 1 (time_down_open) and 0x00 for any other type. It is
            // followed by the single duration from ctrlDown1; ctrlDown2 is not sent.
            val value: Byte = if (mDownState.value == 1) 0x01 else 0x00
            mAdressList.forEach {
                getViewModel().writeData(device = it, bundle = it.tag, frame = createFrame(0x07, listOf(value) + down1.toList()))
            }
        }
    }

}
