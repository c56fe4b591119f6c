/*
 * Edits a saved lamp program for one device, saves it by uploading it to the device, and can
 * delete it. The program is a list of effects, each with a loop count. initListener looks up the
 * stored SceneData by device and title and fills the adapter proxy from its JSON config. Saving
 * builds a fixed binary payload and sends a header first. It then streams the payload in 1024-byte
 * chunks, stepping through them by the offsets the device replies with, and finally rewrites the
 * stored config and closes the screen. mData is shared by save and delete, and both do nothing
 * when no scene was found.
 */
package com.evtenor.lamp_control.ui.effect

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LIST_COLOR
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivityProgramEditBinding
import com.evtenor.lamp_control.databinding.ItemProgramEditBinding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.ProgramEdit
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.UdpViewModel
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.listener.attachToTouch
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * @Description 编辑方案
 */
class ProgramEditActivity : BaseVBActivity<ActivityProgramEditBinding>(R.layout.activity_program_edit) {

    /**
     * Intent extras used only as lookup keys for the stored scene and for row data.
     */
    private val mDevice by extraString("device")
    private val mTitle by extraString("name")
    /**
     * Stays null unless findScene matched, and every use goes through ?. so it is then skipped.
     */
    private var mData: SceneData? = null
    private val mProxy = AdapterProxy<BaseAdapter<*, ItemProgramEditBinding>, ProgramEdit>()

    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    override fun initData() {
        initTitle(getString(R.string.wifi_program_edit), getString(R.string.wifi_program_del), true)
        // throttleFirst drops further taps for one second after each accepted tap.
        tvRight?.clicks()?.throttleFirst(1000, TimeUnit.MILLISECONDS)?.subscribe({
            mData?.apply {
                if (play) return@subscribe showLongToast(R.string.wifi_program_del_play)
                showHintDialog(hint = getString(R.string.wifi_program_del_hint)) {
                    // The local record is removed and the screen closed only inside the success
                    // callback, so a failed delete keeps the scene.
                    getViewModel().writeDelete(1, title) {
                        SceneDataExt.remove(this)
                        finishView()
                    }
                }
            }
        }, { it.printStackTrace() })
    }

    override fun initListener() {
        initLayout()
        //查询方案是否存在
        SceneDataExt.findScene(mDevice, mTitle, 1)?.also { data ->
            mData = data
            val type = object : TypeToken<List<ProgramEdit>>() {}
            // The cast relies on Gson returning an ArrayList for a List type.
            val list = Gson().fromJson<List<ProgramEdit>>(data.config, type.type) as ArrayList<ProgramEdit>
            mProxy.clear()
            mProxy.addAll(list)
            mProxy.notifyDataSetChanged()
        }
        mBinding.gramSave.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({ mData?.apply { saveProgram(this) } }, { it.printStackTrace() })
    }

    private fun initLayout() {
        mBinding.listLayout.apply {
            swipeRefresh.isEnabled = false
            recycleList.apply {
                loadLinear()
                addItemDecoration(DividerLRDecoration(bottom = 0f))
                mProxy.adapter = BaseAdapter(mProxy.list, { ItemProgramEditBinding.inflate(layoutInflater, it, false) }) { holder, bean, position ->
                    holder.binding.apply {
                        gramName.text = bean.name
                        // Shows a one-based, two-digit index: position 0 gives "01" and position 9
                        // gives "10".
                        gramIndex.text = "${position.toInt().plus(1)}".padStart(2, '0')
                        // Colors repeat every ten rows because the index wraps modulo 10.
                        gramIndex.setBackgroundColor(LIST_COLOR[position.toInt() % 10])
                        bean.getScene(mDevice, 0)?.run {
                            val list = Gson().fromJson<List<PortData>>(ports, object : TypeToken<List<PortData>>() {}.type) as ArrayList<PortData>
                            // Lists each port's pixel count, so ports of 8x4 and 16x2 show "32 |
                            // 32".
                            gramCount.text = list.map { it.pWidth.times(it.pHeight) }.joinToString(" | ")
                        }
                        gramAmount.setCurrentValue(bean.num)
                        // Writes the edited count back into the bean, which is what saveProgram
                        // and the saved JSON later read.
                        gramAmount.onNumberChangeListener { onChanged { num -> bean.num = num.toInt() } }
                    }
                }
                attachToTouch(mProxy.adapter, swipeEnabled = false)
                adapter = mProxy.adapter
            }
        }
    }

    //保存方案
    private fun saveProgram(data: SceneData) {
        // Tied to the activity lifecycle, so the upload is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            showLoading()
            //方案名称
            val list = mutableListOf<Byte>().apply { addAll("PROGRAM".encodeFixedUtf8(16).toList()) }
            //渐变数量
            list.add(mProxy.size.toByte())
            //灯效名称、循环次数
            for (i in 0 until 10) {
                // Always writes ten slots of 66 bytes: index, count and a 64-byte name. The
                // payload is therefore 16 + 1 + 660 = 677 bytes, and any items past the tenth are
                // not sent.
                if (i < mProxy.size) {
                    val edit = mProxy[i]
                    list.add(i.plus(1).toByte())
                    // toByte keeps only the low 8 bits of the count.
                    list.add(edit.num.toByte())
                    list.addAll(edit.name.plus(".led").encodeFixedUtf8(64).toList())
                } else list.addAll(ByteArray(66).toList())
            }
            // The header holds the title with ".led", then the index byte 1, then the payload
            // length as 4 bytes (677).
            val head = mutableListOf<Byte>().apply { addAll("${data.title}.led".encodeFixedUtf8().toList()) }
            //保存，索引
            head.add(1)
            //长度
            head.addAll(list.size.to4Bytes().toList())
            try {
                //发送开始下载passback，索引，长度
                uploadHead(head).await().let { if (it != TwoWCommand.ISSUE) throw IOException("Failed to issue request: $it.") }
                delay(100L)
                // The upload channel comes from the same view model instance, cast to
                // UdpViewModel.
                val channel = (getViewModel() as UdpViewModel).startUploading()
                list.chunked(1024).also { chunkList ->
                    var cmd = TwoWCommand.ISSUE
                    var index = 0
                    // Repeats while the device answers ISSUE, and its offset selects the next
                    // chunk, so offset 0 gives chunk 0. Any other reply ends the loop.
                    while (cmd == TwoWCommand.ISSUE) {
                        getViewModel().uploadPacket(chunkList[index])
                        // A missing reply throws a timeout exception after 5 s, which the catch
                        // below handles like any other failure.
                        withTimeout(5000L) {
                            val it = channel.receive()
                            cmd = it.cmd
                            if (cmd == TwoWCommand.ISSUE) index = it.offset.div(1024)
                        }
                    }
                }
                channel.close()
                //保存结果
                JSONArray().apply {
                    // Stores ids as one-based, together with num and name, the fields initListener
                    // reads back into ProgramEdit.
                    mProxy.list.forEachIndexed { index, program ->
                        put(JSONObject().apply {
                            put("id", index.plus(1))
                            put("num", program.num)
                            put("name", program.name)
                        })
                    }
                    data.config = toString()
                    SceneDataExt.insert(data)
                    finishView()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Covers a rejected header, a failed request and a timeout, while finally always
                // hides the loading view.
                showToast(R.string.ble_respone_failed)
            } finally {
                dismissLoading()
            }
        }
    }

    /**
     * Turns the callback-based writeHeader into a Deferred. Success resumes with the returned
     * command, and the failure callback resumes with an IOException that await rethrows into
     * saveProgram's catch.
     */
    private fun uploadHead(head: MutableList<Byte>) = async {
        suspendCoroutine { continuation ->
            getViewModel().writeHeader(head, { cmd, _, _ -> continuation.resume(cmd) }, { continuation.resumeWithException(IOException("request failed.")) })
        }
    }

}
