/*
 * Binds each ProjectItem row in the project list from its extra state, its checked flag, the
 * syncNow flag and the id of mLayoutData, and starts upload for a single item when its upload icon
 * is clicked. mLayoutData must be assigned before rows in those states are bound.
 */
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

    /**
     * Read during binding only for checked items in state 3, or in state 0 when syncNow is false;
     * binding such a row before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutData: LayoutData

    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> =
        adapterProxy<ItemProjectCutBinding, ProjectItem> {
            // Each bind first resets the text, size, background and play icon so that a reused row
            // keeps nothing from its previous item.
            bindItem { item, binding ->
                binding.txvProject.run {
                    text = item.name
                    textSize = 15f
                    background = ColorDrawable(Color.TRANSPARENT)
                }
                binding.imgPlay.visibility = View.INVISIBLE
                // State 1 shows the uploaded icon and a prefixed, highlighted title, state 2 shows
                // the retry icon, and state 3 shows the upload icon only under the condition
                // below.
                when (item.extra) {
                    1 -> {
                        binding.imgUpload.apply {
                            visibility = View.VISIBLE
                            setImageResource(R.mipmap.ic_uploaded)
                        }
                        // 已同步的项目，背景蓝色
                        binding.txvProject.apply {
                            // The prefix string receives item.progress as its first argument and
                            // item.name as its second.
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

                    // The when value becomes the icon visibility. A checked item whose layout id
                    // is 0 therefore hides the icon and keeps its transparent background.
                    3 -> binding.imgUpload.visibility = if (item.checked == 1 && mLayoutData.id != 0L) {
                        binding.txvProject.background = context?.getDrawable(R.drawable.shape_blue_r4dp)
                        binding.imgPlay.visibility = View.VISIBLE
                        View.VISIBLE
                    } else View.GONE

                    else -> {
                        // Only extra 0 reaches this check. For example, with checked 1 and syncNow
                        // false, layout id 5 shows the play icon, while id 0 gives a blue
                        // background instead.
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
                        // Every state outside 1 to 3 hides the upload icon, whatever the checks
                        // above decided.
                        binding.imgUpload.visibility = View.GONE
                    }
                }
            }
            setOnItemClickListener { item, pos, view ->
                when (view.id) {
                    // Unchecked items ignore the click, and upload always receives a one-element
                    // list.
                    R.id.imgUpload -> if (item.checked == 1) {
                        upload(listOf(item))
                    }
                }
            }
        }

    val gson = Gson()

    /**
     * Holds the full generic type ArrayList<String> so that Gson can keep the element type, which
     * erasure would otherwise lose.
     */
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type
}
