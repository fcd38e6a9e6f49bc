/*
 * Writes a message at info level; a null message is logged as the text "null".
 */
package com.solmetec.applib.until;

import android.util.Log;

/**
 * 功能：日志（tag "json"）
 */
public class AppLog {
    public static void json(String msg) {
        Log.i("json", "" + msg);
    }
}
