/*
 * Lets the user record a video, has the view model parse it into grid nodes, shows them, and
 * exports them as an encrypted file to share. A "capture" event on LiveEventBus carries the
 * recorded path. It resets state, reloads the preview and starts a coroutine that fills mResult
 * and the grid view. The confirm button then shares the cached file or calls makeAndShare, which
 * builds the file from mResult. The delete button and onDestroy undo this state, and onDestroy
 * also deletes the video and the file.
 */
package com.evtenor.lamp_control.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.signature.ObjectKey
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityExtractBinding
import com.evtenor.lamp_control.viewmodel.ExtractViewModel
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.analyzer.model.DetectorNode
import com.zenmevel.analyzer.ternaryToDecimal
import com.zenmevel.common.encryption.AESHelper
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.extend.hexToArray
import com.zenmevel.common.extend.shareFile
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.shape.outlineCorners
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.glideext.loadRoundedImage
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.experimental.inv
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.opencv.android.OpenCVLoader

class ExtractActivity : BaseActivity<ActivityExtractBinding, ExtractViewModel>(R.layout.activity_extract) {

    /**
     * Path of the last captured video; it is null when nothing is loaded and is deleted from disk
     * in onDestroy.
     */
    private var mOutputPath: String? = null
    /**
     * Encrypted export built from the current mResult; it is reset to null whenever mResult
     * changes, so an out-of-date file is not shared.
     */
    private var mEncryptFile: File? = null
    /**
     * Nodes from the latest parse; an empty list means there is nothing to export.
     */
    private val mResult = mutableListOf<DetectorNode>()
    /**
     * The running parse coroutine, kept so a newer capture or a delete can cancel it before it
     * writes into mResult.
     */
    private var mParseJob: Job? = null

    override fun initData() {
        initTitle(getString(R.string.mine_extract))
        OpenCVLoader.initLocal()
    }

    override fun initListener() {
        with(mBinding) {
            extractZoom.outlineCorners(
                getColorEx(com.zenmevel.common.R.color.black_dark), 10f
            )

            // Taps within one second of the last accepted tap are dropped, so the camera screen is
            // not opened twice.
            extractImg.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                startActivity(Intent(this@ExtractActivity, ExtractCameraActivity::class.java))
            }, {
                it.printStackTrace()
            })

            // Cancelling first stops a parse still in flight from refilling mResult after it is
            // cleared.
            extractDel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                mParseJob?.cancel()
                mResult.clear()
                mOutputPath = null
                mEncryptFile = null
                extractLl.visibility = View.GONE
                extractDel.visibility = View.GONE
                // With the path now null, the image falls back to the photo placeholder.
                extractImg.loadRoundedImage(mOutputPath, resourceId = R.mipmap.icon_photo)
            }, {
                it.printStackTrace()
            })

            extractOk.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                if (mResult.isEmpty()) {
                    showToast("请先录制解析视频")
                } else if (mEncryptFile != null) {
                    // 已生成过加密文件时直接分享
                    shareFile(
                        FileHelper.getFileUri(iContext, mEncryptFile!!),
                        "点阵布局"
                    )
                } else {
                    // The first share after a parse builds the file; later taps reuse
                    // mEncryptFile.
                    makeAndShare()
                }
            }, {
                it.printStackTrace()
            })

            LiveEventBus.get("capture", String::class.java).observe(this@ExtractActivity) {
                mResult.clear()
                mOutputPath = it
                mEncryptFile = null
                extractLl.visibility = View.GONE
                extractDel.visibility = View.VISIBLE
                // A new timestamp signature on each load makes Glide treat the image as new, even
                // when the path string is unchanged.
                extractImg.loadRoundedImage(mOutputPath, resourceId = R.mipmap.icon_photo, signature = ObjectKey(System.currentTimeMillis().toString()))

                mParseJob?.cancel()
                // Launched in lifecycleScope, so it is cancelled when the activity is destroyed.
                mParseJob = lifecycleScope.launch {
                    val parseList = mViewModel.parseVideo(it)
                    // A null or empty result leaves the details area hidden and mResult empty.
                    if (!parseList.isNullOrEmpty()) {
                        mResult.addAll(parseList)
                        extractLl.visibility = View.VISIBLE
                        // The grid size comes from the largest x and y; nodes at (1,1) and (3,2)
                        // give 3 columns and 2 rows.
                        extractLayout.columns = mResult.maxOf { node -> node.x }
                        extractLayout.rows = mResult.maxOf { node -> node.y }
                        extractLayout.nodes = mResult.map { node ->
                            AnalysisNode(node.x, node.y, node.ternarys.ternaryToDecimal())
                        }
                        extractZoom.zoomTo(1f, true)
                        showLongToast("解析视频成功")
                        LogX.w(
                            parseList.sortedBy { node ->
                                node.ternarys.ternaryToDecimal()
                            }.joinToString("\n") { node ->
                                "LEDNode(x=${node.x}, y=${node.y}, index=${
                                    node.ternarys.ternaryToDecimal()
                                }, ternarys=${node.ternarys})"
                            })
                    }
                }
            }
        }
    }

    private fun makeAndShare() {
        // 生成AES密钥和向量，按位取反后写入文件头尾
        val ss = AESHelper.generateKey()
        val keyHex = ss[0]
        val iv1Hex = ss[1]
        // inv flips every bit, so a key byte 0x0F is stored as 0xF0; encrypt still receives the
        // un-inverted key and IV.
        val xorEnKeys = keyHex.hexToArray()
            .map { it.inv() }.toByteArray()
        val xorDeKeys = iv1Hex.hexToArray()
            .map { it.inv() }.toByteArray()
        // data数据AES加密
        val body = JSONArray()
        mResult.forEach {
            body.put(
                JSONObject()
                    .put("x", it.x)
                    .put("y", it.y)
                    .put("index", it.ternarys.ternaryToDecimal())
            )
        }
        val encryptData = AESHelper.encrypt(
            body.toString().toByteArray(), keyHex.hexToArray(), iv1Hex.hexToArray()
        )
        // The file has a fixed name in the external cache directory, so each export overwrites the
        // previous one.
        mEncryptFile = File(externalCacheDir, "点阵布局.amap")
        // Layout: ASCII "amap", then the inverted key bytes, then the ciphertext, then the
        // inverted IV bytes.
        mEncryptFile!!.writeBytes(
            "amap".toByteArray() + xorEnKeys + encryptData + xorDeKeys
        )

        mEncryptFile?.let {
            shareFile(FileHelper.getFileUri(iContext, it), "点阵布局")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Either path may be null if nothing was recorded or exported.
        mOutputPath?.let {
            FileHelper.deleteFile(it)
        }
        mEncryptFile?.let {
            FileHelper.deleteFile(it)
        }
    }

    /**
     * 解析Uri中的视频数据
     * @param context 上下文
     * @param path 视频的Uri字符串
     * @return 视频数据画面列表
     */
    fun parseFrames(context: Context, path: String): List<Bitmap> {
        val bitmaps = mutableListOf<Bitmap>()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, Uri.parse(path))
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Missing duration metadata counts as 0, which returns an empty list.
            val totalDurationMs = duration?.toLong() ?: 0
            if (totalDurationMs > 0) {
                LogX.e("视频时长：$duration")
                // Samples every 500 ms from 0 through the duration; 1800 ms gives 0, 500, 1000 and
                // 1500, so up to four frames.
                for (timeMs in 0..totalDurationMs step 500) {
                    // getFrameAtTime takes microseconds, hence the multiply; CLOSEST_SYNC returns
                    // the nearest sync frame, which can repeat for nearby times.
                    val frame =
                        retriever.getFrameAtTime(
                            timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        )
                    frame?.let {
                        // Each frame is scaled to 300 by 200, and the full-size original is
                        // recycled to free its memory.
                        val bitmap = Bitmap.createScaledBitmap(frame, 300, 200, true)
                        bitmaps.add(bitmap)
                        it.recycle()
                    }
                }
            } else {
                return bitmaps
            }
        } catch (e: Exception) {
            // On failure, the frames collected so far are still returned.
            e.printStackTrace()
        } finally {
            // Releasing in finally frees the retriever on every path, including the early return.
            retriever.release()
        }
        LogX.w("视频帧数量：${bitmaps.size}")
        return bitmaps
    }
}
