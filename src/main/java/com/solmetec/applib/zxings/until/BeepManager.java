/*
 * Plays a beep sound and a short vibration after a scan, following two flags that callers set.
 * updatePrefs must run after the flags change. It creates the MediaPlayer only while beeping is on
 * and the ringer is normal, and releases it otherwise. playBeepSoundAndVibrate plays whatever
 * player exists and vibrates if asked. The player is shared state, so updatePrefs,
 * playBeepSoundAndVibrate and close all lock on the instance.
 */
package com.solmetec.applib.zxings.until;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.solmetec.applib.R;

/**
 * Beeps (R.raw.beep) and vibrates after a scan, as set. A phone whose ringer is not on normal
 * doesn't beep.
 */
public final class BeepManager {
    /**
     * Milliseconds handed to Vibrator.vibrate for each scan.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Applies the settings: loads the beep when it will be played.
     */
    public synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off even when playBeep is true.
        boolean beep = playBeep && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (beep && mediaPlayer == null) {
            // The volume keys then adjust the music stream rather than the ringer.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        } else if (!beep) {
            close();
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mediaPlayer != null) {
            // Rewinding first lets a player that already played to its end play the beep again on
            // the next scan.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
