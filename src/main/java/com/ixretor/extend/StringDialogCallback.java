/*
 * Handles OkGo string responses that carry a status code inside a JSON body, optionally showing a
 * progress dialog from onStart to onFinish. A network response is parsed into a code taken from
 * msgcode, code or ret, and a message taken from msg or info. A code of "200" goes to the abstract
 * onSuccessResponse. Any other code goes to onSuccessResponseErrorCode, which toasts the message
 * by default. Transport failures are mapped to a toast chosen by the exception's type.
 */
package com.ixretor.extend;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.ProgressDialogManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：带返回码判断的Json返回类，可继承后自行重写成功、失败回调
 */
public abstract class StringDialogCallback extends StringCallback {

    /**
     * Created only when isVisible is true, and stays null otherwise, so every use is guarded by
     * the same flag.
     */
    private ProgressDialogManager mProgressManager ;
    private final Activity context;
    private final boolean isVisible;

    public StringDialogCallback(Activity context) {
        this(context, true);
    }

    public StringDialogCallback(Activity context, boolean isVisible) {
        this.context = context;
        this.isVisible = isVisible;
        if (isVisible) {
            mProgressManager = new ProgressDialogManager(context);
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (isVisible) {
            mProgressManager.show();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        OkLogger.i(response.body());
        try {
            JSONObject result = new JSONObject(response.body());
            // Nested defaults pick msgcode first, then code, then ret, else empty; for
            // {"code":200,"ret":1}, optString turns the number into "200".
            String code = result.optString("msgcode", result.optString("code", result.optString("ret", "")));
            // msg wins over info, and a fixed success text is used when neither key is present.
            String msg = result.optString("msg", result.optString("info", "请求成功！"));
            // String comparison: an empty code, "0" or "201" all take the error-code branch.
            if (TextUtils.equals("200", code)) {
                onSuccessResponse(response, msg, code);
            } else {
                onSuccessResponseErrorCode(response, msg, code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default for a non-200 business code is to toast the server message; subclasses can override
     * it to react differently.
     */
    public void onSuccessResponseErrorCode(Response<String> response, String msg, String code) {
        showToast(msg);
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        try {
            JSONObject result = new JSONObject(response.body());
            String code = result.optString("msgcode", result.optString("code", result.optString("ret", "")));
            String msg = result.optString("msg", result.optString("info", "请求成功！"));
            // Unlike onSuccess, a cached response with a non-200 code produces no callback and no
            // toast.
            if (TextUtils.equals("200", code)) {
                onSuccessResponse(response, msg, code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (isVisible) {
            mProgressManager.dismiss();
        }
    }

    @Override
    public void onError(Response<String> response) {
        // Classification order matters: DNS failure and refused connection share one message, then
        // timeout, HTTP error and storage error. Anything else, including a null exception, gets
        // the generic message.
        super.onError(response);
        Throwable e = response.getException();
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            showToast("网络连接失败，请连接网络！");
        } else if (e instanceof SocketTimeoutException) {
            showToast("网络请求超时！");
        } else if (e instanceof HttpException) {
            showToast("服务器发生未知错误！");
        } else if (e instanceof StorageException) {
            showToast("SD卡不存在或没有权限！");
        } else {
            showToast("网络数据请求失败！");
        }
    }

    /**
     * 网络请求成功且业务完全正确的回调方法
     */
    public abstract void onSuccessResponse(Response<String> response, String msg, String msgCode);

    /**
     * Toasts through the Activity given to the constructor, using short duration.
     */
    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show() ;
    }
}
