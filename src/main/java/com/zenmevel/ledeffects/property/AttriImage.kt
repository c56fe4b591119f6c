/*
 * Holds a list of bitmaps decoded from a JSON array of Base64 strings; parseValue reads the
 * strings with Gson and decodes each through base64ToBitmap and base64ToArray.
 */
package com.zenmevel.ledeffects.property

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class AttriImage(
    override val title: String = "",
    var value: MutableList<Bitmap> = arrayListOf()
) : Property<List<Bitmap>> {

    override fun optValue(): List<Bitmap> {
        return value
    }

    override fun putValue(value: Any) {
        this.value = value as MutableList<Bitmap>
    }

    override fun parseValue(json: JSONObject, key: String) {
        json.run {
            if (has(key)) {
                try {
                    // Assignment happens only after every entry decodes, so one bad image keeps
                    // the earlier list through the catch below.
                    value = Gson().fromJson<List<String>>(
                        getJSONArray(key).toString(),
                        object : TypeToken<List<String>>() {}.type
                    ).map { base64ToBitmap(it) }.toMutableList()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun base64ToBitmap(content: String): Bitmap {
        val bs = base64ToArray(content)
        // A null result from decodeByteArray becomes a JsonParseException so parseValue's catch
        // handles it.
        return BitmapFactory.decodeByteArray(bs, 0, bs.size)
            ?: throw JsonParseException("Undecodable image data")
    }

    fun base64ToArray(content: String?): ByteArray {
        // Null or empty input yields a zero-length array instead of calling Base64.decode.
        return if (!content.isNullOrEmpty())
            Base64.decode(content, Base64.DEFAULT) else ByteArray(0)
    }
}
