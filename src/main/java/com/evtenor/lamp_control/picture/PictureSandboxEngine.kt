/*
 * Answers the picture selector's file request by copying the source into the app sandbox and
 * reporting the copy's path, inline on the calling thread.
 */
package com.evtenor.lamp_control.picture

import android.content.Context

import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

/* Picture 沙盒文件引擎，把外部文件复制到应用沙盒目录 */
class PictureSandboxEngine : UriToFileTransformEngine {
    /**
     * With a null callback the safe call skips the copy entirely.
     */
    override fun onUriToFileAsyncTransform(
        context: Context,
        srcPath: String,
        mineType: String,
        call: OnKeyValueResultCallbackListener?
    ) {
        // The key is the original path, the value the sandbox copy (sandboxPath of LocalMedia).
        call?.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType))
    }
}
