/*
 * Stand-in for AppUpdate's UpdateAppBean (WVector AppUpdate, com.qianwen:update-app 3.5.2):
 * not served here; written from the callers' use. Java getters and setters, so that callers may
 * use both setUpdate("Yes") and update = "Yes".
 */
package com.vector.update_app;

public class UpdateAppBean {

    /** "Yes" when there is a newer version, otherwise "No" */
    private String update = "No";
    private String newVersion = "";
    private String apkFileUrl = "";
    private String updateLog = "";
    /** forced update: the dialog can't be dismissed */
    private boolean constraint;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }
}
