/*
 * Gives short user feedback as a vibration and a sound played from a raw resource.
 * playBeeAndVibrate is the entry point: it throttles calls, checks the isVibrate and isVoice
 * preferences, and then hands off to the vibrate and playBee helpers. Because the object is a
 * single instance, every caller shares the throttle time in lastPlayTime.
 */
package com.solmetec.appclient.untils

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import com.solmetec.applib.AppAppliction
import java.io.IOException

object VoiceUntil{
    /**
     * Minimum gap in milliseconds between two accepted playBeeAndVibrate calls; a call must come
     * more than this long after the last accepted one.
     */
    const val  MIN_PLAY_DELAY_TIME:Int=500
    private  var lastPlayTime:Long=0
    private var shouldPlayBeep:Boolean=true
    /**
     * 开启震动
     */
    fun vibrate(context: Context, milliseconds: Long) {
       var vib:Vibrator=context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vib.vibrate(milliseconds)
    }

    /**
     * 开启震动
     *
     * @param pattern 自定义震动模式 。数组中数字的含义依次是[静止时长，震动时长，静止时长，震动时长。。。]时长的单位是毫秒
     * @param isRepeat 是否反复震动，如果是true，反复震动，如果是false，只震动一次
     */
    fun vibrate(context: Context,pattern:LongArray,isRepeat:Boolean){
        val vib:Vibrator=context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The second argument is the index in pattern where repetition restarts, so a repeating
        // pattern skips its leading pause after the first cycle; -1 plays it once.
        vib.vibrate(pattern,if(isRepeat) 1 else -1)

    }
    /**
     * 播放音频
     * @param rawId 音频id
     * @param listener 播放完成监听
     */
    fun playBee(context: Context, rawId:Int,listener: PlayerCompleteListener?){
        val BEEP_VOLUME = 0.10f
        var mediaPlayer:MediaPlayer=MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        var file:AssetFileDescriptor=context.getResources().openRawResourceFd(rawId)
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                file.getStartOffset(), file.getLength())
            // The descriptor can be closed once setDataSource has taken it; prepare() is
            // synchronous, so start() below can follow straight away.
            file.close()
            mediaPlayer.setVolume(BEEP_VOLUME,BEEP_VOLUME)
            mediaPlayer.prepare()
        } catch (ioe: IOException) {
            throw NullPointerException()
        }
        if(shouldPlayBeep){
            mediaPlayer.start()
        }
        // On completion the player is stopped, the listener is called, and then the player is
        // released, so a listener must not keep using mp after its onCompletion returns.
        mediaPlayer.setOnCompletionListener (object :MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {

                mp!!.stop()
                if(listener!=null){
                    listener.onCompletion(mp)
                }
                mp.release()
            }

        })
    }



    /**
     * 先震动，再播放音
     */
    fun playBeeAndVibrate(context: Context,milliseconds: Long,rawId:Int,listener: PlayerCompleteListener?){
        var curTime:Long=System.currentTimeMillis()
        // Example: with the last accepted call at 10000 ms, a call at 10400 gives 400, which is
        // not over 500, so it is dropped; a call at 10600 passes. lastPlayTime moves even when
        // both preferences are off.
        if(curTime-lastPlayTime>MIN_PLAY_DELAY_TIME){
            lastPlayTime=curTime
            if(AppAppliction.appliction.preShare.getBoolean("isVibrate",true)){
                vibrate(context,milliseconds)
            }
            if(AppAppliction.appliction.preShare.getBoolean("isVoice",true)){
                playBee(context,rawId,listener)
            }
        }
    }

    /**
     * 音频播放完成接口
     */
    public interface PlayerCompleteListener{
        fun  onCompletion(mp: MediaPlayer?)
    }

}
