package com.evtenor.lamp_control.ui.wifi

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.w2.CommonW2Model
import com.evtenor.lamp_control.viewmodel.w2.EffectW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.GifW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ImageW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.TextW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.VideoW2ViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.SceneDataExt
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProjectMineActivity : BaseVBActivity<ActivityProjectMineBinding>(R.layout.activity_project_mine) {

    private val mDevice: String by extraString("device")  // 所属设备
    private val mProject: String by extraString("project")  // 节目数据
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()  // 适配器
    private var mLayoutData: LayoutData? = null  // 图层属性

    private val gson = Gson()  // Json解析器
    private val typeToken = object : TypeToken<LayoutData>() {}.type

    /**
     * These casts depend on the index order of viewModelList; reordering that list makes them fail
     * with a ClassCastException.
     */
    private val effectModel by lazy { viewModelList[0] as EffectW2ViewModel }
    private val imageModel by lazy { viewModelList[1] as ImageW2ViewModel }
    private val gifModel by lazy { viewModelList[2] as GifW2ViewModel }
    private val videoModel by lazy { viewModelList[3] as VideoW2ViewModel }
    private val textModel by lazy { viewModelList[4] as TextW2ViewModel }

    /**
     * Scoped to the shared Wi-Fi store owner, so this model is shared with other screens using
     * that owner instead of being tied to this activity.
     */
    override val viewModel: ProgramViewModel
        get() = ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class]

    /**
     * A new list is built on every access, but ViewModelProvider(this) returns the same instance
     * per class for this activity, so the lazy casts see stable models.
     */
    override val viewModelList: List<CommonW2Model>
        get() = listOf(
            ViewModelProvider(this)[EffectW2ViewModel::class],
            ViewModelProvider(this)[ImageW2ViewModel::class],
            ViewModelProvider(this)[GifW2ViewModel::class],
            ViewModelProvider(this)[VideoW2ViewModel::class],
            ViewModelProvider(this)[TextW2ViewModel::class]
        )

    override fun initData() {
        initTitle(getString(R.string.wifi_project_mine))
        initLayout()
        getScenes()
    }

    override fun initListener() {
        val layoutEvent = viewModel.getLayoutEvent(mDevice)
        layoutEvent.observe(lifecycleOwner) {
            // A null or empty result keeps the previously stored layout.
            if (it != null && it.isNotEmpty()) {
                mLayoutData = it.first()
            }
        }
    }

    private fun initLayout() {
        mBinding.listLayout.run {
            // Pull-to-refresh is off; the list is loaded only once, from initData.
            swipeRefresh.isEnabled = false

            recycleList.run {
                loadLinear()
                addItemDecoration(SpaceTBDecoration())

                val adapter = SlimAdapter.creator()
                    .register<ProjectItem>(R.layout.item_project_save) { data, bean, i ->
                        data.text(R.id.save_title, "${i + 1}、${bean.name}")
                        data.text(R.id.save_frame, bean.frame.toString())
                        data.with<TextView>(R.id.save_hint) {
                            it.visibility = if (bean.extra == 1) View.VISIBLE else View.GONE
                            it.text = getString(R.string.wifi_project_mine_sync)
                        }
                        // Asks for confirmation before syncing this single item.
                        data.clicked {
                            showHintDialog(
                                hint = getString(R.string.wifi_project_sync_single),
                                block = { syncProject(bean) }
                            )
                        }
                    }

                mProxy.adapter = adapter.attachTo(this)
            }
        }
    }

    /**
     * 获取场景列表
     */
    private fun getScenes() {
        lifecycleScope.launch {
            showLoading()

            try {
                // Cleared first so a reload does not append duplicate rows.
                mProxy.clear()

                val sceneList = SceneDataExt.findList(mDevice, 0)

                viewModelList[0].jsonFromProject(mProject, "scenes").run {
                    keys().forEach { key ->
                        val item = optJSONObject(key) ?: JSONObject()
                        // extra is 0 when a device scene has the same title as the key, otherwise
                        // 1, which shows the sync hint.
                        mProxy.add(
                            ProjectItem(
                                key,
                                frame = item.optInt("frames"),
                                extra = if (sceneList.any { it.title == key }) 0 else 1
                            )
                        )
                    }
                }

                mProxy.attachData()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_read_failed)
            } finally {
                // The loading indicator is dismissed whether loading succeeds or fails.
                dismissLoading()
            }
        }
    }

}
