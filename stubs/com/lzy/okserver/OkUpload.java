/*
 * Stand-in for OkServer 2 (com.lzy.okserver), not served here: written from the callers' use, real
 * HTTP through OkGo's OkHttp client.
 */
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.upload.UploadTask;

/** Makes upload tasks. */
public class OkUpload {

    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        // A new task on every call, while OkUpload returns the task it already keeps under this
        // tag.
        return new UploadTask<>(tag, request);
    }
}
