/*
 * Holds the server's version answer, which the caller's parser fills in. Most setters return the
 * bean, so calls can be chained, for example new
 * UpdateAppBean().setUpdate("Yes").setNewVersion(v). It is Serializable, so it can be put into an
 * Intent or a Bundle.
 */
package com.solmetec.applib.upgrade;

import java.io.Serializable;

/**
 * What the server says about the newest version. update is "Yes" or "No".
 */
public class UpdateAppBean implements Serializable {
    private String update;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private boolean constraint;
    /**
     * Hex MD5 of the download. The manager compares it ignoring case, and skips the check when it
     * is null or empty.
     */
    private String newMd5;
    /**
     * When true, the manager saves the download under the patch file name and passes the delta
     * flag to the download.
     */
    private boolean delta;
    private String originRes;

    public boolean isUpdate() {
        // The match is exact and case-sensitive, so null, "yes" or "YES" all mean no update.
        return "Yes".equals(update);
    }

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    /**
     * A forced update: the app can't be used without it.
     */
    public boolean isConstraint() {
        // When true, the dialog drops its "later" button and stays open after the install starts.
        return constraint;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public String getNewMd5() {
        return newMd5;
    }

    public UpdateAppBean setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
        return this;
    }

    /**
     * The download is a patch against the installed APK.
     */
    public boolean isDelta() {
        return delta;
    }

    public UpdateAppBean setDelta(boolean delta) {
        this.delta = delta;
        return this;
    }

    public String getOriginRes() {
        return originRes;
    }

    public void setOriginRes(String originRes) {
        this.originRes = originRes;
    }
}
