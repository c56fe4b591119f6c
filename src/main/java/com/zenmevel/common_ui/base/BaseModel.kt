/*
 * Wraps a list of BaseBean items and makes it Parcelable by writing the item count and then each
 * item as a Parcelable. Creator reads back in the same order: first the count, then that many
 * items, each loaded with BaseModel's class loader. Writer and reader must keep this order.
 */
package com.zenmevel.common_ui.base

import android.os.Parcel
import android.os.Parcelable

open class BaseModel<T : BaseBean>(var data: ArrayList<T> = ArrayList()) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size)
        for (resultBean in data)
            dest.writeParcelable(resultBean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BaseModel<*>> {

        override fun createFromParcel(parcel: Parcel): BaseModel<*> {
            val size = parcel.readInt()
            val list = ArrayList<BaseBean?>(size)
            for (i in 0 until size)
                list.add(parcel.readParcelable<BaseBean>(BaseModel::class.java.classLoader))
            // The generic type is erased at runtime, so the cast only changes the static type, and
            // any null entries stay in the list.
            @Suppress("UNCHECKED_CAST")
            return BaseModel(list as ArrayList<BaseBean>)
        }

        override fun newArray(size: Int): Array<BaseModel<*>?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseModel<*>> = Creator()
    }

}
