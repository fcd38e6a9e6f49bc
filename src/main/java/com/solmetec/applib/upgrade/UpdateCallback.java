package com.solmetec.applib.upgrade;

/**
 * Turns the server's answer into an UpdateAppBean and says whether there is a new version.
 */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    /**
     * Called when the answer is there, before it is parsed.
     */
    protected void onAfter() {
    }

    /**
     * Called before the check starts.
     */
    protected void onBefore() {
    }

    protected void noNewApp(String error) {
    }
}
