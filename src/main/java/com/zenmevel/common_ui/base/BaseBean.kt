/*
 * A Parcelable base for data beans that writes nothing to the parcel and reports no file
 * descriptors.
 */
package com.zenmevel.common_ui.base

import android.os.Parcel
import android.os.Parcelable

/**
 * 数据实体基类, 可直接放进 Parcelable 的列表和适配器; 没有 @Parcelize 的子类不写出任何字段
 */
open class BaseBean : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

}
