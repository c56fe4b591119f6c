// Stand-in for BannerViewPager (com.zhpan.bannerview) : not served here; written from the callers' use.
package com.zhpan.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one banner page.
 */
open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
