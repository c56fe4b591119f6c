/*
 * Stand-in for OkServer 2 (com.lzy.okserver), not served here: written from the callers' use, real
 * HTTP through OkGo's OkHttp client.
 */
package com.lzy.okserver.upload;

import com.lzy.okgo.model.Progress;

/** Hears an upload task on the main thread. */
public abstract class UploadListener<T> {
    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(T t, Progress progress);

    public abstract void onRemove(Progress progress);
}
