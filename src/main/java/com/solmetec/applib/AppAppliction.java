/*
 * Sets up the app-wide instance in onCreate. This covers the static appliction, a PreShare over a
 * private preferences file named after the package, and the debug flag read from the app's
 * debuggable flag.
 */
package com.solmetec.applib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.solmetec.applib.until.Foreground;

/**
 * The application base: the app-wide instance, its preferences and shared flags.
 */
public class AppAppliction extends Application {
    /**
     * Null until onCreate runs, so code that reads it earlier gets null.
     */
    public static AppAppliction appliction;
    public PreShare preShare;
    /** Set when the user picked another address, so pages that show it reload it once. */
    public boolean isAddressUp;
    /** A debuggable build. */
    public boolean isDebug;

    @Override
    public void onCreate() {
        super.onCreate();
        appliction = this;
        preShare = new PreShare(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE));
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Foreground.init(this);
    }

    /**
     * The app's preferences: put... writes at once; putS/putI gather values until commit().
     */
    public static class PreShare {
        private final SharedPreferences sp;
        private SharedPreferences.Editor editor;

        public PreShare(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key, String def) {
            return sp.getString(key, def);
        }

        public boolean getBoolean(String key, boolean def) {
            return sp.getBoolean(key, def);
        }

        public int getInt(String key, int def) {
            return sp.getInt(key, def);
        }

        public void putString(String key, String value) {
            // apply writes in the background, and each call opens its own editor.
            sp.edit().putString(key, value).apply();
        }

        public void putBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        public void putInt(String key, int value) {
            sp.edit().putInt(key, value).apply();
        }

        /**
         * Values gathered here are not seen by getString until commit, e.g.
         * putS("a","1").putI("b",2).commit() stores both in one write.
         */
        public PreShare putS(String key, String value) {
            edit().putString(key, value);
            return this;
        }

        public PreShare putI(String key, int value) {
            edit().putInt(key, value);
            return this;
        }

        public boolean commit() {
            // Writes all gathered values at once and waits for the result; with nothing gathered
            // it reports true.
            boolean done = editor == null || editor.commit();
            // Dropping the editor makes the next putS or putI start a fresh batch.
            editor = null;
            return done;
        }

        private SharedPreferences.Editor edit() {
            if (editor == null) {
                editor = sp.edit();
            }
            return editor;
        }
    }
}
