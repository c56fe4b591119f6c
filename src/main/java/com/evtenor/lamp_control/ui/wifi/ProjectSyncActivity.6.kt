package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import java.lang.reflect.Type
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject

// This file shows part 6 of 9 of the ProjectSyncActivity class. This part holds the GIF upload
// flow, which builds frames and header, sends them in packets and updates the item state.
// Members used here, declared in other parts:
//   private val gifModel: GifW2ViewModel
//   val viewModel: ProgramViewModel
//   private fun updateList(index: Int)
class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>() {

    private lateinit var mLayoutData: LayoutData

    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> =
        adapterProxy<ItemProjectCutBinding, ProjectItem> {
            bindItem { item, binding ->
                binding.txvProject.run {
                    text = item.name
                    textSize = 15f
                    background = ColorDrawable(Color.TRANSPARENT)
                }
                binding.imgPlay.visibility = View.INVISIBLE
                when (item.extra) {
                    1 -> {
                        binding.imgUpload.apply {
                            visibility = View.VISIBLE
                            setImageResource(R.mipmap.ic_uploaded)
                        }
                        // 已同步的项目，背景蓝色
                        binding.txvProject.apply {
                            text = context?.getString(R.string.synced_prefix)
                                ?.format(item.progress, item.name)
                                ?: context.getString(R.string.played_prefix)
                                    .format(item.progress, item.name)
                            background = context?.getDrawable(R.drawable.shape_blue_r4dp)
                            textSize = 15f
                        }
                    }

                    2 -> binding.imgUpload.run {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_upload_retry)
                    }

                    3 -> binding.imgUpload.visibility = if (item.checked == 1 && mLayoutData.id != 0L) {
                        binding.txvProject.background = context?.getDrawable(R.drawable.shape_blue_r4dp)
                        binding.imgPlay.visibility = View.VISIBLE
                        View.VISIBLE
                    } else View.GONE

                    else -> {
                        if (item.checked == 1 && item.extra == 0) {
                            if (!syncNow) {
                                if (mLayoutData.id != 0L) {
                                    binding.imgPlay.visibility = View.VISIBLE
                                } else {
                                    binding.txvProject.apply {
                                        background = context?.getDrawable(R.drawable.shape_blue_r4dp)
                                    }
                                }
                            }
                        }
                        binding.imgUpload.visibility = View.GONE
                    }
                }
            }
            setOnItemClickListener { item, pos, view ->
                when (view.id) {
                    // Only checked items start an upload from their icon.
                    R.id.imgUpload -> if (item.checked == 1) {
                        upload(listOf(item))
                    }
                }
            }
        }

    val gson = Gson()

    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    suspend fun uploadGif(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            val data = gson.fromJson<ArrayList<String>>(json.getJSONArray("data").toString(), typeToken)
            // Each GIF frame string expands to one colour per pixel. For example, a 16 x 8 layout
            // gives 128 colours per frame.
            val oneFrameSize = config.run { layWidth * layHeight }
            val colorList = data.map { it.toRGBArray(oneFrameSize) }.toMutableList()

            val list =
                gifModel.generateFrame(mLayoutData, config, colorList) //这里就是要发送的数据
            val headers = gifModel.generateHeader(item.name)
            val frameCount = colorList.size
            val body = gifModel.generateBody(frameCount, 0, SceneType.GIF, mLayoutData, config)
                .toMutableList()
            // Frames are interleaved. For each frame j, every entry of list adds its j-th chunk,
            // so all parts of frame 0 come before any part of frame 1.
            for (j in 0 until frameCount) {
                for (i in list) {
                    val ss = (i.second as ArrayList<List<Byte>>)
                    body.addAll(ss[j])
                }
            }
            // The total body length goes into header bytes 65 to 68. This runs only after every
            // frame is appended, because the header must carry the final size.
            val b4 = body.size.to4Bytes().toList()
            for (i in 0..3) {
                headers[65 + i] = b4[i]
            }
            // Packets hold up to 1024 bytes, and the last one may be shorter. For example, a
            // 2500-byte body gives packets of 1024, 1024 and 452 bytes.
            val listPacked: List<List<Byte>> = body.chunked(1024)

            // Keep sending while the device answers 8194; -1 stands for the header
            var send = 8194
            var i = -1
            while (send == 8194) {
                when (i) {
                    -1 -> headers.let { viewModel.uploadHeader(it) }
                    else -> viewModel.uploadPacket(listPacked[i])
                }
                // If no reply arrives within 5 seconds, withTimeout throws
                // TimeoutCancellationException. It is an Exception, so the catch below marks the
                // item as failed (extra = 2).
                withTimeout(5000) {
                    val pair = channel.receive()
                    send = pair.send
                    if (pair.index == 0) {
                        i = pair.tick + 1
                    }
                }
            }

            gifModel.sceneToLocal(
                item.name,
                body.size,
                frameCount,
                SceneType.GIF,
                mLayoutData,
                config,
                0,
                item.name
            )
            // bindItem shows extra 1 as uploaded (blue background) and extra 2 as the retry icon.
            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            // The row is refreshed on success and on failure alike.
            updateList(mProxy.list.indexOf(item))
        }
    }
}
