/*
 * Drives a lamp controller over UDP and feeds the UI with the scenes and layouts stored for it.
 * Each write or read method encodes its argument as a payload and wraps it with createUdpFrame
 * under a TwoWCommand. It pairs that frame with the command whose answer is awaited. sendOperate,
 * readSingle and readMultiple then run the exchange in viewModelScope and report back through
 * callbacks. writeHeader and readHeader await a reply, while uploadHeader, uploadPacket and
 * readPacket send on the IO dispatcher and await nothing.
 */
package com.evtenor.lamp_control.viewmodel.w2

import androidx.lifecycle.viewModelScope
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.other.createUdpFrame
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.extend.copySize
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common.extend.toInt
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.LayoutData_
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.model.SceneData_
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.kotlin.boxFor
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most write methods leave show as true, so they show a loading dialog and a failure toast;
 * writeChip, writeRGBSize, writeRGBAlign, writeParam and writeReload pass false and stay silent.
 * Int arguments go through toByte, which keeps the low 8 bits, so 300 becomes 44. String arguments
 * of writeChip and writeGamma are parsed as decimal by String.toByte, which throws on text outside
 * -128..127 before any coroutine starts, so onFailed is not called. writeMode takes onFailed
 * before onSuccess, so positional lambdas land in the reverse order from the other methods.
 */
class ProgramViewModel : UdpViewModel() {

    /**
     * 读取设备信息
     */
    fun readDevice(onSuccess: (Int, IntArray) -> Unit, onFailed: () -> Unit = {}) {
        // QUERY is both the command sent and the one awaited; the reply's code and elements go
        // straight to onSuccess.
        val frame = TwoWCommand.QUERY to createUdpFrame(TwoWCommand.QUERY)
        readSingle(frame, onSuccess, onFailed)
    }

    /**
     * 读取场景文件列表
     */
    fun readScene(onSuccess: (MutableList<IntArray>) -> Unit, onFailed: () -> Unit = {}) {
        val frame = TwoWCommand.READ_SCENE to createUdpFrame(TwoWCommand.READ_SCENE)
        // readMultiple hands the whole result of sendMultiple to onSuccess as one list.
        readMultiple(frame, onSuccess, onFailed)
    }

    /**
     * 写入布局
     */
    fun writeLayout(data: ByteArray, onSuccess: () -> Unit = {}) =
        sendOperate(TwoWCommand.LAYOUT to createUdpFrame(TwoWCommand.LAYOUT, *data), onSuccess = onSuccess)

    /**
     * 写入备注
     */
    fun writeMemo(value: String, onSuccess: () -> Unit = {}) =
        sendOperate(TwoWCommand.NOTE to createUdpFrame(TwoWCommand.NOTE, *value.encodeFixedUtf8()), onSuccess = onSuccess)

    /**
     * 写入播放速度
     */
    fun writeSpeed(value: Int, onSuccess: () -> Unit = {}) =
        sendOperate(TwoWCommand.SPEED to createUdpFrame(TwoWCommand.SPEED, value.toByte()), onSuccess = onSuccess)

    /**
     * 写入亮度值
     */
    fun writeBright(data: ByteArray, onSuccess: () -> Unit = {}) =
        sendOperate(TwoWCommand.BRIGHT to createUdpFrame(TwoWCommand.BRIGHT, *data), onSuccess = onSuccess)

    /**
     * 写入开关机
     */
    fun writePower(value: Int, onSuccess: () -> Unit = {}) =
        sendOperate(TwoWCommand.POWER to createUdpFrame(TwoWCommand.POWER, value.toByte()), onSuccess = onSuccess)

    /**
     * 写入灯板型号
     */
    fun writeChip(value: String, onSuccess: () -> Unit, onFailed: () -> Unit) =
        sendOperate(TwoWCommand.CHIP to createUdpFrame(TwoWCommand.CHIP, value.toByte()), false, onSuccess, onFailed)

    /**
     * 写入RGB数量
     */
    fun writeRGBSize(value: Int, onSuccess: () -> Unit, onFailed: () -> Unit) =
        sendOperate(TwoWCommand.RGB_TYPE to createUdpFrame(TwoWCommand.RGB_TYPE, value.toByte()), false, onSuccess, onFailed)

    /**
     * 写入RGB排列方式
     */
    fun writeRGBAlign(flag: Int, value: Int, onSuccess: () -> Unit = {}) =
        sendOperate(
            TwoWCommand.RGB_ALIGN to createUdpFrame(TwoWCommand.RGB_ALIGN, flag.toByte(), value.toByte()),
            false,
            onSuccess
        )

    /**
     * 写入RGB参数
     */
    fun writeRGB(
        data: ByteArray,
        show: Boolean,
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) =
        sendOperate(TwoWCommand.RGB_ORDER to createUdpFrame(TwoWCommand.RGB_ORDER, *data), show, onSuccess, onFailed)

    /**
     * 写入白点表
     */
    fun writeWhite(index: ByteArray, value: ByteArray, onSuccess: () -> Unit = {}) =
        sendOperate(TwoWCommand.WHITE to createUdpFrame(TwoWCommand.WHITE, *(index + value)), onSuccess = onSuccess)

    /**
     * 写入伽马值
     */
    fun writeGamma(value: String, onSuccess: () -> Unit = {}) =
        sendOperate(TwoWCommand.GAMMA to createUdpFrame(TwoWCommand.GAMMA, value.toByte()), onSuccess = onSuccess)

    /**
     * 写入参数
     */
    fun writeParam(data: ByteArray, onSuccess: () -> Unit = {}, onFailed: () -> Unit = {}) =
        sendOperate(TwoWCommand.SET_ALL to createUdpFrame(TwoWCommand.SET_ALL, *data), false, onSuccess, onFailed)

    /**
     * 写入重新加载参数
     */
    fun writeReload(onSuccess: () -> Unit = {}, onFailed: () -> Unit = {}) =
        sendOperate(TwoWCommand.RELOAD to createUdpFrame(TwoWCommand.RELOAD), false, onSuccess, onFailed)

    /**
     * 写入播放模式
     */
    fun writeMode(
        value: Int,
        show: Boolean,
        onFailed: () -> Unit = {},
        onSuccess: () -> Unit = {}
    ) = sendOperate(TwoWCommand.MODE to createUdpFrame(TwoWCommand.MODE, value.toByte()), show, onSuccess, onFailed)

    /**
     * 写入删除场景文件
     */
    fun writeDelete(type: Int, title: String, onSuccess: () -> Unit = {}) =
        sendOperate(
            TwoWCommand.DELETE to createUdpFrame(
                TwoWCommand.DELETE,
                *((title + ".led").encodeFixedUtf8().toMutableList()
                    .apply { add(0, type.toByte()) }.toByteArray())
            ),
            onSuccess = onSuccess,
        )

    /**
     * 写入格式化
     */
    fun writeFormat(show: Boolean, onSuccess: () -> Unit = {}, onFailed: () -> Unit = {}) =
        sendOperate(TwoWCommand.FORMAT to createUdpFrame(TwoWCommand.FORMAT), show, onSuccess, onFailed)

    /**
     * 写入绑定
     */
    fun writeBind(code: String, onSuccess: () -> Unit = {}) =
        sendOperate(
            TwoWCommand.BIND_CODE to createUdpFrame(
                TwoWCommand.BIND_CODE,
                *(code.encodeFixedUtf8(6).toMutableList().toByteArray())
            ),
            onSuccess = onSuccess
        )

    /**
     * 写入文件头，准备上传
     */
    fun writeHeader(
        data: MutableList<Byte>,
        onSuccess: (Int, Int, Int) -> Unit,
        onFailed: () -> Unit = {}
    ) {
        // The controller answers the header with 0x2002 (the offset and size of the first packet
        // it wants), which is the register awaited here.
        val frame = TwoWCommand.ISSUE to createUdpFrame(TwoWCommand.HEADER, *data.toByteArray())
        // The first four reply elements and the next four are each combined with toInt and passed
        // after the code; any exception in the exchange goes to onFailed instead.
        readSingle(frame, { code, result ->
            onSuccess(code, result.copySize(0, 4).toInt(), result.copySize(4, 4).toInt())
        }, onFailed)
    }

    /**
     * 上传文件头
     */
    suspend fun uploadHeader(data: List<Byte>) {
        // Runs on the IO dispatcher and waits for no reply; the caller resumes once sendNoRespone
        // returns.
        withContext(Dispatchers.IO) {
            val frame = createUdpFrame(TwoWCommand.HEADER, *data.toByteArray())
            sendNoRespone(frame)
        }
    }

    /**
     * 上传文件数据包
     */
    suspend fun uploadPacket(chunk: List<Byte>) {
        withContext(Dispatchers.IO) {
            // The payload is the chunk length as four bytes followed by the chunk, so a 512-byte
            // chunk gives 516 payload bytes.
            val frame = createUdpFrame(TwoWCommand.PACKAGE, *(chunk.size.to4Bytes() + chunk.toByteArray()))
            sendNoRespone(frame)
        }
    }

    /**
     * 读取文件头
     */
    fun readHeader(
        title: String? = "",
        onSuccess: (Int, IntArray) -> Unit,
        onFailed: () -> Unit = {}
    ) {
        // A null or empty title sends READ_HEADER with no payload; otherwise ".led" is appended,
        // so "show" is sent as the encoded "show.led".
        val frame = TwoWCommand.READ_HEADER to createUdpFrame(
            TwoWCommand.READ_HEADER,
            *(if (title.isNullOrEmpty()) byteArrayOf() else (title + ".led").encodeFixedUtf8())
        )
        readSingle(frame, { code, result -> onSuccess(code, result) }, onFailed)
    }

    /**
     * 读取文件
     */
    suspend fun readPacket(offset: Int, size: Int) {
        withContext(Dispatchers.IO) {
            // The offset and size each take four bytes, so offset 1024 and size 512 give an
            // eight-byte payload; no reply is awaited here.
            val frame = createUdpFrame(
                TwoWCommand.READ_PACKAGE,
                *(offset.to4Bytes() + size.to4Bytes())
            )
            sendNoRespone(frame)
        }
    }

    /**
     * 执行写入操作
     */
    internal fun sendOperate(
        frame: Pair<Int, ByteArray>,
        show: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) = viewModelScope.launch {
        // Loading appears only when show is set, and the finally block dismisses it, so it closes
        // after success, failure and exception alike.
        if (show) showLoading(R.string.ble_write_start)
        try {
            // The reply code is ignored; only the status field below decides the outcome.
            val (_, result) = sendSingle(frame)
            // Elements 2 and 3 give a width, and that many elements from index 4 form the status;
            // with a width of 1, only element 4 is read.
            val start = result.copySize(2, 2).toInt()
            val length = result.copySize(4, start).toInt()
            // A zero status counts as success; any other value calls onFailed and, when show is
            // set, shows the failure toast.
            if (length == 0) onSuccess() else {
                onFailed()
                if (show) showToast(R.string.ble_respone_failed)
            }
        } catch (e: Exception) {
            // Exceptions from sendSingle or from parsing the reply are logged and turned into
            // onFailed; because onSuccess also runs inside the try, an exception it throws
            // triggers onFailed too.
            LogX.e(e.message ?: "")
            onFailed()
            if (show) showToast(R.string.ble_respone_failed)
        } finally {
            if (show) dismissLoading()
        }
    }

    /**
     * 执行单个读取操作
     */
    internal fun readSingle(
        frame: Pair<Int, ByteArray>,
        onSuccess: (Int, IntArray) -> Unit,
        onFailed: () -> Unit = {}
    ) = viewModelScope.launch {
        try {
            val (code, result) = sendSingle(frame)
            // onSuccess runs inside the try, so an exception it throws is logged and also calls
            // onFailed.
            onSuccess(code, result)
        } catch (e: Exception) {
            LogX.e(e.message ?: "")
            onFailed()
        }
    }

    /**
     * 执行多个读取操作
     */
    internal fun readMultiple(
        frame: Pair<Int, ByteArray>,
        onSuccess: (MutableList<IntArray>) -> Unit,
        onFailed: () -> Unit = {}
    ) = viewModelScope.launch {
        try {
            val result = sendMultiple(frame)
            // toMutableList gives the callback its own list to change, and an exception thrown by
            // onSuccess also ends in onFailed.
            onSuccess(result.toMutableList())
        } catch (e: Exception) {
            LogX.e(e.message ?: "")
            onFailed()
        }
    }

    /**
     * 场景文件列表
     */
    fun seceneEvent(device: String): ObjectBoxLiveData<SceneData> {
        val box = ObjectBox.boxStore.boxFor<SceneData>()
        // Matches rows whose device equals the given name exactly, case included, with type 0,
        // newest id first.
        val query = box.query {
            equal(SceneData_.device, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            equal(SceneData_.type, 0L)
            orderDesc(SceneData_.id)
        }
        // ObjectBoxLiveData runs the query while it is observed and emits again whenever the box
        // changes, so the list stays current without a reload.
        return ObjectBoxLiveData(query)
    }

    /**
     * 节目列表
     */
    fun programEvent(device: String): ObjectBoxLiveData<SceneData> {
        val box = ObjectBox.boxStore.boxFor<SceneData>()
        // Same filter as seceneEvent except that type must be 1.
        val query = box.query {
            equal(SceneData_.device, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            equal(SceneData_.type, 1L)
            orderDesc(SceneData_.id)
        }
        return ObjectBoxLiveData(query)
    }

    /**
     * 获取布局
     */
    fun getLayoutEvent(device: String): ObjectBoxLiveData<LayoutData> {
        val box = ObjectBox.boxStore.boxFor<LayoutData>()
        // Only rows with isShow true for this exact device name are returned; no order is set, so
        // the row order is left to ObjectBox.
        val query = box.query {
            equal(LayoutData_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            equal(LayoutData_.isShow, true)
        }
        return ObjectBoxLiveData(query)
    }
}
