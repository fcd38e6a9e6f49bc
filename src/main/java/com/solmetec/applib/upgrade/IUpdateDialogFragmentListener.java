/*
 * Three callbacks an update dialog reports to, each given the UpdateAppBean in question.
 */
package com.solmetec.applib.upgrade;

public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);

    void onUpdateOk(UpdateAppBean updateApp);

    void onUpdateDiss(UpdateAppBean updateApp);
}
