/*
 * Asks the user to confirm, then deletes a scene once the view model's writeDelete callback runs:
 * the scene leaves the store and the activity list, stored scenes missing from the list are
 * appended, and the project entry is removed in a coroutine.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import androidx.lifecycle.lifecycleScope

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.SceneDataExt

import io.reactivex.rxjava3.functions.Consumer

import kotlinx.coroutines.launch

internal class SceneLongClickDelete<T>(
    private val longClickView: View,
    private val activity: TableW2Activity,
    private val bean: SceneData,
) : Consumer<Unit> {
    /**
     * The Unit argument is ignored, and each emission shows the confirmation dialog again.
     */
    override fun accept(it: Unit) {
        activity.showHintDialog(hint = activity.getString(R.string.wifi_scene_del_hint)) {
            with(activity.getViewModel() as ProgramViewModel) {
                writeDelete(0, bean.title) {
                    SceneDataExt.remove(bean)                   //删除
                    activity.pList.remove(bean)                 //删除
                    // Re-add stored scenes whose title is not in the list yet
                    activity.pList.run {
                        SceneDataExt.findList(activity.mDevice, 0).forEach {
                            // Only titles are compared, so a stored scene whose title is already
                            // listed is skipped.
                            if (none { data -> data.title == it.title }) add(it)
                        }
                        // An empty list is never saved.
                        if (isNotEmpty()) activity.saveProgram(this)
                    }
                    activity.lifecycleScope.launch { activity.tableModel.deleteFromProject(activity.mProject, bean.title) }
                }
            }
        }
    }
}
