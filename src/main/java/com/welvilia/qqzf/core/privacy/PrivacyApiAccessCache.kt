/*
 * Caches results of privacy-sensitive lookups in a multi-process MMKV store, next to a write
 * timestamp and, when a lookup gave null, a null marker, each under a prefixed key. get reads the
 * stored value while it is present and fresh; otherwise it refreshes, stamps the time and stores
 * the value or the marker.
 */
package com.welvilia.qqzf.core.privacy

import android.util.Log
import com.tencent.mmkv.MMKV

/**
 * 缓存隐私接口访问结果的缓存类
 */
object PrivacyApiAccessCache {

    object Permission {
        const val DENIED = "Permission.Denied"
    }

    private const val KEY_TIME_PREFIX = "cache-time-for:"
    private const val KEY_NULL_VALUE_PREFIX = "null-value-for:"

    private val cache = MMKV.mmkvWithID("privacy-access-cache", MMKV.MULTI_PROCESS_MODE)

    /**
     * 移除缓存数据
     *
     * @param key [String] 缓存Key
     */
    fun remove(key: String) {
        // Clearing the time and the null marker along with the value makes containsKey false and
        // isCacheTimeout true on the next read.
        Log.i(TAG, "remove cache: $key")

        /*移除空值标记和缓存记录的时间*/
        cache.remove(KEY_NULL_VALUE_PREFIX + key)
        cache.remove(KEY_TIME_PREFIX + key)

        /*移除真实数据*/
        cache.remove(key)
    }

    /**
     * Plain reads and writes under the bare key, with no timestamp or null marker.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return cache.getBoolean(key, defaultValue)
    }

    fun saveBoolean(key: String, value: Boolean) {
        cache.putBoolean(key, value)
    }

    /**
     * 读取缓存数据，缓存不存在或已超时则刷新并保存
     *
     * @param T 缓存数据类型
     * @param key [String] 缓存Key
     * @param timeout [Long] 缓存有效期，单位毫秒
     * @param readCache [T] 读取缓存获取役数据方法
     * @param refresh [T] 刷新数据方法
     * @param saveCache [T] 缓存数据方法
     */
    private inline fun <T : Any?> get(
        key: String, timeout: Long,
        readCache: () -> T?, refresh: (T?) -> T?, saveCache: (T) -> Unit
    ): T? {
        val contains = containsKey(key)

        val cacheTimeout = isCacheTimeout(key, timeout)

        Log.i(TAG, "get $key contains: $contains timeout: $cacheTimeout")
        return if (contains && !cacheTimeout) {
            /*读取缓存*/
            val value = readCache()
            Log.i(TAG, "readCache: $key")
            value
        } else {
            /*刷新数据*/
            var value: T? = null
            // If refresh throws, value stays null and is stored as a null marker with a fresh
            // stamp, so no retry happens until the timeout passes.
            runCatching { value = refresh(readCache()) }.onFailure { error ->
                error.let {
                    Log.e(TAG, "更新数据报错", it)
                    it.printStackTrace()
                }
            }

            /*更新缓存*/
            saveCacheTime(key)

            /*保存更新后的缓存值*/
            if (value == null) {
                saveNullValue(key)
                Log.i(TAG, "saveCache: $key null value")
            } else {
                saveCache(value!!)
                Log.i(TAG, "saveCache: $key")
            }

            /*返回结果*/
            value
        }
    }

    private fun isCacheTimeout(key: String, timeout: Long): Boolean {
        val readCacheTime = readCacheTime(key)
        val elapsedTime = System.currentTimeMillis() - readCacheTime
        // An unstamped key reads 0, so the elapsed time is the whole epoch time and it times out;
        // with a timeout of 60000, a stamp 90000 ms old also times out.
        val isTimeout = readCacheTime == -1L || elapsedTime > timeout

        Log.i(TAG, "isCacheTimeout: $isTimeout $key timeout: $timeout elapsedTime: $elapsedTime")

        return isTimeout
    }

    private fun readCacheTime(key: String): Long {
        return cache.decodeLong(KEY_TIME_PREFIX + key, 0)
    }

    private fun saveCacheTime(key: String) {
        cache.encode(KEY_TIME_PREFIX + key, System.currentTimeMillis())
    }

    private fun saveNullValue(key: String) {
        cache.encode(KEY_NULL_VALUE_PREFIX + key, "null")
    }

    private fun containsKey(key: String): Boolean {
        // The null marker makes a cached null count as present, so a null result is not refreshed
        // on every call.
        return cache.contains(key) || cache.containsKey(KEY_NULL_VALUE_PREFIX + key)
    }

    private const val TAG = "PrivacyAccessCache"
}
