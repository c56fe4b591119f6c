/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.adapter;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * One sending of a request through OkGo's OkHttpClient. A timeout is retried up to OkGo's retry
 * count; a 404 or 5xx answer fails with HttpException; any other answer goes to the converter.
 */
public final class Call<T> {
    private final Request<T, ? extends Request> request;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /** Sends it on this thread with the request's converter; failures are in the Response. */
    public Response<T> execute() {
        return send(request.getConverter());
    }

    /**
     * Sends it on OkHttp's threads, the callback being the converter; onStart, then onSuccess or
     * onError, then onFinish are called on the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> callback.onStart(request));
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            final Response<T> response = send(callback);
            delivery.post(() -> {
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            });
        });
    }

    private Response<T> send(Converter<T> converter) {
        for (int attempt = 0; ; attempt++) {
            try {
                if (canceled) throw new IOException("Canceled");
                rawCall = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest());
                try (okhttp3.Response raw = rawCall.execute()) {
                    if (raw.code() == 404 || raw.code() >= 500) {
                        throw new HttpException("HTTP " + raw.code() + " " + raw.message());
                    }
                    return Response.success(converter.convertResponse(raw));
                }
            } catch (SocketTimeoutException e) {
                // The retry limit comes only from OkGo here; the real request also takes its own
                // limit through retryCount.
                if (canceled || attempt >= OkGo.getInstance().getRetryCount()) return Response.error(e);
            } catch (Throwable e) {
                return Response.error(e);
            }
        }
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
    }

    /** A new, unsent Call of the same request. */
    @Override
    public Call<T> clone() {
        return new Call<>(request);
    }
}
