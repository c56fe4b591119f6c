/*
 * Banner adapter that inflates item_home_banner for each page and wraps its binding in
 * ViewBindingViewHolder. It then loads each BannerData icon into that binding's itemBanner through
 * loadCoil.
 */
package com.evtenor.lamp_control.other

import android.view.View
import android.view.ViewGroup
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ItemHomeBannerBinding
import com.evtenor.lamp_control.model.BannerData
import com.zenmevel.common_ui.coilext.loadCoil
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * 首页广告栏适配器
 */
class ImageResourceAdapter : BaseBannerAdapter<BannerData>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner
    }

    override fun createViewHolder(
        parent: ViewGroup,
        itemView: View,
        viewType: Int
    ): BaseViewHolder<BannerData> {
        val bind = ItemHomeBannerBinding.bind(itemView)
        return ViewBindingViewHolder(bind)
    }

    override fun bindData(
        holder: BaseViewHolder<BannerData>,
        data: BannerData,
        position: Int,
        pageSize: Int
    ) {
        // createViewHolder always returns ViewBindingViewHolder, so this check passes for holders
        // made here. Any other holder would be left without an image.
        if (holder is ViewBindingViewHolder) {
            holder.viewBinding.apply {
                itemBanner.loadCoil(data.icon)
            }
        }
    }

    class ViewBindingViewHolder(
        val viewBinding: ItemHomeBannerBinding
    ) : BaseViewHolder<BannerData>(viewBinding.root)
}
