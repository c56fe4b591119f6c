/*
 * Handles a click on the white type setting. When mRgbType is 4 it shows a list of whiteType()
 * names, handled by WhiteTypeListCallback. For any other value it builds an Intent for
 * SettingWhiteVirtualW2Activity with size, index and value extras and starts it. A type switch
 * adds the extras, picking the putExtra overload for each value's runtime type.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.evtenor.lamp_control.constants.whiteType
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

import java.io.Serializable

/** 白灯类型点击（17） */
internal class WhiteTypeClick17(
    private val view: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Only the value 4 takes the list path. Every other mRgbType, including 0 or negative
        // values, goes straight to the screen launch.
        if (activity.mRgbType == 4) {
            //拥有白灯类型选择
            activity.showListDialog(
                items = whiteType().map { bean -> bean.name },
                listener = WhiteTypeListCallback(activity, binding)
            )
        } else {
            // Any other type opens the demo's white setting screen directly. It passes the channel count
            // as "size" and four zeroed slots each for "index" and "value".
            val pairs = arrayOf<Pair<String, Any?>>(
                "size" to activity.mRgbType,
                "index" to intArrayOf(0, 0, 0, 0),
                "value" to intArrayOf(0, 0, 0, 0)
            )
            // An explicit intent naming the target class, filled by the loop below before launch.
            val intent = Intent(activity, SettingWhiteVirtualW2Activity::class.java)
            // Each extra is put with the overload that matches its runtime type
            pairs.forEach { (key, value) ->
                when (value) {
                    // Null is cast to Serializable so the call resolves to a single overload,
                    // since a bare null would match several.
                    null -> intent.putExtra(key, null as Serializable?)
                    is Int -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is CharSequence -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is Char -> intent.putExtra(key, value)
                    is Short -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                    is Bundle -> intent.putExtra(key, value)
                    is Parcelable -> intent.putExtra(key, value)
                    is IntArray -> intent.putExtra(key, value)
                    is LongArray -> intent.putExtra(key, value)
                    is FloatArray -> intent.putExtra(key, value)
                    is DoubleArray -> intent.putExtra(key, value)
                    is CharArray -> intent.putExtra(key, value)
                    is ShortArray -> intent.putExtra(key, value)
                    is BooleanArray -> intent.putExtra(key, value)
                    is Array<*> -> when {
                        // Object arrays are put as Serializable, and arrays of other element types
                        // reach the throw. For the three pairs above, size takes the Int branch
                        // (mRgbType 3 gives a size of 3), and index and value take the IntArray
                        // branch, so this block and both throws are never reached.
                        value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Serializable)
                        value.isArrayOf<String>() -> intent.putExtra(key, value as Serializable)
                        value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Serializable)
                        else -> throw Exception("Intent extra " + key + " has wrong type " + value.javaClass.name)
                    }
                    else -> throw Exception("Intent extra " + key + " has wrong type " + value.javaClass.name)
                }
            }
            // Runs only once every extra is in place; a throw in the loop stops the launch.
            activity.startActivity(intent)
        }
    }

}
