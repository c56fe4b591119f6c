/*
 * Lets the user check scenes stored for a device, set a repeat count for each, and save the
 * checked ones as a program. The scene list comes from ProgramViewModel.seceneEvent, and every
 * item is reset to unchecked with count 1. The adapter rows flip each item's play flag and write
 * its count directly. Saving builds a header and body through SceneViewModel and sends the header
 * first, then streams the body in chunks of 1024 entries, where each device reply's offset picks
 * the next chunk. On success it stores a type 1 SceneData and closes the screen.
 */
package com.evtenor.lamp_control.ui.effect

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LIST_COLOR
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.databinding.ActivitySceneListBinding
import com.evtenor.lamp_control.dialog.showSaveDialog
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.view.AmountView
import com.evtenor.lamp_control.viewmodel.SceneViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.slimadapter.SlimAdapter
import net.csdn.roundview.RoundTextView
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class SceneListActivity : BaseVBActivity<ActivitySceneListBinding>(R.layout.activity_scene_list) {

    /**
     * The proxy holds both the adapter and its backing list, and the selection lives only in each
     * SceneData's play flag, so this list is also the record of what is checked.
     */
    private val mProxy = AdapterProxy<SlimAdapter, SceneData>()
    private val mDevice by extraString("device")

    override fun getViewModel(): ProgramViewModel {
        // This view model is taken from the shared wifi store owner, so any screen using that
        // owner gets the same instance, while the SceneViewModel below is scoped to this activity.
        return ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]
    }

    override fun getViewModelList(): MutableList<SceneViewModel> {
        // A new list is built on each call, but ViewModelProvider returns the same SceneViewModel
        // for this activity, so repeated calls in saveProgram reach one instance.
        return mutableListOf(ViewModelProvider(this)[SceneViewModel::class.java])
    }

    override fun initData() {
        initTitle(getString(R.string.wifi_scene_select), getString(R.string.wifi_program_create), true)
        // Throttled click on the title's right button
        tvRight?.let { view ->
            view.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Checked items are collected in display order, and only a selection of 1 to
                    // 10 items reaches the save dialog.
                    val list = ArrayList<SceneData>()
                    for (item in mProxy.list) {
                        if (item.play) list.add(item)
                    }
                    if (list.isEmpty()) showToast(R.string.wifi_program_nocheck)
                    else if (list.size > 10) showToast(R.string.wifi_program_max)
                    else showSaveDialog("", getString(R.string.wifi_program_title), getString(R.string.wifi_program_input), onSure = { input ->
                        var isNameExist = false
                        SceneDataExt.findList(mDevice, 1).forEach {
                            // return@forEach only skips to the next item, but the flag is only
                            // ever set to true, so the result is still correct.
                            if (it.title == input) {
                                isNameExist = true
                                return@forEach
                            }
                        }
                        if (isNameExist) showLongToast(R.string.wifi_program_exist)
                        else saveProgram(input, list)
                    })
                }, {
                    // Errors in the click stream are only printed.
                    it.printStackTrace()
                })
        }
    }

    override fun initListener() {
        initLayout()

        // Each emission replaces the whole list and resets play and count, so any selection made
        // before a new emission is lost.
        getViewModel().seceneEvent(mDevice).observe(lifecycleOwner) {
            mProxy.run {
                clear()
                list.addAll(it.onEach { item ->
                    item.play = false
                    item.count = 1
                })
                attachData()
            }
        }
    }

    private fun initLayout() {
        mBinding.listLayout.run {
            swipeRefresh.isEnabled = false
            recycleList.run {
                loadLinear()
                addItemDecoration(DividerLRDecoration())
            }

            mProxy.adapter = SlimAdapter.creator()
                .register<SceneData>(R.layout.item_program_check) { injector, data, position ->
                    injector.text(R.id.gram_name, data.name)
                        .image(R.id.gram_check, if (data.play) R.mipmap.icon_check02 else R.mipmap.icon_check01)
                        .with<RoundTextView>(R.id.gram_index) {
                            // Position 0 shows "01" and position 9 shows "10". The background
                            // color repeats every ten rows, so position 12 uses LIST_COLOR[2].
                            it.text = (position + 1).toString().padStart(2, '0')
                            it.setBackgroundColor(LIST_COLOR[position % 10])
                        }
                        .with<TextView>(R.id.gram_count) {
                            // The ports JSON is parsed again on every bind and shown as width
                            // times height per port, so ports of 8x4 and 16x2 show "32 | 32".
                            it.text = Gson().fromJson<MutableList<PortData>>(
                                data.ports,
                                object : TypeToken<List<PortData>>() {}.type
                            ).map { it.pWidth * it.pHeight }.joinToString(" | ")
                        }
                        .with<AmountView>(R.id.gram_amount) {
                            it.onNumberChangeListener {
                                onChanged {
                                    // The count is written straight into the item and is later
                                    // saved as "num" in the program config.
                                    data.count = it
                                }
                            }
                        }
                        .clicked {
                            data.play = !data.play
                            // Only this row is redrawn, which swaps its check icon.
                            notifyItemChanged(position)
                        }
                }.attachTo(recycleList)
        }
    }

    private fun saveProgram(name: String, list: List<Any>) {
        lifecycleScope.launch {
            showLoading()
            val body = getViewModelList()[0].generateBody(list)
            val header = getViewModelList()[0].generateHeader(name)
            // The body length is encoded as 4 bytes and written into header indices 65 to 68,
            // which overwrites whatever generateHeader placed there. The header must therefore
            // hold at least 69 entries.
            val range = body.size.to4Bytes().toList()
            for (i in range.indices) {
                header[71 - 6 + i] = range[i]
            }

            try {
                // The call waits for the device's reply to the header, and a failure callback
                // surfaces here as an IOException.
                val code = uploadHead(header).await()
                if (code == TwoWCommand.ISSUE) {
                    delay(100)
                    val channel = getViewModel().startUploading()
                    body.chunked(1024).let {
                        var cmd: Int = TwoWCommand.ISSUE
                        var step: Int = 0
                        // Each pass sends chunk step and then waits up to 5 seconds for a reply.
                        // While the reply is ISSUE, offset / 1024 picks the next chunk, so offset
                        // 3072 resends from chunk 3. Any other command ends the loop, and a
                        // timeout exception goes to the catch block.
                        while (cmd == TwoWCommand.ISSUE) {
                            getViewModel().uploadPacket(it[step])
                            withTimeout(5000) {
                                val upload = channel.receive()
                                cmd = upload.cmd
                                if (cmd == TwoWCommand.ISSUE) step = upload.offset / 1024
                            }
                        }
                    }
                    // The channel is closed only after the loop ends; the exception path leaves it
                    // as is.
                    channel.close()
                    val size = body.size
                    val ports = list.size

                    // Each config entry pairs a 1-based id in selection order with that scene's
                    // count and title.
                    val play = JSONArray().apply {
                        list.forEachIndexed { index, it ->
                            it as SceneData
                            put(JSONObject().apply {
                                put("id", index + 1)
                                put("num", it.count)
                                put("name", it.title)
                            })
                        }
                    }
                    // 节目
                    SceneDataExt.insert(
                        SceneData(
                            name = name, title = name, device = mDevice,
                            size = size, type = 1, count = ports, config = play.toString()
                        )
                    )
                    finishView()
                } else {
                    // A reply other than ISSUE is turned into an exception, so the shared catch
                    // shows the same failure toast.
                    throw IOException("Failed to issue request: $code.")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_respone_failed)
            } finally {
                // The loading indicator is dismissed on success, failure and timeout alike.
                dismissLoading()
            }
        }
    }

    /**
     * Wraps the callback-based writeHeader in a Deferred. The success callback resumes with the
     * reply command, and the failure callback resumes with an IOException that await rethrows in
     * saveProgram.
     */
    private fun uploadHead(header: MutableList<Byte>): Deferred<Int> = async {
        suspendCoroutine {
            getViewModel().writeHeader(
                header, { cmd, _, _ ->
                    it.resume(cmd)
                }, {
                    it.resumeWithException(IOException("request failed."))
                }
            )
        }
    }

}
