/*
 * Builds the home screen: a user header, an image banner, a tab bar over a ViewPager2 of child
 * fragments, and buttons for login, Bluetooth scanning, a popup menu and a list/card switch. The
 * banner, tabs and click handlers are set up in initData. The pager's adapter and tab mediator are
 * rebuilt whenever the home view model's virtualState emits. The header is refreshed in onStart
 * from the locally stored user record. Both the page count and the tab titles come from the same
 * titleList call for the current login state, so they always agree.
 */
package com.evtenor.lamp_control.ui.home

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.FragmentHomeBinding
import com.evtenor.lamp_control.model.BannerData
import com.evtenor.lamp_control.other.ImageResourceAdapter
import com.evtenor.lamp_control.other.getUserId
import com.evtenor.lamp_control.other.showMenuWindow
import com.evtenor.lamp_control.ui.login.LoginActivity
import com.evtenor.lamp_control.viewmodel.HomeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.fromHtmlEx
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.dp2px
import com.zenmevel.common.helper.isLogin
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.bindingview.BaseVBFragment
import com.zenmevel.common_ui.coilext.loadCircleCoil
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserData
import com.zenmevel.objectbox.model.UserData_
import com.zhpan.bannerview.BannerViewPager
import io.objectbox.query.QueryBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class HomeFragment: BaseVBFragment<FragmentHomeBinding>() {
    private lateinit var mViewPager: BannerViewPager<BannerData>
    private lateinit var mMediator: TabLayoutMediator

    /**
     * The Bluetooth view model is scoped to the host activity, so it is shared with the activity
     * and its other fragments. The home view model is scoped to this fragment, and index 0 of this
     * list is the only one the code uses.
     */
    override fun getViewModel() = ViewModelProvider(requireActivity()).get(BluetoothViewModel::class.java)
    override fun getViewModelList() = mutableListOf(ViewModelProvider(this).get(HomeViewModel::class.java))

    override fun initData() {
        // Order matters: initTabLayout assigns the lateinit mMediator that initListener's
        // virtualState collector uses. initViewPager assigns mViewPager before refreshData runs.
        initTabLayout()
        initViewPager()
        initListener()
        mViewPager.refreshData(
            arrayListOf(
                BannerData(icon=R.mipmap.icon_banner01),
                BannerData(icon=R.mipmap.icon_banner02),
                BannerData(icon=R.mipmap.icon_banner03))
        )
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the header updates after returning from LoginActivity. If
        // no stored record matches the user id, the header is left as it was, but permissions are
        // still requested.
        if (requireContext().isLogin) {
            ObjectBox.boxStore.boxFor(UserData::class.java).query().equal(UserData_.userId, getUserId(),
                QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst()?.let {
                mBinding?.run {
                    homeImg.loadCircleCoil(it.avatar, com.zenmevel.common_ui.R.mipmap.default_user)
                    homeTitle.text = it.nick
                }
            }
            getViewModelList()[0].userPermission()
        } else {
            mBinding?.run {
                homeImg.setImageResource(com.zenmevel.common_ui.R.mipmap.default_user)
                homeTitle.text = getString(R.string.home_login)
            }
        }
    }

    private fun initTabLayout() {
        mBinding?.run {
            // A selected tab's title is wrapped in bold tags and rendered as HTML.
            homeTab.onTabSelectedListener {
                onTabSelected {
                    if (it != null) {
                        it.text = fromHtmlEx("<b>${it.text}</b>")
                    }
                }
                onTabUnselected {
                    if (it != null) {
                        it.text = it.text.orEmpty()
                            .replace("<b>", "")
                            .replace("</b>", "")
                    }
                }
            }

            // 禁用 ViewPager2 的过度滑动效果
            homeVp.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
            // ViewPager2 needs its adapter before the mediator is attached. The mediator is only
            // created here; it is first attached when virtualState emits.
            homeVp.isUserInputEnabled = true
            setAdapter()
            mMediator = TabLayoutMediator(homeTab, homeVp,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    if (position > -1) tab.text = getString(
                        getViewModelList()[0].titleList(iContext.isLogin)[position])
                })
        }
    }

    private fun initViewPager() {
        mBinding?.run {
            mViewPager = root.findViewById(R.id.home_banner)
            // create() must come last in this builder chain. Registering the fragment lifecycle
            // ties the banner's auto-scroll to the fragment being started or stopped.
            mViewPager.setIndicatorStyle(0)
                .setIndicatorSlideMode(2)
                .setIndicatorSliderGap(dp2px(8f))
                .setIndicatorHeight(dp2px(5f))
                .setIndicatorSliderColor(ResConst.whiteTrans50, ResConst.white)
                .setScrollDuration(300)
                .registerLifecycleObserver(this@HomeFragment.lifecycle)
                .setIndicatorGravity(0)
                .setAdapter(ImageResourceAdapter())
                .create()
        }
    }

    fun setAdapter() {
        mBinding?.homeVp?.run {
            // A new adapter instance is installed on each call so ViewPager2 reads the page count
            // again. For example, a title list of size 2 gives only the Near and Device pages, and
            // a size of 3 adds the Virtual page at position 2. Every position from 2 up creates a
            // VirtualFragment.
            adapter = object : FragmentStateAdapter(this@HomeFragment) {
                override fun getItemCount() = getViewModelList()[0]
                    .titleList(iContext.isLogin).size

                override fun createFragment(position: Int) = when (position) {
                    0 -> NearFragment.newInstance()
                    1 -> DeviceFragment.newInstance()
                    else -> VirtualFragment.newInstance()
                }
            }
        }
    }

    //监听点击
    private fun initListener() {
        mBinding?.run {
            // throttleFirst passes the first tap and drops any taps in the next second. The login
            // screen opens only when the user is signed out.
            homeLogin.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                if (!requireContext().isLogin) {
                    val intent = Intent(requireContext(), LoginActivity::class.java)
                    startActivity(intent)
                }

            },{
                it.printStackTrace()
            })
            // Scanning starts only after the one-second rotation ends, so fast repeat taps cannot
            // stack scans.
            homeRefresh.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // 创建动画对象
                val animator = ObjectAnimator.ofFloat(homeRefresh, "rotation", 0f, 360f).apply {
                    duration = 1000
                    repeatCount = 0
                    interpolator = android.view.animation.DecelerateInterpolator() // 使用减速插值器
                    // 添加动画监听器
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {
                        }

                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            //在动画结束后开始扫描设备
                            if (!isAdded) return
                            getViewModel().startScan(requireActivity() as BaseVBActivity<*>)
                        }

                        override fun onAnimationCancel(animation: android.animation.Animator) {
                        }

                        override fun onAnimationRepeat(animation: android.animation.Animator) {
                        }
                    })
                }
                // 启动动画
                animator.start()
            },{
                it.printStackTrace()
            })
            homeScan.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // Menu index 0 opens the add-device screen, or the login screen when signed out.
                // Index 1 posts "sync" on the "refresh_note" channel. Any other index is ignored.
                requireContext().showMenuWindow(homeScan) {
                    when (it) {
                        0 ->if (requireContext().isLogin){
                            val deviceIntent = Intent(requireContext(), DeviceAddActivity::class.java)
                            startActivity(deviceIntent)
                        }else{
                            val intent = Intent(requireContext(), LoginActivity::class.java)
                            startActivity(intent)
                        }
                        1 -> {
                            // 发送同步事件
                            LiveEventBus.get<String>("refresh_note").post("sync")
                        }
                        else -> {

                        }
                    }
                }
            },{
                it.printStackTrace()
            })


            // 设置switch开关的状态变化监听
            homeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                // 通知切换为列表或卡片样式
                LiveEventBus.get<String>("switch_list").post(if (isChecked) "list" else "card")
            }
        }

        // This collects for the whole fragment lifecycle. On the first emission the mediator is
        // not yet attached, so it is just attached. On later emissions it is detached, given a
        // fresh adapter and attached again. TabLayoutMediator throws if attach is called while it
        // is already attached, and this order avoids that.
        lifecycleScope.launch {
            getViewModelList()[0].virtualState.collect {
                if (mMediator.isAttached) {
                    mMediator.detach()
                    setAdapter()
                }
                mMediator.attach()
            }
        }

    }

}
