/*
 * The constructor stacks the surface, a title strip and a control bar, and the play button drives
 * the player's lifecycle. The first tap creates and prepares a MediaPlayer, onPrepared starts it,
 * and progressTick then polls the position while it plays. releasePlayer puts every control back
 * to the not-loaded state. mediaPlayer and prepared gate every control and callback, and the
 * surface callbacks attach the display whenever both a surface and a player exist. Receivers exist
 * only while the view is attached, and updateReceivers rebuilds them on each flag or attach
 * change. Full screen swaps the layout height and the requested orientation, and onMeasure applies
 * the ratio only outside it.
 */
package com.solmetec.applib.playerlibrary.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A video view: the picture keeps the set width:height in portrait, a bar below has play/pause, a
 * seek bar, the time and a full screen switch (landscape). The video loads on the first tap of
 * play. Optionally it reports network changes to an OnNetChangeListener while a video is loaded,
 * and shows the battery level beside the title.
 */
public class MNViderPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final TextView titleView;
    private final TextView playView;
    private final TextView timeView;
    private final TextView fullView;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 500 ms only while playing, so a pause or the end stops the loop; play
     * posts it again.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                // The seek bar runs 0 to 1000: position 30000 of 120000 ms gives 250. 1000L keeps
                // position * 1000 in long, which as an int would overflow past about 35 minutes.
                seekBar.setProgress(duration > 0 ? (int) (position * 1000L / duration) : 0);
                timeView.setText(time(position) + "/" + time(duration));
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };
    /**
     * Null until the first play tap and again after releasePlayer; prepared tells whether it may
     * be started, paused or sought.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private String path;
    private String title;
    private int widthProportion;
    private int heightProportion;
    private boolean isNeedBatteryListen;
    private boolean isNeedNetChangeListen;
    private boolean fullScreen;
    /**
     * Layout height saved on entering full screen and restored on leaving it.
     */
    private int portraitHeight;
    /**
     * -1 means unknown and hides the battery part of the title.
     */
    private int batteryLevel = -1;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private OnNetChangeListener onNetChangeListener;
    private BroadcastReceiver netReceiver;
    private BroadcastReceiver batteryReceiver;

    public MNViderPlayer(Context context) {
        this(context, null);
    }

    public MNViderPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Added first so the title and bar, added later, draw above the video.
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        titleView = text(context);
        titleView.setBackgroundColor(0x80000000);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x80000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playView = text(context);
        playView.setText("播放");
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        timeView = text(context);
        timeView.setText("00:00/00:00");
        fullView = text(context);
        fullView.setText("全屏");
        bar.addView(playView);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(timeView);
        bar.addView(fullView);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player the tap loads one and playback starts from onPrepared; while
                // preparing neither branch runs, so taps do nothing until it is ready.
                if (mediaPlayer == null) {
                    load();
                } else if (prepared && mediaPlayer.isPlaying()) {
                    pauseVideo();
                } else if (prepared) {
                    play();
                }
            }
        });
        fullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    setOrientationPortrait();
                } else {
                    setOrientationLandscape();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the drag ends, not on every step of it.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null && prepared) {
                    // Progress 500 on a 60000 ms video seeks to 30000; the long cast keeps
                    // duration * progress from overflowing.
                    mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * seekBar.getProgress() / 1000));
                }
            }
        });
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 12, 16, 12);
        return view;
    }

    /**
     * Minutes are not folded into hours, so 3725000 ms shows 62:05; a negative input shows 00:00.
     */
    private static String time(int ms) {
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Both values must be above 0 for onMeasure to apply the ratio.
     */
    public void setWidthAndHeightProportion(int width, int height) {
        widthProportion = width;
        heightProportion = height;
        requestLayout();
    }

    public void setIsNeedBatteryListen(boolean isNeedBatteryListen) {
        this.isNeedBatteryListen = isNeedBatteryListen;
        // Registers right away if attached; otherwise onAttachedToWindow does it.
        updateReceivers();
    }

    public void setIsNeedNetChangeListen(boolean isNeedNetChangeListen) {
        this.isNeedNetChangeListen = isNeedNetChangeListen;
        updateReceivers();
    }

    /**
     * A new video: the one loaded before, if any, is let go.
     */
    public void setDataSource(String path, String title) {
        // Releasing first also resets the button, the progress and the tick; the new video loads
        // only on the next play tap.
        releasePlayer();
        this.path = path;
        this.title = title;
        showTitle();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnNetChangeListener(OnNetChangeListener onNetChangeListener) {
        this.onNetChangeListener = onNetChangeListener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void pauseVideo() {
        // The button and tick reset even when nothing was playing, as when surfaceDestroyed calls
        // this.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playView.setText("播放");
        handler.removeCallbacks(progressTick);
    }

    private void play() {
        // Reached only with a prepared player: from onPrepared and from the tap branch that checks
        // prepared.
        mediaPlayer.start();
        playView.setText("暂停");
        handler.post(progressTick);
    }

    private void load() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Any failure while setting the source or preparing goes through onError, which releases
        // this new player and shows the failure.
        try {
            mediaPlayer.setDataSource(path);
            // Without a surface yet, surfaceCreated sets the display later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
            playView.setText("加载中");
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts right away, since loading only happens on a play tap.
        prepared = true;
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The controls reset but the player and prepared stay, so the next tap starts it again.
        handler.removeCallbacks(progressTick);
        playView.setText("播放");
        seekBar.setProgress(0);
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        releasePlayer();
        timeView.setText("播放失败");
        return true;
    }

    /**
     * Back to portrait: the screen turns upright and the view gets its portrait size again.
     */
    public void setOrientationPortrait() {
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs even when no Activity is found, so the layout still leaves full screen.
        setProtrait();
    }

    /**
     * Leaves full screen: system bars back, the portrait height back.
     */
    public void setProtrait() {
        // The guard keeps portraitHeight from being applied outside full screen, as on a second
        // call.
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        fullView.setText("全屏");
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = portraitHeight;
        setLayoutParams(params);
    }

    private void setOrientationLandscape() {
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        fullScreen = true;
        fullView.setText("退出全屏");
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Reached only from the tap when not in full screen, so this saves the portrait value and
        // not MATCH_PARENT.
        portraitHeight = params.height;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; null if the chain ends without
        // one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void destroyVideo() {
        // Drops the player and both receivers; the flags and path stay, so a later attach
        // re-registers and a play tap loads again.
        releasePlayer();
        unregister();
    }

    private void releasePlayer() {
        // Clearing the tick, the player and prepared together returns every control to the
        // not-loaded state.
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playView.setText("播放");
        seekBar.setProgress(0);
    }

    private void showTitle() {
        // The title alone when the level is unknown; level 80 appends the battery text with 80%;
        // no title shows nothing.
        titleView.setText(title == null ? "" : batteryLevel < 0 ? title : title + "  电量" + batteryLevel + "%");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 1080 at 16:9 gives an exact height of 607 by integer division; in full screen the
        // layout params decide the height instead.
        if (!fullScreen && widthProportion > 0 && heightProportion > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * heightProportion / widthProportion,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that load can attach the display when the surface came first.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Pauses before the display is detached; playback resumes only with a tap.
            pauseVideo();
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateReceivers();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here keeps receivers from outliving the view's time in the window.
        unregister();
        super.onDetachedFromWindow();
    }

    /**
     * Registers the receivers the flags ask for while the view is on screen.
     */
    private void updateReceivers() {
        // Always clears the old receivers first, so repeated calls never register twice.
        unregister();
        // A detached view registers nothing; onAttachedToWindow calls back here.
        if (!isAttachedToWindow()) {
            return;
        }
        if (isNeedNetChangeListen) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reports only while a player exists, and passes that player to the listener.
                    if (onNetChangeListener == null || mediaPlayer == null) {
                        return;
                    }
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info == null || !info.isConnected()) {
                        onNetChangeListener.onNoAvailable(mediaPlayer);
                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        onNetChangeListener.onWifi(mediaPlayer);
                    } else {
                        onNetChangeListener.onMobile(mediaPlayer);
                    }
                }
            };
            getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (isNeedBatteryListen) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Level 45 on scale 50 gives 90; a missing level or a scale of 0 or less gives
                    // -1.
                    batteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
                    showTitle();
                }
            };
            // The battery broadcast is sticky, so the level shows right after registering.
            getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    private void unregister() {
        if (netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        if (batteryReceiver != null) {
            getContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        // The reset hides the battery text until a new broadcast arrives.
        batteryLevel = -1;
        showTitle();
    }

    public interface OnNetChangeListener {
        void onWifi(MediaPlayer mediaPlayer);

        void onMobile(MediaPlayer mediaPlayer);

        void onNoAvailable(MediaPlayer mediaPlayer);
    }
}
