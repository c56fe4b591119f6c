/*
 * Turns photos into RGB pixel grids scaled to the LED canvas, builds transition frames between
 * consecutive photos, and packs photos into JSON. parseImage and parseBitmap each return one grid:
 * height rows of width Rgb values. generateTrasform takes a list of these grids and returns, for
 * each image, the flattened frames that carry it to the next image. imageParam and projectToFrames
 * join these steps into a single frame sequence: each image is held for speed * 3 frames and is
 * then followed by its transition. addRegion separately draws port regions from a layout's port
 * JSON onto the image view.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityImageW2Binding
import com.evtenor.lamp_control.model.ImageItem
import com.evtenor.lamp_control.model.ImageType
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common.helper.base64ToBitmap
import com.zenmevel.common.helper.toBase64Str
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.property.AttriImage
import com.zenmevel.ledeffects.property.AttriSelect
import com.zenmevel.objectbox.model.LayoutData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ImageW2ViewModel : CommonW2Model() {
    /**
     * Shared parser for the layout port list in addRegion and the photo string list in
     * projectToFrames.
     */
    private val gson = Gson()

    /**
     * Parses portConfig as a PortData list on viewModelScope, then adds one region to the image
     * view per entry.
     */
    fun addRegion(layout: LayoutData, binding: ActivityImageW2Binding): Job = viewModelScope.launch {
        val list = gson.fromJson<List<PortData>>(layout.portConfig, object : TypeToken<List<PortData>>() {}.type) as ArrayList<PortData>
        val view = binding.imageView
        // Posting queues the region adds to run on the view's UI thread, after anything already
        // queued there.
        view.post {
            for (item in list) {
                // The region index is the position of "P<pNum>" in EFFECT_PORT; a pNum with no
                // matching entry gives -1.
                view.addRegion(EFFECT_PORT.indexOf("P${item.pNum}"), item.startX, item.startY, item.pWidth, item.pHeight)
            }
        }
    }

    /**
     * Loads the file through BitmapHelper on the IO dispatcher and scales it to width x height.
     * Row y, column x of the result is that pixel with its alpha dropped. For example, width 4 and
     * height 2 give 2 rows of 4 colours. A null load throws RuntimeException.
     */
    suspend fun parseImage(path: String, width: Int, height: Int): List<List<Rgb>> {
        return withContext(Dispatchers.IO) {
            val imgBase =
                BitmapHelper.getImgFromSD(File(path), 160) ?: throw RuntimeException("Image parsing failed.")
            val bitmap = BitmapHelper.scaleImage(imgBase, width, height)
            val frame = arrayListOf<List<Rgb>>()
            for (y in 0..<height) {
                val line = arrayListOf<Rgb>()
                for (x in 0..<width) {
                    val pixel = bitmap.getPixel(x, y)
                    line.add(Rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel)))
                }
                frame.add(line)
            }
            frame
        }
    }

    /**
     * Same row-major conversion as parseImage, but it starts from an in-memory bitmap, so there is
     * no load failure to handle.
     */
    suspend fun parseBitmap(bitmap: Bitmap, width: Int, height: Int): List<List<Rgb>> {
        return withContext(Dispatchers.IO) {
            val scaledBitmap = BitmapHelper.scaleImage(bitmap, width, height)
            val frame = arrayListOf<List<Rgb>>()
            for (y in 0..<height) {
                val line = arrayListOf<Rgb>()
                for (x in 0..<width) {
                    val pixel = scaledBitmap.getPixel(x, y)
                    line.add(Rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel)))
                }
                frame.add(line)
            }
            frame
        }
    }

    /**
     * Linear mix: alpha 0 gives color1 and alpha 1 gives color2. For red 200 and 100 at alpha
     * 0.25: 200*0.75 + 100*0.25 = 175. Fractions are truncated by toInt.
     */
    private fun blendColors(color1: Rgb, color2: Rgb, alpha: Float): Rgb {
        val clamp = 1.0f - alpha
        return Rgb(
            (color1.r * clamp + color2.r * alpha).toInt(),
            (color1.g * clamp + color2.g * alpha).toInt(),
            (color1.b * clamp + color2.b * alpha).toInt()
        )
    }

    /**
     * Quadratic ease-in-out curve: 0 maps to 0, 0.25 to 0.125, 0.5 to 0.5, 0.75 to 0.875 and 1 to
     * 1. The effect is slow at both ends and fastest in the middle.
     */
    private fun easeInOut(alpha: Float): Float {
        return when {
            alpha < 0.5f -> 2 * alpha * alpha
            else -> -1 + (4 - 2 * alpha) * alpha
        }
    }

    // For each image, builds the transition frames towards the next image (wrapping around)
    suspend fun generateTrasform(
        width: Int, height: Int, type: ImageType, images: List<List<List<Rgb>>>,
    ): List<List<List<Rgb>>> {
        // Each chunk is one frame flattened row by row, so it holds width*height colours. The
        // stepped branches produce ceil(size/2) frames, and their first frame (i = 0) equals the
        // current image unchanged.
        return withContext(Dispatchers.IO) {
            val transforImages = mutableListOf<List<List<Rgb>>>()
            // The modulo wraps the last image back to the first. With a single image, that image
            // transitions into itself.
            for (i in images.indices) {
                val currentImage = images[i]
                val nextImage = images[(i + 1) % images.size]
                val chunks = mutableListOf<MutableList<Rgb>>()

                when (type) {
                    // NONE leaves chunks empty, but one empty entry is still added per image, so
                    // indices stay aligned with images.
                    ImageType.NONE -> {}

                    ImageType.TOP_SLIDE -> {
                        // This i shadows the image index. It steps by 2, so height 5 gives offsets
                        // 0, 2, 4.
                        for (i in 0..<height step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            // Drops the top i rows of the current image and appends the first i
                            // rows of the next one, so the content scrolls upward.
                            for (y in i..<currentImage.size) {
                                combinedImage.addAll(currentImage[y])
                            }
                            for (y in 0..<i) {
                                combinedImage.addAll(nextImage[y])
                            }
                            chunks.add(combinedImage)
                        }
                    }

                    ImageType.BOTTOM_SLIDE -> {
                        for (i in 0..<height step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            // Puts the last i rows of the next image on top, followed by the
                            // current image minus its last i rows, so the content scrolls
                            // downward.
                            for (y in nextImage.size - i..<nextImage.size) {
                                combinedImage.addAll(nextImage[y])
                            }
                            for (y in 0..<currentImage.size - i) {
                                combinedImage.addAll(currentImage[y])
                            }
                            chunks.add(combinedImage)
                        }
                    }

                    ImageType.LEFT_SLIDE -> {
                        for (i in 0..<width step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            for (y in 0..<height) {
                                // Each row becomes current columns [i, width) followed by next
                                // columns [0, i). The row length stays width while the picture
                                // shifts left.
                                combinedImage.addAll(currentImage[y].subList(i, width))
                                combinedImage.addAll(nextImage[y].subList(0, i))
                            }
                            chunks.add(combinedImage)
                        }
                    }

                    ImageType.RIGHT_SLIDE -> {
                        for (i in 0..<width step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            for (y in 0..<height) {
                                // Each row becomes the last i columns of the next image, followed
                                // by the current image's first width - i columns, so the picture
                                // shifts right.
                                combinedImage.addAll(nextImage[y].subList(width - i, width))
                                combinedImage.addAll(currentImage[y].subList(0, width - i))
                            }
                            chunks.add(combinedImage)
                        }
                    }

                    ImageType.FADE -> {
                        // The FADE frame count depends on width, not height. Because the loop
                        // bound is inclusive, width 8 gives steps 4 and 5 frames at alpha 0, .25,
                        // .5, .75 and 1, so the first frame is exactly the current image and the
                        // last exactly the next.
                        val steps = width / 2
                        for (i in 0..steps) {
                            val alpha = i.toFloat() / steps
                            // The eased alpha is the same for every pixel in a frame; only the
                            // source colours differ.
                            val blendedImage = List(height) { y ->
                                List(width) { x ->
                                    blendColors(currentImage[y][x], nextImage[y][x], easeInOut(alpha))
                                }
                            }
                            chunks.add(blendedImage.flatten().toMutableList())
                        }
                    }

                    // Both images stay in place. At offset i, rows from height - i downward come
                    // from the next image, so it is revealed from the bottom edge upward.
                    ImageType.TOP_COVER -> {
                        for (i in 0..<height step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            for (y in 0..<height) {
                                for (x in 0..<width) {
                                    if (y < height - i) {
                                        combinedImage.add(currentImage[y][x])
                                    } else {
                                        combinedImage.add(nextImage[y][x])
                                    }
                                }
                            }
                            chunks.add(combinedImage)
                        }
                    }

                    ImageType.BOTTOM_COVER -> {
                        // At offset i, the top i rows come from the next image, so it is revealed
                        // from the top edge downward.
                        for (i in 0..<height step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            for (y in 0..<height) {
                                for (x in 0..<width) {
                                    if (y < i) {
                                        combinedImage.add(nextImage[y][x])
                                    } else {
                                        combinedImage.add(currentImage[y][x])
                                    }
                                }
                            }
                            chunks.add(combinedImage)
                        }
                    }

                    ImageType.RIGHT_COVER -> {
                        // At offset i, the leftmost i columns come from the next image, so it is
                        // revealed from the left edge.
                        for (i in 0..<width step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            for (y in 0..<height) {
                                for (x in 0..<width) {
                                    if (x < i) {
                                        combinedImage.add(nextImage[y][x])
                                    } else {
                                        combinedImage.add(currentImage[y][x])
                                    }
                                }
                            }
                            chunks.add(combinedImage)
                        }
                    }

                    ImageType.LEFT_COVER -> {
                        // At offset i, the rightmost i columns come from the next image, so it is
                        // revealed from the right edge.
                        for (i in 0..<width step 2) {
                            val combinedImage = mutableListOf<Rgb>()
                            for (y in 0..<height) {
                                for (x in 0..<width) {
                                    if (x >= width - i) {
                                        combinedImage.add(nextImage[y][x])
                                    } else {
                                        combinedImage.add(currentImage[y][x])
                                    }
                                }
                            }
                            chunks.add(combinedImage)
                        }
                    }
                }
                transforImages.add(chunks)
            }
            transforImages
        }
    }

    /**
     * For each photo, uses the in-memory bitmap if there is one, otherwise the file at url,
     * otherwise null. Each image is scaled to width x height before Base64 encoding. Nulls are
     * filtered out, so "data" may hold fewer entries than photos.
     */
    suspend fun generateParam(width: Int, height: Int, frame: Int, type: Int, speed: Int, photos: List<ImageItem>): JSONObject = withContext(Dispatchers.IO) {
        val data = photos.map {
            it.bitmap?.let { bitmap ->
                return@map BitmapHelper.scaleImage(bitmap, width, height).toBase64Str()
            }
            if (it.url.isNotEmpty()) {
                return@map BitmapHelper.getImgFromSD(File(it.url), 160)?.let { bitmap ->
                    BitmapHelper.scaleImage(bitmap, width, height).toBase64Str()
                }
            }
            null
        }

        return@withContext JSONObject().apply {
            put("type", SceneType.PHOTO.ordinal)
            put("frames", frame)
            put("data", JSONArray().apply {
                data.filterNotNull().forEach { put(it) }
            })
            // The hold time is fixed at 3. The frame count, transition type and speed are copied
            // from the arguments unchanged.
            put("stay_time", 3)
            put("transition_type", type)
            put("transition_speed", speed)
        }
    }

    /**
     * Unlike generateParam, this keeps the images at their own size and runs on the caller's
     * thread, including the file reads. It overwrites "data" in the given object and returns that
     * same object.
     */
    fun configProjectJson(json: JSONObject, photos: List<ImageItem>): JSONObject {
        val photos = photos.map {
            it.bitmap?.let { bitmap ->
                return@map bitmap.toBase64Str()
            }
            if (it.url.isNotEmpty()) {
                return@map BitmapHelper.getImgFromSD(File(it.url), 160)?.toBase64Str()
            }
            null
        }
        return json.put("data", JSONArray().apply {
            photos.filterNotNull().forEach { put(it) }
        })
    }

    /**
     * Requires params[0] to be an AttriSelect (the transition type) and params[1] an AttriImage
     * (the bitmaps); any other type fails the cast.
     */
    suspend fun imageParam(width: Int, height: Int, speed: Int, layer: LayerData, effect: EffectMultiple): Boolean {
        return withContext(Dispatchers.IO) {
            val imageBitmap = (layer.params[1] as AttriImage).optValue()
            // With no images, the layer's frame count becomes 0 and the effect receives an empty
            // frame list.
            if (imageBitmap.isEmpty()) {
                layer.frames = 0
                return@withContext effect.updateGif(layer.pointer, arrayListOf())
            }
            val images = imageBitmap.map {
                parseBitmap(it, width, height)
            }
            val imageType = ImageType.getType((layer.params[0] as AttriSelect).optValue())
            val effects = mutableListOf<Array<Rgb>>()
            val transformFrames = generateTrasform(width, height, imageType, images)
            for (i in images.indices) {
                // Each image is repeated speed * 3 times; a speed of 0 or less adds no hold
                // frames. For example, 2 images at speed 2 with TOP_SLIDE and height 8 give 6 hold
                // frames plus 4 transition frames each, 20 in total.
                for (x in 0..<speed * 3) {
                    val list = mutableListOf<Rgb>()
                    images[i].forEach { list.addAll(it) }
                    effects.add(list.toTypedArray())
                }
                // generateTrasform returns one entry per image, so this holds whenever there are
                // images. NONE contributes empty lists here.
                if (transformFrames.isNotEmpty()) {
                    transformFrames[i].forEach {
                        effects.add(it.toTypedArray())
                    }
                }
            }
            // The layer's frame count is set to the full sequence length before the frames are
            // handed to updateGif.
            layer.frames = effects.size
            return@withContext effect.updateGif(layer.pointer, effects)
        }
    }

    /**
     * Rebuilds the same frame sequence as imageParam from the JSON that generateParam or
     * configProjectJson produce, and returns it instead of pushing it to an effect. A missing
     * "transition_type", "transition_speed" or "data" key makes getInt or getJSONArray throw.
     */
    suspend fun projectToFrames(width: Int, height: Int, json: JSONObject): List<Array<Rgb>> = withContext(Dispatchers.IO) {
        val imageType = ImageType.getType(json.getInt("transition_type"))
        val speed = json.getInt("transition_speed")
        val photoList = gson.fromJson<List<String>>(
            json.getJSONArray("data").toString(),
            object : TypeToken<List<String>>() {}.type
        ) as ArrayList<String>
        val imageBitmaps = mutableListOf<List<List<Rgb>>>()
        photoList.forEach {
            // Each Base64 string is decoded and rescaled to width x height, so saved photos of any
            // size end up with the canvas dimensions.
            val bitmap = it.base64ToBitmap()
            imageBitmaps.add(parseBitmap(bitmap, width, height))
        }
        val images = imageBitmaps

        val effects = mutableListOf<Array<Rgb>>()
        val transformFrames = generateTrasform(width, height, imageType, images)
        for (i in images.indices) {
            // Same layout as in imageParam: speed * 3 copies of each image, then its transition
            // frames toward the next image.
            for (x in 0..<speed * 3) {
                val list = mutableListOf<Rgb>()
                images[i].forEach { list.addAll(it) }
                effects.add(list.toTypedArray())
            }
            if (transformFrames.isNotEmpty()) {
                transformFrames[i].forEach {
                    effects.add(it.toTypedArray())
                }
            }
        }
        return@withContext effects
    }
}
