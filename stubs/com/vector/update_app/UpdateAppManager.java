/*
 * Stand-in for AppUpdate's UpdateAppManager and its Builder (WVector AppUpdate,
 * com.qianwen:update-app 3.5.2): not served here; written from the callers' use. checkNewApp asks
 * the HttpManager the app hands in for the version answer and turns it into an UpdateAppBean
 * through the callback's parseJson; a newer version brings up a plain dialog whose button
 * downloads the APK through the same HttpManager into targetPath and then opens it with
 * ACTION_VIEW. The Builder is Java (getters and void setters) so that callers may write both
 * setPost(false) and isPost = false.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final String targetPath;
    private final int topPic;
    private final int themeColor;

    /** the bean of the last check that found a newer version */
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        params = builder.params;
        targetPath = builder.targetPath != null ? builder.targetPath : builder.activity.getCacheDir().getAbsolutePath();
        topPic = builder.topPic;
        themeColor = builder.themeColor;
    }

    /**
     * Asks updateUrl; callback gets onBefore, then onAfter with the answer, then parseJson. A bean
     * whose isUpdate() is true shows the update dialog; otherwise, or on error, noNewApp.
     */
    public void checkNewApp(final Callback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    callback.noNewApp("Version answer not understood: " + e.getMessage());
                    return;
                }
                // A newer version opens this class's own dialog at once. In AppUpdate it goes to
                // the callback's hasNewApp, which by default calls showDialogFragment on the
                // manager.
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    showDialog(bean);
                } else {
                    callback.noNewApp("No new version");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, answer);
        } else {
            httpManager.asyncGet(updateUrl, params, answer);
        }
    }

    /**
     * Downloads the APK of the last check that found a newer version into targetPath, then opens
     * it.
     */
    public void download(final DownloadCallback callback) {
        final UpdateAppBean bean = updateApp;
        if (bean == null) {
            callback.onError("No new version to download");
            return;
        }
        String url = bean.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (fileName.isEmpty() || fileName.contains("?")) {
            fileName = "app_" + bean.getNewVersion() + ".apk";
        }
        httpManager.download(url, targetPath, fileName, new HttpManager.FileCallback() {
            @Override
            public void onProgress(float progress, long total) {
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onBefore() {
                callback.onBefore();
            }

            @Override
            public void onResponse(File file) {
                callback.onResponse(file);
                if (file != null) {
                    install(file);
                }
            }
        });
    }

    private void showDialog(UpdateAppBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_app_title, bean.getNewVersion()))
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> download(new DownloadCallback()));
        if (!bean.isConstraint()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        if (topPic != 0) {
            builder.setIcon(topPic);
        }
        AlertDialog dialog = builder.show();
        if (themeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private String targetPath;
        private int topPic;
        private int themeColor;

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public HttpManager getHttpManager() {
            return httpManager;
        }

        public void setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public boolean isPost() {
            return post;
        }

        public void setPost(boolean post) {
            this.post = post;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }

        public int getTopPic() {
            return topPic;
        }

        public void setTopPic(int topPic) {
            this.topPic = topPic;
        }

        public int getThemeColor() {
            return themeColor;
        }

        public void setThemeColor(int themeColor) {
            this.themeColor = themeColor;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
