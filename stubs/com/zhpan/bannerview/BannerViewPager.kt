// Stand-in for BannerViewPager (com.zhpan.bannerview) : not served here; written from the callers' use.
package com.zhpan.bannerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2

/**
 * A ViewPager2 showing the adapter's pages. The indicator and scroll settings are kept but not drawn.
 */
class BannerViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val pager = ViewPager2(context)
    private var bannerAdapter: BaseBannerAdapter<T>? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setIndicatorStyle(style: Int) = this

    fun setIndicatorSlideMode(mode: Int) = this

    fun setIndicatorSliderGap(gap: Int) = this

    fun setIndicatorHeight(height: Int) = this

    fun setIndicatorSliderColor(normal: Int, checked: Int) = this

    fun setScrollDuration(duration: Int) = this

    /**
     * This setter, like the indicator and scroll-duration setters, ignores its argument and only
     * returns this; the library uses the lifecycle to pause and resume automatic paging, which
     * never happens here.
     */
    fun registerLifecycleObserver(lifecycle: Lifecycle) = this

    fun setIndicatorGravity(gravity: Int) = this

    fun setAdapter(adapter: BaseBannerAdapter<T>) = apply { bannerAdapter = adapter }

    fun create() {
        pager.adapter = bannerAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData(list: List<T>) {
        bannerAdapter?.let {
            it.data = list
            it.notifyDataSetChanged()
        }
    }
}
