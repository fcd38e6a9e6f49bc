/*
 * A Builder creates it, and it is then used in order. processData parses an answer through the
 * caller's UpdateCallback and stores the bean, and showDialogFragment opens the dialog for that
 * stored bean. The OK button starts download. Its callback drives the progress bar and, once the
 * file passes the MD5 check, turns the button into an install button and calls install. Every
 * listener call is skipped when no listener was set.
 */
package com.solmetec.applib.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetec.applib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks the server's version answer and offers the update in a dialog: the APK (or a patch against
 * the installed one) is downloaded through the AppHttpManager into the target folder, its MD5
 * checked when the answer gives one, and handed to the installer. A forced update (constraint)
 * can't be put off: the dialog has no "later" button and stays open; Back only tells the listener
 * (onUpdateNotifyDialogCancel), which decides, e.g. to leave the app.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final String targetPath;
    private final AppHttpManager httpManager;
    private final int topPic;
    private final IUpdateDialogFragmentListener listener;
    /**
     * Set by processData and read by showDialogFragment. It is null when the parser returned
     * nothing.
     */
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        targetPath = builder.targetPath;
        httpManager = builder.httpManager;
        topPic = builder.topPic;
        listener = builder.listener;
    }

    /**
     * Handles an answer already fetched (the text the update URL would give).
     */
    public void processData(String json, UpdateCallback callback) {
        // onAfter runs before parsing, so the caller can end a loading state before its parseJson
        // is called.
        callback.onAfter();
        updateApp = callback.parseJson(json);
        // A null result from the parser counts as no update, the same as an answer whose update
        // field is not "Yes".
        if (updateApp != null && updateApp.isUpdate()) {
            callback.hasNewApp(updateApp, this);
        } else {
            callback.noNewApp("没有新版本");
        }
    }

    public void showDialogFragment() {
        // processData must already have stored a bean, or bean is null here. The bean is captured
        // once, so every listener below sees the same bean even if processData runs again.
        final UpdateAppBean bean = updateApp;
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.lib_update_app_dialog);
        // Zero means no picture was set, so the layout's own top image stays.
        if (topPic != 0) {
            ((ImageView) dialog.findViewById(R.id.lib_update_top)).setImageResource(topPic);
        }
        ((TextView) dialog.findViewById(R.id.lib_update_title)).setText("是否升级到" + bean.getNewVersion() + "版本？");
        ((TextView) dialog.findViewById(R.id.lib_update_log)).setText(bean.getUpdateLog());
        final Button ok = dialog.findViewById(R.id.lib_update_ok);
        final ProgressBar progress = dialog.findViewById(R.id.lib_update_progress);
        View later = dialog.findViewById(R.id.lib_update_later);
        // Tapping outside never closes the dialog, in either mode.
        dialog.setCanceledOnTouchOutside(false);
        if (bean.isConstraint()) {
            later.setVisibility(View.GONE);
            // Not cancelable, so Back cannot close the dialog. The key listener below only reports
            // the press.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Reported on key up only, so one press calls the listener once instead of
                    // once for down and once for up.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                        listener.onUpdateNotifyDialogCancel(bean);
                    }
                    // Returning true for both the down and the up of Back consumes the key, so the
                    // dialog does nothing further with it.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        } else {
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel is used rather than dismiss so that the cancel listener runs. Back
                    // takes the same path, because this dialog stays cancelable.
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) listener.onUpdateNotifyDialogCancel(bean);
                }
            });
        }
        // Runs on every close, including after a cancel. A cancelled dialog therefore reports both
        // onUpdateNotifyDialogCancel and onUpdateDiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onUpdateDiss(bean);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onUpdateOk(bean);
                // Disabled so a second tap can't start a second download. onError enables it again
                // to allow a retry.
                ok.setEnabled(false);
                download(bean, dialog, ok, progress);
            }
        });
        dialog.show();
    }

    private void download(final UpdateAppBean bean, final Dialog dialog, final Button ok, final ProgressBar progress) {
        // The saved file's name depends on whether the server sends a patch or a whole APK.
        String fileName = bean.isDelta() ? AppConstants.PATCH_FILE : AppConstants.NEW_APK_NAME;
        // The folder must exist before the download writes into it. mkdirs does nothing if it is
        // already there.
        new File(targetPath).mkdirs();
        // sourceDir is the installed APK, the base a patch is applied to. It is passed for full
        // downloads too, where the delta flag is false.
        httpManager.download(bean.getApkFileUrl(), targetPath, fileName, activity.getApplicationInfo().sourceDir,
                bean.isDelta(), new AppHttpManager.FileCallback() {
                    @Override
                    public void onBefore() {
                        progress.setProgress(0);
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(float fraction, long total) {
                        // fraction runs from 0 to 1, so 0.425 sets the bar to 42, a percent.
                        progress.setProgress((int) (fraction * 100));
                    }

                    @Override
                    public void onResponse(final File file) {
                        String md5 = bean.getNewMd5();
                        // The check is skipped when the answer gives no MD5. md5Of returns an
                        // empty string when the file can't be read, and that never equals a given
                        // hash, so an unreadable file fails too.
                        if (md5 != null && md5.length() > 0 && !md5.equalsIgnoreCase(md5Of(file))) {
                            onError("安装包校验失败");
                            return;
                        }
                        ok.setText("安装");
                        ok.setEnabled(true);
                        // From now on the button installs the same file again instead of
                        // downloading, for example after the installer was left.
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                install(file);
                            }
                        });
                        install(file);
                        // A forced update keeps the dialog open, so the install button stays the
                        // only way forward.
                        if (!bean.isConstraint()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Hides the bar and enables OK again. Its listener still starts a
                        // download, so the user can retry.
                        progress.setVisibility(View.GONE);
                        ok.setEnabled(true);
                        Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI may not be passed to another app, so a content URI from
            // the provider is used. This authority must match the one the provider is declared
            // with.
            uri = UpdateAppFileProvider.getUriForFile(activity, activity.getPackageName() + ".updatefileprovider", apk);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            // BigInteger(1, …) reads the digest as a positive number, and %032x pads leading
            // zeros. A digest that starts with byte 0x0a keeps its first 0, so the result always
            // has 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * build copies these fields into the manager without checking them. A missing activity, folder
     * or HTTP manager only shows up when the dialog or the download uses it.
     */
    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private String targetPath;
        private AppHttpManager httpManager;
        private int topPic;
        private IUpdateDialogFragmentListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Where the answer would be fetched from; processData is given the answer itself.
         */
        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setHttpManager(AppHttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
