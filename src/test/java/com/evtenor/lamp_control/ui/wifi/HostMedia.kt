package com.evtenor.lamp_control.ui.wifi

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/**
 * The host's media library, which Robolectric lacks: the files a test puts in are rows of the
 * MediaStore provider (content://media/external/file/N with their path, name, type and size, as
 * PictureSelector reads them) and open for reading, as the system picker hands them back; an app
 * inserts a download (its display name) and writes it through the Uri it gets.
 */
class HostMedia : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val columns = arrayOf("_id", "_data", "_display_name", "mime_type", "_size")
        return MatrixCursor(columns).apply {
            file(uri)?.let { addRow(arrayOf(uri.lastPathSegment, it.path, it.name, type(it), it.length())) }
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = file(uri)?.let(::type)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        add(File(context!!.getExternalFilesDir("Download"), values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    private fun file(uri: Uri) = uri.lastPathSegment?.toIntOrNull()?.let { files.getOrNull(it - 1) }

    private fun type(file: File) = when (file.extension) {
        "png" -> "image/png"
        "gif" -> "image/gif"
        "mp4" -> "video/mp4"
        "jpg", "jpeg" -> "image/jpeg"
        else -> "application/octet-stream"
    }

    companion object {
        private val files = mutableListOf<File>()

        fun install() {
            files.clear()
            Robolectric.buildContentProvider(HostMedia::class.java).create(MediaStore.AUTHORITY)
        }

        /** Puts a file in the library and gives its content Uri. */
        fun add(file: File): Uri {
            files += file
            return Uri.parse("content://${MediaStore.AUTHORITY}/external/file/${files.size}")
        }
    }
}
