/*
 * Checks the update prompt for a forced update. processData hands the JSON text to the callback's
 * parseJson, which builds an UpdateAppBean, and hasNewApp then shows the dialog. The test expects
 * the later button to be hidden and the dialog to stay open after Back. It also expects the
 * listener to get exactly one call, a cancel that carries isConstraint true.
 */
package com.solmetec.applib.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.solmetec.applib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update prompt at start-up (MainActivity → ApkDownUntil). */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppManagerTest {

    @Test
    public void aForcedUpdateCanNotBePutOffBackOnlyTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // Each call is recorded in order, so the final assertion checks both which methods ran and
        // how many times.
        IUpdateDialogFragmentListener listener = new IUpdateDialogFragmentListener() {
            @Override
            public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                calls.add("cancel " + updateApp.isConstraint());
            }

            @Override
            public void onUpdateOk(UpdateAppBean updateApp) {
                calls.add("ok");
            }

            @Override
            public void onUpdateDiss(UpdateAppBean updateApp) {
                calls.add("dismiss");
            }
        };

        new UpdateAppManager.Builder().setActivity(activity).setTargetPath(activity.getCacheDir().getPath())
                .setHttpManager(new OkGoUpdateHttpUtil()).setUpdateDialogFragmentListener(listener).build()
                .processData("{\"update\":true,\"version\":\"3.1.0\",\"forceUpdate\":true}", new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        try {
                            JSONObject o = new JSONObject(json);
                            // The bean takes the update flag as the text Yes or No, so the JSON
                            // boolean is mapped to one of those.
                            return new UpdateAppBean().setUpdate(o.optBoolean("update") ? "Yes" : "No")
                                    .setNewVersion(o.optString("version")).setConstraint(o.optBoolean("forceUpdate"));
                        } catch (JSONException e) {
                            // Malformed JSON fails the test at once instead of producing a partly
                            // filled bean.
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Without this call, no dialog is shown and getLatestDialog has nothing to
                        // check.
                        updateAppManager.showDialogFragment();
                    }
                });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.lib_update_later).getVisibility());
        // Android's Dialog acts on Back at the key-up that follows a tracked key-down, so both
        // events are sent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // An exact single-item list rules out any ok or dismiss call, as well as a second cancel.
        assertEquals(Collections.singletonList("cancel true"), calls);
    }
}
