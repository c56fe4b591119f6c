/*
 * Hosts the bottom-navigation screens in a nav host and shows a toast for each Bluetooth status
 * string emitted by the BluetoothViewModel flow. It also runs a token refresh loop while the user
 * is logged in. initData wires navigation, registers this activity as the shared
 * ViewModelStoreOwner, sets up events, starts the token loop if logged in and finally schedules an
 * update check. Login changes posted on the "hasLogin" bus restart or cancel that loop. A back
 * press at the top level needs a second press within two seconds to finish, and finishing stops
 * any BLE scan.
 */
package com.evtenor.lamp_control.ui.home

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.melviro.ble.BleManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityMainBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.getUserId as userId
import com.evtenor.lamp_control.viewmodel.HomeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.helper.isLogin
import com.zenmevel.common_ui.base.InsetsType
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.UserDataExt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity :
    BaseVBActivity<ActivityMainBinding>(R.layout.activity_main, InsetsType.NONE) {

    override fun getViewModel(): BluetoothViewModel
        = ViewModelProvider(this)[BluetoothViewModel::class.java]
    override fun getViewModelList(): MutableList<HomeViewModel>
        = mutableListOf(ViewModelProvider(this)[HomeViewModel::class.java])

    private var exitTime = 0L
    /**
     * Menu item id of the current tab, or -1 when none is known. The tab listener and
     * onSupportNavigateUp both update it.
     */
    private var mCurrentId = -1
    private var tokenJob: Job? = null

    override fun initData() {
        setToolbarVisibility(false)
        val navController = findNavController(R.id.nav_host_fragment)
        val navView: BottomNavigationView = ActivityCompat.requireViewById(this, R.id.nav_view)
        navController.setGraph(R.navigation.main_navigation_two)
        navView.inflateMenu(R.menu.bottom_nav_main_two)
        navView.itemIconTintList = null
        navView.setupWithNavController(navController)
        // Replaces the listener installed by setupWithNavController. It returns true and navigates
        // only when the tapped item differs from mCurrentId, so tapping the current tab again does
        // nothing.
        navView.setOnItemSelectedListener {
            (it.itemId != mCurrentId).apply {
                if (this) {
                    mCurrentId = it.itemId
                    NavigationUI.onNavDestinationSelected(it, navController)
                }
            }
        }

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_home,
                R.id.navigation_remote,
                R.id.navigation_product,
                R.id.navigation_mine
            )
        )
        setupActionBarWithNavController(navController, appBarConfiguration)

        // ViewModelStore
        ShareViewModelStoreOwner.viewModelStoreOwner = this

        // event
        initEvent()

        if (isLogin) {
            updateToken()
        }
        checkUpdate()

    }

    private fun initEvent() {
        handleBackPressed {
            // The exit logic runs only when navigateUp could not go back, for example at a start
            // destination.
            if (!onSupportNavigateUp()) {
                val time = System.currentTimeMillis()
                // Example: a first press at t shows the toast and stores t. A press at t+1500
                // finishes the activity. A press at t+2500 instead shows the toast again and
                // resets exitTime.
                if (time - exitTime > 2000) {
                    showToast(R.string.home_quit)
                    exitTime = time
                } else finishView()
            }
        }
        val prefixSharedFlow = getViewModel().prefixSharedFlow
        val owner = lifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection runs only while the activity is at least STARTED and restarts when it
                // starts again. A non-String value makes the cast throw, while "success" and
                // unlisted strings do nothing.
                prefixSharedFlow.collect { prefix ->
                    when (prefix as String) {
                        "success" -> {
                        }

                        "noSupport" -> showToast(R.string.ble_not_support)
                        "noGps" -> showToast(R.string.ble_not_gps)
                        "noEnable" -> showToast(R.string.ble_not_enable)
                        "noPermission" -> showToast(R.string.ble_not_granted)
                    }
                }
            }
        }
        LiveEventBus.get("hasLogin", Boolean::class.javaObjectType).observe(
            this,
            Observer {
                // true restarts the refresh loop, which cancels any earlier job first, and false
                // cancels it.
                if (it) updateToken() else tokenJob?.cancel()
            }
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHostFragment != null) {
            val navController = NavHostFragment.findNavController(navHostFragment)
            val isNavUp = navController.navigateUp()

            // Keeps the tab listener's comparison in step with the destination reached by
            // navigating up.
            mCurrentId = navController.currentDestination?.id ?: -1
            return isNavUp
        }

        return super.onSupportNavigateUp()
    }

    /** 自动更新Token */
    private fun updateToken() {
        // Cancelling first keeps at most one refresh loop alive.
        tokenJob?.cancel()
        tokenJob = lifecycleScope.launch {
            if (!isLogin) return@launch

            // The !! throws if no stored user matches the current id.
            var userData = UserDataExt.queryById(userId())!!
            var currentTime = System.currentTimeMillis()

            // refresh every 14 minutes
            delay(840000)
            // The first refresh comes 840000 ms (14 minutes) after start. Each later one follows a
            // 60000 ms wait plus another 14 minutes, so refreshes come every 15 minutes. The age
            // check uses the time read before the 14-minute delay.
            while (true) {
                // login older than 7 days is no longer valid
                if (currentTime - userData.loginTime > 604800000) {
                    // Posting false also reaches this activity's observer, which cancels this job
                    // during the following delay.
                    isLogin = false
                    LiveEventBus.get<Boolean>("hasLogin").post(false)
                } else {
                    // ViewModelProvider returns the same HomeViewModel for this activity on every
                    // call, so index 0 is always that instance.
                    getViewModelList()[0].updateToken(iContext, userId(), userData.refreshToken)
                }
                delay(60000)
                if (!isLogin) return@launch

                userData = UserDataExt.queryById(userId())!!
                currentTime = System.currentTimeMillis()

                delay(840000)
            }
        }
    }

    private fun checkUpdate() {
        getViewModel().delay(500) {
            getViewModelList()[0].checkUpdate(baseContext, true)
        }
    }

    override fun finishView() {
        // Stops an active BLE scan before the activity finishes.
        BleManager.get().apply { if (isScanning()) stopScan() }
        super.finishView()
    }
}
