/*
 * Writes uncaught exceptions to a log file before letting the process end. getInstance builds one
 * shared handler over the application context. setExceptionHandler must then be called to install
 * it, and that call remembers the earlier default handler. On a crash, uncaughtException formats
 * the stack trace between timestamped markers and appends it to a file under crashLog. In a
 * finally block it then passes the exception to the remembered handler, or kills the process when
 * there is none.
 */
package com.zenmevel.common.other

import android.content.Context
import android.os.Process
import com.zenmevel.common.helper.FileHelper
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

/**
 * 捕获全局异常
 */
class CrashExceptionHandler private constructor(private val context: Context) :
    Thread.UncaughtExceptionHandler {

    /**
     * The default handler in place before setExceptionHandler ran; null until then.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun setExceptionHandler() {
        // Installs the shared instance. The previous default handler is kept and called after the
        // log is written.
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // Skipping itself keeps a repeat call from storing this handler as its own predecessor,
        // which would make uncaughtException call itself.
        if (current !== this) defaultHandler = current
        Thread.setDefaultUncaughtExceptionHandler(instance)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            val throwableMessage = getStackTraceInfo(e)
            saveThrowableMessage(throwableMessage)
        } finally {
            val previous = defaultHandler
            if (previous != null && previous !== this) {
                previous.uncaughtException(t, e)
            } else {
                // With no earlier handler, the process is killed and the JVM exits with status 10.
                Process.killProcess(Process.myPid())
                exitProcess(10)
            }
        }
    }

    private fun getStackTraceInfo(throwable: Throwable): String {
        var throwableMessage =
            "========" + SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss",
                Locale.getDefault()
            ).format(Date()) + "========\n"

        val info: Writer = StringWriter()
        val printWriter = PrintWriter(info)
        throwable.printStackTrace(printWriter)
        printWriter.close()

        throwableMessage += "$info========end========\n"
        return throwableMessage
    }

    private fun saveThrowableMessage(errorMessage: String) {
        if (errorMessage.isEmpty()) return

        // Uses the external app files directory when FileHelper reports an sdcard, otherwise
        // internal storage.
        val root = if (FileHelper.getHasSdcard()) context.getExternalFilesDir(null) else context.filesDir
        val crashPath = File(root, "crashLog")
        if (crashPath.exists().not()) crashPath.mkdirs()

        // The file is named after the current second and opened in append mode, so crashes within
        // the same second share one file.
        val fos = FileOutputStream(
            File(
                crashPath,
                SimpleDateFormat(
                    "yyyy-MM-dd hh:mm:ss",
                    Locale.getDefault()
                ).format(Date()) + ".txt"
            ),
            true
        )
        fos.write(("$errorMessage\n").toByteArray())
        fos.close()
    }

    companion object {
        @Volatile
        private var instance: CrashExceptionHandler? = null

        @JvmStatic
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: (CrashExceptionHandler(
                    context.applicationContext
                ).also {
                    instance = it
                })
            }
    }
}
