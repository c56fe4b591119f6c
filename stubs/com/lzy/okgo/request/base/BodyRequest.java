/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpMethod;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST, PUT, DELETE, PATCH and OPTIONS. A string set by upJson or upString is the whole body and
 * the params are not sent; otherwise the params go as a form, or as multipart when asked for or
 * when a file is among them.
 */
public class BodyRequest<T> extends Request<T, BodyRequest<T>> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private boolean isMultipart;
    private String content;
    private MediaType mediaType;

    public BodyRequest(HttpMethod method, String url) {
        super(method, url);
    }

    public BodyRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public BodyRequest<T> upJson(String json) {
        content = json;
        mediaType = MEDIA_TYPE_JSON;
        return this;
    }

    public BodyRequest<T> upString(String string) {
        content = string;
        mediaType = MEDIA_TYPE_PLAIN;
        return this;
    }

    public BodyRequest<T> params(String key, File file) {
        params.put(key, file);
        return this;
    }

    @Override
    public RequestBody generateRequestBody() {
        // OkGo can put the params into the url with isSpliceUrl(true) when a string body is set;
        // this stub has no such option, so with upJson or upString the params are never sent.
        if (content != null) return RequestBody.create(content, mediaType);
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> param : params.fileParamsMap.entrySet()) {
            File file = param.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType fileType = type == null ? MEDIA_TYPE_STREAM : MediaType.parse(type);
            multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(file, fileType));
        }
        return multipart.build();
    }
}
