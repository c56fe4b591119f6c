/*
 * Gives Robolectric tests a device media store with files in it. HostMediaStore keeps its rows in
 * an in-memory SQLite table and serves queries, item lookups by a numeric last path segment, file
 * opening and inserts. installMedia registers the store under the media authority and fills it
 * with generated PNGs. addMedia and installClips add rows through the app's content resolver, so
 * they reach the store only after installMedia has registered it.
 */
package com.evtenor.lamp_control.start

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.utils.DoubleUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A part of the host that Robolectric leaves out: the device's media. The MediaStore is a provider
 * under the "media" authority over one SQLite table with the columns the gallery reads, whose rows'
 * files it opens (an item's Uri, as the system picker hands it back, is that row); the pictures are
 * PNG files in the host's Pictures folder, the first red, then green, then blue, newest first.
 * Reading them is granted, as the user would. A download the app inserts is a file of its name in
 * the host's Downloads folder, written through its Uri.
 */
class HostMediaStore : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) opens a database in memory, so each provider instance starts
     * with an empty table.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER, width INTEGER, " +
                "height INTEGER, duration INTEGER, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, " +
                "_display_name TEXT, date_added INTEGER, date_modified INTEGER, orientation INTEGER)"
        )
    }

    override fun onCreate() = true

    /**
     * An item Uri, whose last segment is a number such as …/file/3, goes to the selection-based
     * query below, which looks the item up by _id. A collection Uri runs the selection, arguments,
     * order and limit from the Bundle, any of which may be absent.
     */
    override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, cancel: CancellationSignal?): Cursor =
        uri.lastPathSegment?.toLongOrNull()?.let { query(uri, projection, null, null, null) } ?: db.query(
            "files", projection, args?.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            args?.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
            args?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), args?.getString(ContentResolver.QUERY_ARG_SQL_LIMIT)
        )

    /**
     * For an item Uri, the caller's selection and order are ignored, and only the row with that
     * _id comes back.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        uri.lastPathSegment?.toLongOrNull()?.let { db.query("files", projection, "_id=?", arrayOf("$it"), null, null, null) }
            ?: db.query("files", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Opens the file at the path held in the row's _data, with the mode string (such as r or rw)
     * parsed into the descriptor's flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        db.query("files", arrayOf("_data"), "_id=?", arrayOf(uri.lastPathSegment), null, null, null).use {
            it.moveToFirst()
            ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.parseMode(mode))
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Works on a copy, so the caller's ContentValues keeps its keys.
        val row = ContentValues(values)
        if (!row.containsKey("_data")) {
            // The table has no relative-path column, so that key is removed. The file is placed
            // directly in Downloads under its display name, so report.csv becomes
            // Downloads/report.csv.
            row.remove(MediaStore.MediaColumns.RELATIVE_PATH)
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
            row.put("_data", File(downloads, row.getAsString("_display_name")).absolutePath)
        }
        return Uri.withAppendedPath(uri, db.insert("files", null, row).toString())
    }

    override fun getType(uri: Uri): String? =
        db.query("files", arrayOf("mime_type"), "_id=?", arrayOf(uri.lastPathSegment), null, null, null).use {
            // An id with no row gives null.
            if (it.moveToFirst()) it.getString(0) else null
        }
    /**
     * Rows are never changed or removed here; both calls report 0 rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}

/**
 * Puts count pictures into the host's media and grants the app reading them; with [qr], a photo
 * of a QR code of that text comes first (a device's sticker, for the scanner's album).
 */
fun installMedia(app: Application, count: Int = 3, qr: String? = null) {
    // the gallery's double-tap guard keeps the last tap's clock time; Robolectric keeps statics from
    // one test to the next but starts each clock anew, so each start begins as a new process does
    DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    // Both permissions are granted, because which one guards reading images depends on the
    // platform level.
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
    val store = Robolectric.setupContentProvider(HostMediaStore::class.java, "media")
    val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
    // In seconds, the unit of the date columns.
    val now = System.currentTimeMillis() / 1000
    // A fixed seed gives the same grain, and so the same files, on every run.
    val grain = java.util.Random(1)
    // The code is encoded at 240 by 240, so its matrix has one cell per pixel of the picture.
    val code = qr?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 240, 240) }
    // Pixel i lies at column i % 240 and row i / 240; a set cell is black (0) and any other is
    // white. Up to count flat 96 by 96 colours follow, so a QR text with count 3 gives four
    // pictures, the QR first.
    val pictures = listOfNotNull(code?.let { 240 to IntArray(240 * 240) { i -> if (it[i % 240, i / 240]) 0 else 0xFFFFFF } }) +
        listOf(0xE53935, 0x43A047, 0x1E88E5).take(count).map { rgb -> 96 to IntArray(96 * 96) { rgb } }
    pictures.forEachIndexed { i, (size, colours) ->
        val file = File(folder, "picture_${i + 1}.png")
        // a grain over the colour, as a photo has (the gallery leaves out files under 1 KB)
        val pixels = IntArray(size * size) { colours[it] xor (grain.nextInt() and 0x0F0F0F) }
        // setRGB takes the pixels row by row, with a scan width of size.
        ImageIO.write(BufferedImage(size, size, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, size, size, pixels, 0, size) }, "png", file)
        store.insert(
            Uri.parse("content://media/external/file"), ContentValues().apply {
                put("_data", file.absolutePath); put("mime_type", "image/png"); put("media_type", 1)
                put("width", size); put("height", size); put("duration", 0); put("_size", file.length())
                put("bucket_id", 1); put("bucket_display_name", "Pictures"); put("_display_name", file.name)
                // Each later picture is one second older, so picture_1 carries the newest dates.
                put("date_added", now - i); put("date_modified", now - i); put("orientation", 0)
            }
        )
    }
}

/** Puts one more file into the host's media (after installMedia) and gives its Uri. */
fun addMedia(app: Application, file: File, mimeType: String): Uri = app.contentResolver.insert(
    Uri.parse("content://media/external/file"), ContentValues().apply {
        // The path is given in _data, so the store keeps the file where it is and does not place
        // it in Downloads.
        put("_data", file.absolutePath); put("mime_type", mimeType); put("_size", file.length())
        put("_display_name", file.name); put("date_added", file.lastModified() / 1000)
    }
)!!

/** Puts the T1-2000W editors' samples into the host's media: a GIF (frames.gif) and a video (clip.mp4). */
fun installClips(app: Application) {
    // Reading video is granted as well, for the clip.
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
    val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).apply { mkdirs() }
    listOf("frames.gif" to "image/gif", "clip.mp4" to "video/mp4").forEach { (name, type) ->
        val file = File(folder, name)
        // Each sample is copied from the test classpath under /w2/ into the Movies folder.
        HostMediaStore::class.java.getResourceAsStream("/w2/$name")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        // The file is registered only after the copy, so its _size is the copied length.
        addMedia(app, file, type)
    }
}
