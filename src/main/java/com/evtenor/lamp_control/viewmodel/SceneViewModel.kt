/*
 * Backs the scene screen. A live ObjectBox query supplies the visible layouts for one device, and
 * updateLayout draws one of them into the screen's binding. The two suspend builders assemble the
 * byte header and the program body on the IO dispatcher, so callers must run them from a
 * coroutine. No state is kept between calls.
 */
package com.evtenor.lamp_control.viewmodel

import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.databinding.ActivitySceneBinding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.helper.base64ToBitmap
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.LayoutData_
import com.zenmevel.objectbox.model.SceneData
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.kotlin.boxFor
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

class SceneViewModel : BaseViewModel() {

    fun getLayoutEvent(device: String): ObjectBoxLiveData<LayoutData> {
        val sceneBox = ObjectBox.boxStore.boxFor<LayoutData>()
        // Matches the device name exactly, case included, and only layouts flagged isShow; the
        // LiveData re-runs the query when the box changes.
        val query = sceneBox.query()
            .equal(LayoutData_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .equal(LayoutData_.isShow, true)
            .build()

        return ObjectBoxLiveData(query)
    }

    fun updateLayout(data: LayoutData, binding: ActivitySceneBinding) {
        binding.sceneEmpty.visibility = View.GONE
        binding.sceneLayout.visibility = View.VISIBLE

        data.image?.let {
            // A null or empty image leaves whatever bitmap the view already shows.
            if (it.isNotEmpty()) {
                val bitmap = it.base64ToBitmap()
                binding.sceneImg.setImageBitmap(bitmap)
            }
        }

        binding.sceneTitle.text = data.name
        binding.sceneSize.text = "${data.screenWidth}x${data.screenHeight}"

        // TypeToken keeps the generic list type, which erasure would otherwise hide from Gson.
        val mType: Type = object : TypeToken<List<PortData>>() {}.type
        val port = Gson().fromJson<ArrayList<PortData>>(data.portConfig, mType)
        var count = 0
        // The total is the sum of width times height over all ports. For example, ports 1 and 2 at
        // 10x4 and 8x8 give 104, shown as 1->40 | 2->64.
        port.forEach { count += it.pWidth * it.pHeight }
        binding.sceneTotal.text = "$count"
        binding.scenePort.text = port.map { "${it.pNum}->${it.pWidth * it.pHeight}" }
            .joinToString(" | ")
    }

    suspend fun generateHeader(name: String): MutableList<Byte> = withContext(Dispatchers.IO) {
        "$name.led".encodeFixedUtf8().toMutableList().apply {
            add(1)
            addAll(listOf<Byte>(0, 0, 0, 0))
        }
    }

    suspend fun generateBody(programList: List<Any>): List<Byte> = withContext(Dispatchers.IO) {
        "PROGRAM".encodeFixedUtf8(16).toMutableList().apply {
            add(programList.size.toByte())
            // 10 slots of 66 bytes: index, count and a 64-byte file name; unused slots are zero-filled
            repeat(10) { index ->
                if (index < programList.size) {
                    // Entries must be SceneData or the cast throws. Programs past the tenth are
                    // counted in the size byte but not written.
                    val data = programList[index] as SceneData
                    add((index + 1).toByte())
                    add(data.count.toByte())
                    addAll("${data.title}.led".encodeFixedUtf8(64).toList())
                } else addAll(ByteArray(66) { 0 }.toList())
            }
        }
    }
}
