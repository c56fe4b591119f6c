/*
 * A bottom-sheet picker with three linked wheel columns for province, city and area, filled from a
 * nested RegionBean tree in which each region's children are the next level down. onCreateView
 * inflates the layout, sets up the three LoopViews and wires the cancel and confirm buttons.
 * setUiBeforShow reads those lateinit wheels, so it works only after onCreateView has assigned
 * them. It fills the columns from the first province and its first city, then installs listeners
 * that rebuild the lower columns whenever a higher one changes. On confirm, the three selected
 * indices are resolved back through the tree, and the names and codes are passed to listener.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.model.RegionBean
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.loopview.LoopView
import java.util.concurrent.TimeUnit

/**
 * @布局 dialog_select_area
 */
class  AreaDialog(
    private val dialogContext: Context,
    private val title: String,
    private val regions: MutableList<RegionBean>,
    private val listener: (String, String, String, String, String, String) -> Unit
) : BottomDialog(dialogContext) {
    /**
     * The three wheels are assigned in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loopProvince: LoopView

    private lateinit var loopCity: LoopView

    private lateinit var loopArea: LoopView

    override fun onCreateView(): View {
        val view: View =
            LayoutInflater.from(dialogContext).inflate(R.layout.dialog_select_area, null, false)
        // requireViewById throws IllegalArgumentException when the id is missing from the layout,
        // instead of returning null.
        loopProvince = ViewCompat.requireViewById<LoopView>(view, R.id.dialog_lv_province)
        loopProvince.setTextSize(14f)
        loopProvince.setDividerColor(ResConst.divider)
        loopProvince.setNotLoop()

        loopCity = ViewCompat.requireViewById<LoopView>(view, R.id.dialog_lv_city)
        loopCity.setTextSize(14f)
        loopCity.setDividerColor(ResConst.divider)
        loopCity.setNotLoop()

        loopArea = ViewCompat.requireViewById<LoopView>(view, R.id.dialog_lv_area)
        loopArea.setTextSize(14f)
        loopArea.setDividerColor(ResConst.divider)
        loopArea.setNotLoop()

        val tv = view.findViewById<TextView>(R.id.dialog_title)
        val cancelView = view.findViewById<TextView>(R.id.dialog_cancle)
        val submitView = view.findViewById<TextView>(R.id.dialog_sure)
        tv.text = title

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap does not dismiss twice.
        cancelView.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                dismiss()
            }) { it.printStackTrace() }

        submitView.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                //下面几个变量是拿到每一列选中的值
                val provinceIndex: Int = loopProvince.getSelectedItem()
                // The indices walk the tree one level at a time: provinceIndex 2, cityIndex 1 and
                // areaIndex 0 select regions[2].children[1].children[0], and both its name and its
                // code are read.
                val cityIndex: Int = loopCity.getSelectedItem()
                val areaIndex: Int = loopArea.getSelectedItem()

                val province = regions[provinceIndex].name
                val city = regions[provinceIndex].children[cityIndex].name
                val area =
                    regions[provinceIndex].children[cityIndex].children[areaIndex].name
                val newProvinceId = regions[provinceIndex].code
                val newCityId = regions[provinceIndex].children[cityIndex].code
                val newAreaId =
                    regions[provinceIndex].children[cityIndex].children[areaIndex].code
                // The dialog is dismissed before listener runs, so the callback sees it already
                // closed.
                dismiss()
                listener.invoke(
                    province,
                    city,
                    area,
                    newProvinceId,
                    newCityId,
                    newAreaId
                )
            }) { it.printStackTrace() }

        return view
    }

    override fun setUiBeforShow() {

        // These three lists are captured by the selection listeners below, which clear and refill
        // them rather than allocate new ones.
        val provinceItems: MutableList<String> = mutableListOf()

        val cityItems: MutableList<String> = mutableListOf()

        val areaItems: MutableList<String> = mutableListOf()

        regions.forEach {
            provinceItems.add(it.name)
        }

        // The first column is filled from regions[0] and its first city, so regions must hold at
        // least one province that has at least one city, or this throws IndexOutOfBoundsException.
        regions[0].children.forEach {
            cityItems.add(it.name)
        }

        regions[0].children[0].children.forEach {
            areaItems.add(it.name)
        }

        loopProvince.setItems(provinceItems)
        loopCity.setItems(cityItems)
        loopArea.setItems(areaItems)

        //滚动监听
        loopCity.setOnItemSelectedListener {
            //下面几个变量是拿到每一列选中的值
            val provinceIndex: Int = loopProvince.getSelectedItem()
            val cityIndex: Int = loopCity.getSelectedItem()
            // This guard handles a city index left over from a province with more cities: it
            // leaves the area column unchanged instead of indexing past the end.
            if (provinceIndex >= regions.size || cityIndex >= regions[provinceIndex].children.size) {
                return@setOnItemSelectedListener
            }
            //城市改变后，要改变第三列。第三列的内容就是属于这个城市的“区”了。
            //而“区”的内容，需要在Array数据中找到对应城市，并把这个城市的“区”的数据给第三列
            areaItems.clear()
            regions[provinceIndex].children[cityIndex].children.forEach {
                areaItems.add(it.name)
            }
            loopArea.setItems(areaItems)
            // The area wheel is reset to the top so that its selection points into the new,
            // possibly shorter, list.
            loopArea.setCurrentPosition(0)
        }

        // Changing the province rebuilds both lower columns from that province's first city, so
        // every province needs at least one city for children[0] to exist.
        loopProvince.setOnItemSelectedListener {

            val provinceIndex: Int = loopProvince.getSelectedItem()
            if (provinceIndex >= regions.size) {
                return@setOnItemSelectedListener
            }
            cityItems.clear()
            areaItems.clear()
            regions[provinceIndex].children.forEach {
                cityItems.add(it.name)
            }
            regions[provinceIndex].children[0].children.forEach {
                areaItems.add(it.name)
            }
            loopCity.setItems(cityItems)
            loopArea.setItems(areaItems)
            // Both positions go back to 0 so that the confirm handler resolves valid indices
            // against the new lists.
            loopCity.setCurrentPosition(0)
            loopArea.setCurrentPosition(0)
        }
    }


}
