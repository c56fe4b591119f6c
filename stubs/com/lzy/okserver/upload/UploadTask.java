/*
 * Stand-in for OkServer 2 (com.lzy.okserver), not served here: written from the callers' use, real
 * HTTP through OkGo's OkHttp client.
 */
package com.lzy.okserver.upload;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends a request's body while counting the bytes written; its listeners hear onStart, onProgress
 * (at most every 300 ms) and onFinish with the converted answer, or onError (404, 5xx or a failure),
 * on the main thread.
 */
public class UploadTask<T> {
    private final Request<T, ? extends Request> request;
    private final Progress progress;
    private final Map<Object, UploadListener<T>> listeners = new LinkedHashMap<>();

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        this.request = request;
        this.progress = new Progress(tag);
    }

    /** Nothing is kept across runs here (upstream keeps the task in its database). */
    public UploadTask<T> save() {
        return this;
    }

    /** Adds a listener; one of the same tag is replaced. */
    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    /** Starts the upload on OkHttp's threads. */
    public UploadTask<T> start() {
        post(l -> l.onStart(progress));
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(this::run);
        return this;
    }

    private void run() {
        try {
            okhttp3.Request raw = request.generateRequest();
            if (raw.body() != null) raw = raw.newBuilder().method(raw.method(), new CountingBody(raw.body())).build();
            try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient().newCall(raw).execute()) {
                if (response.code() == 404 || response.code() >= 500) {
                    throw new HttpException("HTTP " + response.code() + " " + response.message());
                }
                T t = request.getConverter().convertResponse(response);
                post(l -> l.onFinish(t, progress));
            }
        } catch (Throwable e) {
            post(l -> l.onError(progress));
        }
    }

    private interface Event<T> {
        void send(UploadListener<T> listener);
    }

    private void post(Event<T> event) {
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            for (UploadListener<T> listener : listeners.values()) event.send(listener);
        });
    }

    /** The request body, counting into the progress what is written. */
    private class CountingBody extends RequestBody {
        private final RequestBody body;
        private long lastPost;

        CountingBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            progress.currentSize = 0;
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(okio.Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    progress.add(byteCount, total);
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 300 || progress.currentSize == total) {
                        lastPost = now;
                        Progress copy = new Progress(progress.tag);
                        copy.add(progress.currentSize, total);
                        post(l -> l.onProgress(copy));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
