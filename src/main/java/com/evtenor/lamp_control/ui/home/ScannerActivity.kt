/*
 * Reads a QR code from the live camera preview or from a picked image, pulls the code query
 * parameter out of a matching URL, and then stores a new device or broadcasts the code, depending
 * on the mode extra. initData builds the scanner before it asks for camera permission, so the
 * permission listener can start the camera. onScanResultCallback pauses analysis before
 * handleResult runs. handleResult then either leaves the screen or calls resetScan, which resumes
 * analysis after two seconds.
 */
package com.evtenor.lamp_control.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.anyPermanentlyDenied
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.google.zxing.Result
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.BaseCameraScan
import com.king.camera.scan.CameraScan
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityScannerBinding
import com.evtenor.lamp_control.other.is2W
import com.evtenor.lamp_control.picture.buildSelectionModel
import com.evtenor.lamp_control.picture.callback
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ScannerActivity : BaseVBActivity<ActivityScannerBinding>(R.layout.activity_scanner),
  CameraScan.OnScanResultCallback<Result> {

  /**
   * Assigned in initCameraScan, which initData runs before requestPermission; every later use,
   * including the release in onDestroy, depends on that order.
   */
  private lateinit var mCameraScan: CameraScan<Result>
  /**
   * Read from the "mode" intent extra; handleResult acts on a valid code only when this is "add"
   * or "bind".
   */
  private val mMode by extraString("mode")
  /**
   * Tracks the torch state, so each tap flips it and the hint shows the opposite action.
   */
  private var isFlashlighting = false

  override fun initData() {
    initTitle(getString(R.string.scan_title))
    initCameraScan()
    requestPermission()
  }

  override fun initListener() {
    mBinding.apply {
      mBinding.scanLight.clicks()
        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({
          if (isFlashlighting) {
            mCameraScan.enableTorch(false)
            scanLightHint.setText(R.string.scan_on)
            isFlashlighting = false
          } else {
            mCameraScan.enableTorch(true)
            scanLightHint.setText(R.string.scan_off)
            isFlashlighting = true
          }
        }, { it.printStackTrace() })

      scanImg.clicks()
        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({
          // Opens the picker without a camera option; only the first selected item's compressPath
          // is decoded, and an empty or null list does nothing.
          buildSelectionModel(showCamera = false).callback {
            onResult {
              if (!it.isNullOrEmpty()) {
                // If the bitmap cannot be loaded, the let block is skipped and no toast is shown.
                BitmapHelper.getDiskBitmap(it[0].compressPath)?.let { mBitmap ->
                  val result = CodeUtils.parseQRCode(mBitmap)
                  if (!result.isNullOrEmpty()) {
                    handleResult(result)
                  } else {
                    showToast(R.string.scan_nodata)
                  }
                }
              }
            }
          }
        }, { it.printStackTrace() })
    }
  }

  // 初始化相机扫码
  @SuppressLint("UnsafeOptInUsageError")
  private fun initCameraScan() {
    mCameraScan = BaseCameraScan<Result>(this, mBinding.previewView).apply {
      setAnalyzer(MultiFormatAnalyzer())
      setPlayBeep(true)
      setVibrate(true)
      setOnScanResultCallback(this@ScannerActivity)
    }
  }

  // 扫码成功回调
  override fun onScanResultCallback(result: AnalyzeResult<Result>) {
    // Stops frame analysis so no more results arrive while this one is handled; resetScan turns it
    // back on.
    mCameraScan.setAnalyzeImage(false)
    val content = result.result.text
    handleResult(content)
  }

  // 扫码结果
  private fun handleResult(content: String) {
    val pattern = "^(http://|https://)(\\w+\\.)+\\w+(:\\d{2,4})?(/\\w*)?\\.html.+"
    if (Pattern.compile(pattern).matcher(content).matches()) {
      var code = ""
      // find stops at the first code parameter, and the value ends at the next "&". The example
      // above yields "AB12", while "code=" with nothing after it yields an empty string.
      val regex = "[?&]code=([^&]*)"
      val matcher = Pattern.compile(regex).matcher(content)
      if (matcher.find()) {
        code = matcher.group(1) ?: ""
      }

      if (code.isEmpty()) {
        resetScan(R.string.scan_nodata)
      } else {
        if (code.is2W()) {
          if (mMode == "add") { // 扫码添加
            // A code already stored as a deviceName is rejected with a toast. Otherwise the device
            // is inserted, and both this screen and DeviceAddActivity are popped.
            if (DeviceWifiExt.findAll().none { it.deviceName == code }) {
              DeviceWifiExt.insert(Device(deviceName = code, deviceMode = "T1-2000W"))
              ActivityStack.screenManager.popActivities(
                ScannerActivity::class.java,
                DeviceAddActivity::class.java
              )
            } else resetScan(R.string.hand_exit)
          } else if (mMode == "bind") { // 识别码绑定
            // Hands the code to whatever observes the "bind_device" channel, then closes this
            // screen.
            LiveEventBus.get<String>("bind_device").post(code)
            finishView()
          }
        } else resetScan(R.string.scan_nodata)
      }
    } else resetScan(R.string.scan_nodata)
  }

  // 重置状态
  private fun resetScan(id: Int) {
    showToast(id)
    // lifecycleScope cancels this coroutine on destroy, so analysis is not re-enabled after
    // onDestroy releases the scanner.
    lifecycleScope.launch {
      delay(2000)
      mCameraScan.setAnalyzeImage(true)
    }
  }

  // 权限申请
  private fun requestPermission() {
    // Requests only CAMERA; the listener removes itself after handling one result.
    permissionsBuilder(Manifest.permission.CAMERA).build().run {
      addListener(object : PermissionRequest.Listener {
        override fun onPermissionsResult(result: List<PermissionStatus>) {
          if (result.allGranted()) {
            mCameraScan.startCamera()
          } else if (result.anyPermanentlyDenied()) {
            showPermissionDialog()
          } else {
            finishView()
          }
          removeListener(this)
        }
      })
      send()
    }
  }

  // 相机权限被禁
  private fun showPermissionDialog() {
    showHintDialog(
      "提示", "相机权限被禁止开启，请打开权限设置页面手动开启", "再想想", "去设置",
      onCancel = { finishView() },
      onSure = {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
          data = Uri.parse("package:${packageName}")
        }
        activityForResult(intent) { _, _ -> mCameraScan.startCamera() }
      }
    )
  }

  override fun onDestroy() {
    super.onDestroy()
    mCameraScan.release()
  }

}
