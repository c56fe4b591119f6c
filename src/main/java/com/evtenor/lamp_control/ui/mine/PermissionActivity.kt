/*
 * Shows four buttons that send the user to system settings for Bluetooth, location services or
 * this app's permission page, and marks each button done once its condition holds. initListener
 * links the buttons to settings intents, and checkState reads the current device and permission
 * state. Because checkState runs in onStart, the buttons are checked again whenever the user
 * returns from a settings page.
 */
package com.evtenor.lamp_control.ui.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import com.melviro.ble.BleManager
import com.melviro.ble.utils.BleUtil
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityPermissionBinding
import com.zenmevel.common.helper.checkPermission
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import java.util.concurrent.TimeUnit

class PermissionActivity : BaseVBActivity<ActivityPermissionBinding>(R.layout.activity_permission) {

    override fun initData() {
        initTitle(getString(R.string.permission_title))
    }

    override fun onStart() {
        super.onStart()
        checkState()
    }

    override fun initListener(): Unit = with(mBinding) {
        // The Bluetooth runtime permissions (scan, connect, advertise) exist only from API 31 (S),
        // so this row is hidden on older versions.
        blueLl.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) View.VISIBLE else View.GONE
        // throttleFirst lets the first click through and drops any others for one second, so a
        // double tap opens the settings page only once.
        openBle.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            activityForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }, { it.printStackTrace() })
        openGps.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            activityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }, { it.printStackTrace() })
        // The location and Bluetooth rows both open this app's details page, where the user grants
        // the permission by hand; this screen never requests permissions itself.
        location.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            activityForResult(intent)
        }, { it.printStackTrace() })
        blue.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            activityForResult(intent)
        }, { it.printStackTrace() })
    }

    /**
     * Each check is independent: a button gets the done label and is disabled only when its own
     * condition holds.
     */
    private fun checkState() = with(mBinding) {
        if (BleManager.get().isBleEnable()) {
            openBle.text = getString(R.string.permission_done)
            openBle.isEnabled = false
        }

        if (BleUtil.isGpsOpen(iContext)) {
            openGps.text = getString(R.string.permission_done)
            openGps.isEnabled = false
        }

        if(this@PermissionActivity.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
            location.text = getString(R.string.permission_done)
            location.isEnabled = false
        }

        // All three Bluetooth permissions must be granted for this row to count as done. Below API
        // 31 the version test fails first, so the permissions are never checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && this@PermissionActivity.checkPermission(Manifest.permission.BLUETOOTH_ADVERTISE) && this@PermissionActivity.checkPermission(Manifest.permission.BLUETOOTH_CONNECT) && this@PermissionActivity.checkPermission(Manifest.permission.BLUETOOTH_SCAN) ) {
            blue.text = getString(R.string.permission_done)
            blue.isEnabled = false
        }
    }
}
