/*
 * Wraps two private SharedPreferences files, one for general settings and one for launch-screen
 * data, behind typed get and save calls. Reads choose a getter from the runtime type of the
 * default, and writes choose a putter from the type of the value. Only Int, Long, Float, Boolean
 * and String get through; anything else throws IllegalArgumentException. A SplashVo is stored as
 * separate keys in the splash file and rebuilt from them, and the image key decides whether
 * anything is returned.
 */
package com.solmetec.appclient.untils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.solmetec.appclient.Apps
import com.solmetec.appclient.main.bean.SplashVo

object PreferencesUtil {

    val APP_SET_INFO = "app_set_info"
    val APP_SPLASH_INFO = "app_splash_info"

    /**
     * Created on first access, so Apps.getContext() must be non-null by then or the !! throws.
     */
    private val prefs: SharedPreferences by lazy {
        Apps.getContext()!!.getSharedPreferences(APP_SET_INFO, Context.MODE_PRIVATE)
    }

    /**
     * A separate file, so clear() and remove(), which only touch prefs, leave launch-screen data
     * alone.
     */
    private val splashPrefs: SharedPreferences by lazy {
        Apps.getContext()!!.getSharedPreferences(APP_SPLASH_INFO, Context.MODE_PRIVATE)
    }

    /**
     * 取出数据 get ⽅法
     * `@param` key
     * `@param` default 默认值
     * `@return`
     */
    fun getValue(key: String, default: Any): Any? {
        val preferences: SharedPreferences = prefs
        // The branch follows the default's class, not what is stored: reading a key saved as Long
        // with an Int default makes SharedPreferences throw ClassCastException.
        val value: Any = when (default) {
            is Int -> {
                preferences.getInt(key, default)
            }
            is String -> {
                preferences.getString(key, default)
            }
            is Long -> {
                preferences.getLong(key, default)
            }
            is Float -> {
                preferences.getFloat(key, default)
            }
            is Boolean -> {
                preferences.getBoolean(key, default)
            }
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
        return value
    }

    /**
     * Each typed getter passes a default of its own type, so the matching branch runs and the cast
     * fits; getInt("n") reads with default 0.
     */
    fun getString(key: String, default: String = ""): String =
        getValue(key, default) as String

    fun getInt(key: String, default: Int = 0): Int =
        getValue(key, default) as Int

    fun getLong(key: String, default: Long = 0L): Long =
        getValue(key, default) as Long

    fun getBoolean(key: String, default: Boolean = false): Boolean =
        getValue(key, default) as Boolean

    fun getFloat(key: String, default: Float = 0f): Float =
        getValue(key, default) as Float

    /**
     * 保存数据的⽅法，我们需要拿到保存数据的具体类型，然后根据类型调⽤不同的保存 ⽅法
     * `@param` key
     * `@param` value
     */
    fun saveValue(key: String, value: Any) {
        val edit = prefs.edit()
        when (value) {
            is Long -> {
                edit.putLong(key, value)
            }
            is Int -> {
                edit.putInt(key, value)
            }
            is String -> {
                edit.putString(key, value)
            }
            is Float -> {
                edit.putFloat(key, value)
            }
            is Boolean -> {
                edit.putBoolean(key, value)
            }
            else -> {
                throw java.lang.IllegalArgumentException("SharedPreferences 类型错误")
            }
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        edit.apply()
    }

    /**
     * Same type dispatch as saveValue but aimed at the splash file; private, so only saveSplashVo
     * writes there.
     */
    private fun saveSplashValue(key: String, `object`: Any) {
        val edit = splashPrefs.edit()
        when (`object`) {
            is Long -> {
                edit.putLong(key, `object`)
            }
            is Int -> {
                edit.putInt(key, `object`)
            }
            is String -> {
                edit.putString(key, `object`)
            }
            is Float -> {
                edit.putFloat(key, `object`)
            }
            is Boolean -> {
                edit.putBoolean(key, `object`)
            }
            else -> {
                throw java.lang.IllegalArgumentException("SharedPreferences 类型错误")
            }
        }
        edit.apply()
    }

    fun getSplashValue(key: String, default: Any): Any? {
        val preferences: SharedPreferences = splashPrefs
        val value: Any = when (default) {
            is Int -> {
                preferences.getInt(key, default)
            }
            is String -> {
                preferences.getString(key, default)
            }
            is Long -> {
                preferences.getLong(key, default)
            }
            is Float -> {
                preferences.getFloat(key, default)
            }
            is Boolean -> {
                preferences.getBoolean(key, default)
            }
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
        return value
    }

    fun getSplashAdsCreateTime(): String {
        return splashPrefs.getString(splash_info_createtime, "")
    }

    /**
     * 清空保存的数据
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * 移除某个 key 对应的值
     * @param key
     */
    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    //启动页数据 存储
    val splash_info_image = "splash_info_image"
    val splash_info_canskip = "splash_info_skip"
    /**
     * These strings are the stored key names; changing one leaves values saved under the old name
     * unreachable.
     */
    val splash_info_time = "plash_info_time"
    val splash_info_createtime = "plash_info_create_time"
    val splash_info_join_url = "splash_join_url"

    fun saveSplashVo(vo: SplashVo) {
        // Empty image or join URL is skipped, so an earlier stored value stays rather than being
        // overwritten.
        if (!TextUtils.isEmpty(vo.image))
            vo.image?.let { saveSplashValue(splash_info_image, it) }
        vo.createTime?.let { saveSplashValue(splash_info_createtime, it) }
        // canSkip and time must be set; a null throws NullPointerException here, after image and
        // creation time are already saved.
        saveSplashValue(splash_info_canskip, vo.canSkip!!)
        saveSplashValue(splash_info_time, vo.time!!)
        if (!TextUtils.isEmpty(vo.joinUrl))
            vo.joinUrl?.let { saveSplashValue(splash_info_join_url, it) }
    }

    fun getSplashVo(): SplashVo? {
        val vo = SplashVo()
        val image = getSplashValue(splash_info_image, "") as String
        // A missing, blank or literal "null" image means no usable launch data, so null is
        // returned and no other key is read.
        if (StringUtil.isEmpty(image) || image == "")
            return null
        else {
            vo.image = image
            vo.createTime = getSplashValue(splash_info_createtime, "") as String
            // Read with Int defaults, so these must have been saved as Int or the read throws
            // ClassCastException.
            vo.canSkip = getSplashValue(splash_info_canskip, 0) as Int
            vo.time = getSplashValue(splash_info_time, 0) as Int
            vo.joinUrl = getSplashValue(splash_info_join_url, "") as String?
            return vo
        }

    }

}
