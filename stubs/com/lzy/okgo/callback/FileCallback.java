/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * A callback that writes the body into destFileDir/destFileName and whose result is that file;
 * downloadProgress hears how far it is on the main thread, at most every 300 ms and at the end.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    /**
     * Both a folder and a name are needed here; the real FileCallback also has constructors that
     * pick a default folder and take the name from the answer.
     */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new StorageException("can't create " + dir);
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        Handler delivery = OkGo.getInstance().getDelivery();
        Progress progress = new Progress(file.getPath());
        long total = body.contentLength();
        long lastPost = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.add(n, total);
                long now = System.currentTimeMillis();
                if (now - lastPost >= 300) {
                    lastPost = now;
                    postProgress(delivery, progress);
                }
            }
        }
        if (total <= 0) progress.add(0, progress.currentSize);
        postProgress(delivery, progress);
        return file;
    }

    private void postProgress(Handler delivery, Progress progress) {
        final Progress copy = new Progress(progress.tag);
        copy.add(progress.currentSize, progress.totalSize);
        delivery.post(() -> downloadProgress(copy));
    }
}
