package com.evtenor.lamp_control.ui.wifi

import android.view.WindowManager
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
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
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.LayoutData
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>(R.layout.activity_project_sync) {

    private var mJsonData: JSONObject? = null
    private var mLayoutData: LayoutData? = null

    private var mUpdateParam = false                                        // 参数是否更新

    private val mDevice by extraString("device")                            // 设备
    private val mProject by extraString("project")                          // 项目路径
    private val mProjectName by extraString("title")                        // 项目名称

    private val gson = Gson()
    private val typeToken: Type = object : TypeToken<List<ProjectItem>>() {}.type

    /**
     * Each lazy cast relies on the order of getViewModelList; reordering that list makes these
     * casts throw ClassCastException.
     */
    private val effectModel by lazy { viewModelList[0] as EffectW2ViewModel }
    private val imageModel by lazy { viewModelList[1] as ImageW2ViewModel }
    private val gifModel by lazy { viewModelList[2] as GifW2ViewModel }
    private val videoModel by lazy { viewModelList[3] as VideoW2ViewModel }
    private val textModel by lazy { viewModelList[4] as TextW2ViewModel }

    /**
     * Taken from the shared Wi-Fi store owner, so this model outlives this screen, while the
     * per-type models below are scoped to this activity.
     */
    override fun getViewModel(): ProgramViewModel = ViewModelProvider(ShareViewModelStoreOwner.getWifiStoreOwner())[ProgramViewModel::class]

    override fun getViewModelList(): List<CommonW2Model> = listOf<CommonW2Model>(
        ViewModelProvider(this)[EffectW2ViewModel::class],
        ViewModelProvider(this)[ImageW2ViewModel::class],
        ViewModelProvider(this)[GifW2ViewModel::class],
        ViewModelProvider(this)[VideoW2ViewModel::class],
        ViewModelProvider(this)[TextW2ViewModel::class]
    )

    override fun initData() {
        initTitle(getString(R.string.wifi_project_sync))
        initLayout()
        getScenes()
    }

    override fun initListener() {
        // The screen stays on while this page is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 同步，1秒内只响应一次点击
        mBinding.prjSync.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ finishView() }, { })

        viewModel.getLayoutEvent(mDevice).observe(lifecycleOwner) {
            // Only the first layout record is kept; an empty result keeps the previous value.
            if (!it.isNullOrEmpty()) mLayoutData = it.first()
        }

        this.handleBackPressed {
            if (mUpdateParam) ActivityStack.screenManager.popActivities(ProjectListActivity::class.java)
            finishView()
        }
    }

    // 初始化列表
    private val mProxy = AdapterProxy<BaseAdapter<ProjectItem, ItemProjectCutBinding>, ProjectItem>()
    private fun initLayout() {
        mBinding.listLayout.swipeRefresh.isEnabled = false
        mBinding.listLayout.recycleList.apply {
            loadLinear()
            addItemDecoration(SpaceTBDecoration())
            mProxy.adapter = BaseAdapter(
                mProxy.list,
                { parent -> ItemProjectCutBinding.inflate(layoutInflater, parent, false) }
            ) { holder, bean, index ->
                holder.binding.apply {
                    // extra selects one status icon: 0 wait, 1 done, 2 error; any other value
                    // hides all three.
                    cutWait.isGone = bean.extra != 0
                    cutDone.isGone = bean.extra != 1
                    cutError.isGone = bean.extra != 2

                    // Display numbering is 1-based, e.g. index 0 with name "A" shows "1、A".
                    cutTitle.text = "${index + 1}、${bean.name}"
                    cutFrame.text = "${bean.frame}"
                }
            }
            adapter = mProxy.adapter
        }
    }

    // 获取节目数据
    private fun getScenes() {
        lifecycleScope.launch {
            showLoading()
            try {
                // Cleared first so a repeated load does not append duplicates.
                mProxy.clear()
                // A missing file gives an empty object and thus an empty list; malformed JSON
                // throws and ends in the toast below.
                mJsonData = FileHelper.readFile2String(mProject)?.let { JSONObject(it) } ?: JSONObject()
                mJsonData?.optJSONObject("scenes")?.let { scene ->
                    scene.keys().forEach {
                        // A scene that is not an object throws and aborts the whole load; a
                        // missing "frames" gives 0.
                        val frames = scene.getJSONObject(it).optInt("frames")
                        mProxy.add(ProjectItem(it, frame = frames))
                    }
                }
                // One refresh after all scenes are added.
                mProxy.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(R.string.ble_read_failed)
            } finally {
                // Runs on success and failure, so the loading dialog never stays up.
                dismissLoading()
            }
        }
    }

}
