/*
 * Stand-in for the FFmpegAndroid wrapper (com.frank.ffmpeg: FFmpegUtil, FFmpegCmd, FileUtil): not
 * served here; written from the callers' use (viewmodel/VideoViewModel.kt,
 * viewmodel/w2/VideoW2ViewModel.kt). The commands are ffmpeg command lines as the wrapper builds
 * them; executeSync runs them with the machine's ffmpeg program instead of the native library.
 * Without an ffmpeg on the PATH the command fails and writes no file, which the callers check.
 */
package com.frank.ffmpeg

import java.io.File

object FFmpegUtil {
    /** Palette of the video from start for duration seconds, scaled to width. */
    fun generatePalette(src: String, start: Int, duration: Int, width: Int, out: String): Array<String> =
        arrayOf(
            "ffmpeg", "-y", "-ss", "$start", "-t", "$duration", "-i", src,
            "-vf", "fps=10,scale=$width:-1:flags=lanczos,palettegen", out
        )

    /** GIF of the same stretch of video, drawn with that palette. */
    fun generateGifByPalette(
        src: String, palette: String, start: Int, duration: Int, width: Int, out: String
    ): Array<String> = arrayOf(
        "ffmpeg", "-y", "-ss", "$start", "-t", "$duration", "-i", src, "-i", palette,
        "-lavfi", "fps=10,scale=$width:-1:flags=lanczos[x];[x][1:v]paletteuse", out
    )
}

object FFmpegCmd {
    /** Runs the command and waits for it; returns its exit code, -1 when it can't start. */
    fun executeSync(cmd: Array<String>): Int = try {
        ProcessBuilder(*cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .start().waitFor()
    } catch (e: Exception) {
        -1
    }
}

object FileUtil {
    fun deleteFile(path: String): Boolean = File(path).delete()

    fun checkFileExist(path: String): Boolean = File(path).exists()
}
