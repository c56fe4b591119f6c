/*
 * Holds one scene's channel, device and output settings and carries them between Android
 * components as a Parcelable. writeToParcel flattens every field in a fixed order, with play as a
 * 0/1 int and each list as its size followed by its items. Creator.createFromParcel reads them
 * back in that same order, so adding, removing or moving a field means changing both methods
 * together. Android finds the reader through the CREATOR field.
 */
package com.zenmevel.objectbox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A plain class, not a data class, so equality is by reference and there is no generated copy or
 * toString.
 */
class SceneData(
    var id: Long = 0,			//ID

    var title: String = "",	//频道名称

    var name: String = "",		//效果名

    var device: String = "",	//设备MAC

    var size: Int = 0,			//窗口索引

    var type: Int = 0,			//内容类型 0-视频 1-相机 2-图片 3-文本

    var play: Boolean = false,	//播放中

    var width: Int = 0,			//设备宽

    var height: Int = 0,		//设备高

    var ports: String = "",		//视图 模组串口

    var frame: Int = 0,			//帧率

    var offset: Int = 512,		//偏移

    var chipIndex: Int = 0,		//驱动芯片索引

    var rgbType: Int = 3,		//RGB排序索引

    var gamma: Int = 10,		//亮度校正

    var mode: Int = 0,			//模式 0-单模式 1-双模式 2-三模式 3-四模式 4-拼色模式 5-叠加模式

    var blend: Int = 0,			//拼色混色 0-RGB 1-RGBW 2-RGBWC

    var layers: Int = 0,		//叠加层数

    var layerType1: Int = 0,	//叠加内容类型 0-偶数 1-奇数

    var layerType2: Int = 0,	//叠加内容类型 0-偶数 1-奇数

    var rgbList: List<Int> = listOf(),	//RGB排序

    var whiteIList: List<Int> = listOf(),

    var whiteVList: List<Int> = listOf(),

    var count: Int = 0,			//8bit 1/32bit

    var config: String = ""		//长连接/短链接 arts-net sacn-e131 artsUni-net sacnUni-e131 sacnUniSync-e131 light-dmx
) : Parcelable {

    /**
     * Returns a view of the first rgbType entries of rgbList, so rgbList [2,0,1,3] with rgbType 3
     * gives [2,0,1]; rgbList must hold at least rgbType items or subList throws.
     */
    fun rgbOrders(): List<Int> {
        return rgbList.subList(0, rgbType)
    }

    /**
     * Zero marks that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(name)
        dest.writeString(device)
        dest.writeInt(size)
        dest.writeInt(type)
        // play is written as 1 or 0 and read back as true when nonzero.
        dest.writeInt(if (play) 1 else 0)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(ports)
        dest.writeInt(frame)
        dest.writeInt(offset)
        dest.writeInt(chipIndex)
        dest.writeInt(rgbType)
        dest.writeInt(gamma)
        dest.writeInt(mode)
        dest.writeInt(blend)
        dest.writeInt(layers)
        dest.writeInt(layerType1)
        dest.writeInt(layerType2)

        // Each list is written as its size and then its items, so [4,5] becomes 2,4,5 and the
        // reader knows how many ints to take.
        dest.writeInt(rgbList.size)
        rgbList.forEach { dest.writeInt(it) }

        dest.writeInt(whiteIList.size)
        whiteIList.forEach { dest.writeInt(it) }

        dest.writeInt(whiteVList.size)
        whiteVList.forEach { dest.writeInt(it) }

        dest.writeInt(count)
        dest.writeString(config)
    }

    /**
     * Rebuilds a SceneData by reading in writeToParcel's order; the !! on each readString holds
     * because only non-null String properties are written.
     */
    class Creator : Parcelable.Creator<SceneData> {
        override fun createFromParcel(parcel: Parcel): SceneData {
            return SceneData(
                id = parcel.readLong(),
                title = parcel.readString()!!,
                name = parcel.readString()!!,
                device = parcel.readString()!!,
                size = parcel.readInt(),
                type = parcel.readInt(),
                play = parcel.readInt() != 0,
                width = parcel.readInt(),
                height = parcel.readInt(),
                ports = parcel.readString()!!,
                frame = parcel.readInt(),
                offset = parcel.readInt(),
                chipIndex = parcel.readInt(),
                rgbType = parcel.readInt(),
                gamma = parcel.readInt(),
                mode = parcel.readInt(),
                blend = parcel.readInt(),
                layers = parcel.readInt(),
                layerType1 = parcel.readInt(),
                layerType2 = parcel.readInt(),

                rgbList = mutableListOf<Int>().apply {
                    // The size is read first as repeat's count, then that many ints follow; an
                    // empty list reads just the 0.
                    repeat(parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },

                whiteIList = mutableListOf<Int>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },

                whiteVList = mutableListOf<Int>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },

                count = parcel.readInt(),
                config = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SceneData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SceneData> = Creator()
    }
}
