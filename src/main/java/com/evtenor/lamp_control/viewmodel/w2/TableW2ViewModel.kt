/*
 * Keeps a device's stored configuration and screen layout in sync with a TwoWConfig, and builds
 * the data sent to the device: byte headers, a scene list, test-pattern frames and per-port pixel
 * tables. The layout's portConfig is a JSON list of PortData that updateLayout stores and
 * compareLayout and generateSync read back, all through one shared Gson instance and type token.
 * Frames from generateTestFlow are row-major arrays of width times height pixels, which
 * generateSync then cuts into per-port byte tables. The byte builders and the frame flow run on
 * Dispatchers.IO.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.PortNode
import com.evtenor.lamp_control.model.TwoWConfig
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.helper.compareVersion
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.ledeffects.model.RGBW
import com.zenmevel.ledeffects.toRGBWByte
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import com.zenmevel.objectbox.modelext.LayoutDataExt
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class TableW2ViewModel : ProjectW2ViewModel() {

    private val gson = Gson()
    /**
     * Captures the generic List<PortData> type so Gson can parse a JSON array into typed elements.
     * Both compareLayout and generateSync reuse it.
     */
    private val typeToken: Type = object : TypeToken<List<PortData>>() {}.type

    fun updateConfig(device: String, config: TwoWConfig) {
        DeviceConfigExt.updateConfig(device) { data ->
            val deviceConfig = data?.apply {
                this.memo = config.memo
                this.version = config.version
                this.totalCap = config.totalCap
                this.remainCap = config.remainCap
                this.layWidth = config.layWidth
                this.layHeight = config.layHeight
                this.speed = config.speed
                this.chipIndex = config.chipIndex
                this.rgbType = config.rgbType
                this.gamma = config.gamma
                this.brights = config.bright.toList()
                this.rgbList = config.rgbIndex.toList()
                this.whiteIList = config.whiteIndex.toList()
                this.whiteVList = config.whiteValue.toList()
            } ?: DeviceConfig(
                device = device,
                memo = config.memo,
                version = config.version,
                totalCap = config.totalCap,
                remainCap = config.remainCap,
                layWidth = config.layWidth,
                layHeight = config.layHeight,
                speed = config.speed,
                chipIndex = config.chipIndex,
                rgbType = config.rgbType,
                gamma = config.gamma,
                brights = config.bright.toList(),
                rgbList = config.rgbIndex.toList(),
                whiteIList = config.whiteIndex.toList(),
                whiteVList = config.whiteValue.toList()
            )
            // Stores the record for both the updated and the new case.
            put(deviceConfig)
        }
    }

    fun updateLayout(device: String, config: TwoWConfig, layout: LayoutData?) {
        // Rejects layouts larger than 2048 pixels and configs without port data, so nothing is
        // stored for them. For example, 64x32 (2048) passes and 64x33 (2112) is skipped.
        if (config.layWidth * config.layHeight > 2048
            || config.portConfig.isEmpty()) return
        val layoutData = layout?.apply {
            this.screenWidth = config.layWidth
            this.screenHeight = config.layHeight
            this.portConfig = config.portConfig
        } ?: LayoutData(
            deviceName = device,
            screenWidth = config.layWidth,
            screenHeight = config.layHeight,
            portConfig = config.portConfig,
            isShow = true,
            createDate = TimeHelper.getInstance().stringDate
        )
        LayoutDataExt.insert(layoutData)
    }

    fun compareLayout(ports: List<PortData>, layout: LayoutData?): Boolean {
        layout ?: return false
        // Parses the stored JSON. Ports are matched by list position, so the same ports in a
        // different order count as a different layout.
        val pds = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken)
        // A null layout or a different port count gives false before any field is compared.
        if (pds.size != ports.size) return false
        for (i in pds.indices) {
            val port = ports[i]
            val pd = pds[i]
            if (port.pNum != pd.pNum
                || port.pWay != pd.pWay
                || port.pWidth != pd.pWidth
                || port.pHeight != pd.pHeight
                || port.startX != pd.startX
                || port.startY != pd.startY
            ) {
                return false
            }
        }
        return true
    }

    fun hasNewFirmware(context: Context, ver: String): Boolean {
        val filePath = FileHelper.getExternalCacheDir(context, "firmware")
        val files = FileHelper.listFilesInDirWithFilter(filePath, "bin", false)
        if (!files.isNullOrEmpty()) {
            // Only the first file returned by the listing is examined.
            val file = files.firstOrNull { file ->
                file.name.startsWith("", true)
            } ?: return false
            // The version is the second underscore-separated part of the file name. For example,
            // "fw_2.1_a.bin" gives "2.1".
            val version = file.name.split("_")[1].trimStart(*charArrayOf())
                .trimEnd(*charArrayOf())
            // Returns true only when compareVersion returns exactly 1 for the cached version
            // against the given one.
            return version.compareVersion(ver.trimStart(*charArrayOf())) == 1
        }
        return false
    }

    suspend fun generateHeader(): MutableList<Byte> = withContext(Dispatchers.IO) {
        val header = "".encodeFixedUtf8().toMutableList()
        // A 1 byte and four zero bytes follow the encoded prefix.
        header.add(1)
        header.addAll(listOf<Byte>(0, 0, 0, 0))
        header
    }

    suspend fun generateBody(list: List<SceneData>): List<Byte> = withContext(Dispatchers.IO) {
        val header = "PROGRAM".encodeFixedUtf8(16).toMutableList()
        // Layout: a 16-wide name, one count byte, then for each scene a 1-based index byte, a 1
        // byte and a 64-wide title.
        header.add(list.size.toByte())
        for (idx in list.indices) {
            val scene = list[idx]
            header.add((idx + 1).toByte())
            header.add(1)
            header.addAll("${scene.title}".encodeFixedUtf8(64).toList())
        }
        header
    }

    fun generateTestFlow(channel: Int, index: Int, layout: LayoutData): Flow<Array<RGBW>> = flow {
        val zeros = 0
        val ones = 255
        // Every emitted frame has exactly width times height pixels, in row-major order.
        val size = layout.screenWidth * layout.screenHeight
        val black = RGBW(zeros, zeros, zeros, zeros, zeros, zeros, zeros)
        val white = RGBW(ones, ones, ones, ones, ones, ones, ones)
        val whites = RGBW(zeros, zeros, zeros, ones, zeros, zeros, zeros)
        val whited = RGBW(zeros, zeros, zeros, zeros, ones, zeros, zeros)
        val whitee = RGBW(zeros, zeros, zeros, zeros, zeros, ones, zeros)
        val whitef = RGBW(zeros, zeros, zeros, zeros, zeros, zeros, ones)
        val red = RGBW(ones, zeros, zeros, zeros, zeros, zeros, zeros)
        val green = RGBW(zeros, ones, zeros, zeros, zeros, zeros, zeros)
        val blue = RGBW(zeros, zeros, ones, zeros, zeros, zeros, zeros)
        suspend fun fill(color: RGBW) {
            emit(Array(size) { color })
        }
        // Sweeps `to` over `from`, one more pixel per frame
        suspend fun process(from: RGBW, to: RGBW) {
            for (gdx in 0..<size) {
                // Frame gdx sets pixels 0 through gdx to `to`. With size 4, the frames carry 1, 2,
                // 3 and then 4 target pixels, so a sweep emits size frames.
                emit(Array(size) { if (it <= gdx) to else from })
            }
        }
        when (index) {
            0 -> fill(black)

            1 -> fill(white)

            // Brightness ramps up, then down
            2 -> {
                // Steps 0, 5, …, 255 give 52 frames up and 52 down, so the pattern emits 104
                // frames in total.
                for (bdx in zeros..ones step 5) {
                    emit(Array(size) { RGBW(bdx, bdx, bdx, bdx, bdx, bdx, bdx) })
                }
                for (bdx in ones downTo zeros step 5) {
                    emit(Array(size) { RGBW(bdx, bdx, bdx, bdx, bdx, bdx, bdx) })
                }
            }

            3 -> fill(red)

            4 -> fill(green)

            5 -> fill(blue)

            6 -> {
                fill(red)
                fill(green)
                fill(blue)
                val temp = mutableListOf(whites, whited, whitee, whitef)
                // Extra colors are shown only beyond the first three channels, capped at four.
                // Channel 5 adds two; channel 3 or less adds none.
                for (adx in 0..<minOf(channel - 3, 4)) {
                    fill(temp[adx])
                }
            }

            7 -> {
                process(black, red)
                process(red, green)
                process(green, blue)
                val temp = mutableListOf(whites, whited, whitee, whitef)
                // Pass zdx sweeps blue into the first extra color, chains through each extra color
                // up to temp[zdx], then sweeps back to black.
                for (zdx in 0..<minOf(channel - 3, 4)) {
                    process(blue, temp[0])
                    for (ydx in 1..zdx) {
                        process(temp[ydx - 1], temp[ydx])
                    }
                    process(temp[zdx], black)
                }
            }

            // A single white pixel walks across the layout
            8 -> {
                for (fdx in 0..<size) {
                    emit(Array(size) { if (it == fdx) white else black })
                }
            }

            // Index 9 and any other unlisted index fall through to the black fill.
            10 -> fill(whites)

            11 -> fill(whited)

            12 -> fill(whitee)

            13 -> fill(whitef)

            else -> fill(black)
        }
    }.flowOn(Dispatchers.IO)

    suspend fun generateSync(
        data: Array<RGBW>,
        layout: LayoutData,
        config: TwoWConfig
    ): ArrayList<Pair<Int, ArrayList<Byte>>> = withContext(Dispatchers.IO) {
        val tables = ArrayList<Pair<Int, ArrayList<Byte>>>()
        val ports = gson.fromJson<ArrayList<PortData>>(layout.portConfig, typeToken)
        val rgbType = config.rgbType
        val rgbList = config.rgbIndex.toList()
        val gamma = config.gamma
        ports.forEach { pd ->
            val triple = ArrayList<ArrayList<PortNode>>()
            // Builds the port's rectangle row by row from its start corner, so the bytes run left
            // to right, then top to bottom.
            for (idy in 0..<pd.pHeight) {
                val pair = ArrayList<PortNode>()
                for (idx in 0..<pd.pWidth) {
                    pair.add(
                        PortNode(
                            pd.startX + idx,
                            pd.startY + idy
                        )
                    )
                }
                triple.add(pair)
            }
            val nodes = ArrayList<PortNode>()
            triple.forEach { nodes.addAll(it) }
            val bytes = ArrayList<Byte>()
            nodes.forEach { node ->
                val (x, y) = node
                bytes.addAll(
                    data[y * layout.screenWidth + x].toRGBW(rgbType).toRGBWByte(
                        rgbType,
                        rgbList,
                        gamma
                    ).toMutableList()
                )
            }
            // Each table is keyed by the port number minus one, so port 1 becomes key 0. Tables
            // stay in the stored port order.
            tables.add(pd.pNum - 1 to bytes)
        }
        tables
    }
}
