/*
 * Fixed names and paths for the app upgrade: the new APK file, the patch file and its download
 * URL, all kept in a jlc_file folder on external storage, plus a package name.
 */
package com.solmetec.applib.upgrade;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    /**
     * This is read once, when the class is first loaded, so every path below is built from the
     * storage root at that moment.
     */
    public static final String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 新的APK
     */
    public static final String NEW_APK_NAME = "jlc_apk_new.apk";
    public static final String NEW_APK_PATH = SD_CARD + File.separator + "jlc_file" + File.separator + NEW_APK_NAME;
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.solmetec.appclient";
    /**
     * APK对比补丁包下载地址
     */
    public static final String URL_PATCH_DOWNLOAD = "http://203.0.113.31:8080/App_Update_Web/patchfile/apk.patch";
    public static final String PATCH_FILE = "apk.patch";
    public static final String PATCH_FILE_PATH = SD_CARD + File.separator + "jlc_file" + File.separator + PATCH_FILE;
    public static final String NEW_PATH = SD_CARD + File.separator + "jlc_file";
}
