package com.solmetec.applib.shareutil.share;

/**
 * Outcome of one share, told on the main thread.
 */
public abstract class ShareListener {
    public abstract void shareSuccess();

    public abstract void shareFailure(Exception e);

    public abstract void shareCancel();

    /**
     * The platform's app is missing; unless overridden this is a failure.
     */
    public void shareNotInstall() {
        shareFailure(new Exception("你没有安装该应用"));
    }
}
