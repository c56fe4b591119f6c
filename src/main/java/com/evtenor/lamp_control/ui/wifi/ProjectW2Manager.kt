/*
 * Keeps one JSON document per file path in memory, loaded from disk on first use and written back
 * after a quiet period. getInstance hands out one shared manager per path and preloads its cache
 * under a companion lock. Every read and edit takes the instance mutex and falls back to
 * loadFromFile when the cache is empty. Each edit calls scheduleWrite, so a burst of edits leads
 * to a single write. Dot-separated key paths are walked recursively by the three apply helpers.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.common.helper.FileHelper
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class ProjectW2Manager private constructor(
    private val filePath: String,
    private val debounceTime: Long = 500
) {
    companion object {
        /**
         * Keyed by the exact path string, so two different spellings of one file get separate
         * managers.
         */
        private val instances = ConcurrentHashMap<String, ProjectW2Manager>()
        private val instanceMutex = Mutex()

        suspend fun getInstance(
            filePath: String,
            debounceTime: Long = 500
        ): ProjectW2Manager {
            return instanceMutex.withLock {
                instances[filePath] ?: ProjectW2Manager(
                    filePath,
                    debounceTime
                ).let {
                    it.preload()
                    // If putIfAbsent finds an entry already registered, that entry is returned and
                    // the new object is dropped.
                    instances.putIfAbsent(filePath, it) ?: it
                }
            }
        }

        /**
         * Removes only the registration; the returned manager keeps its cache and any pending
         * write.
         */
        fun release(filePath: String): ProjectW2Manager? {
            return instances.remove(filePath)
        }
    }

    private var memoryCache: JSONObject? = null
    private var writeJob: Job? = null
    private val cacheFile: File by lazy {
        File(filePath).apply {
            parentFile?.mkdirs()
        }
    }
    private val mutex = Mutex()

    /**
     * 获取完整数据（带自动初始化）
     */
    suspend fun getData(): JSONObject = mutex.withLock {
        // When loaded, the cache object itself is returned. When the cache is empty, the file is
        // parsed but the result is not stored.
        memoryCache ?: loadFromFile()
    }

    suspend fun getChild(key: String): JSONObject = mutex.withLock {
        (memoryCache ?: loadFromFile()).optJSONObject(key) ?: JSONObject()
    }

    /**
     * 更新数据（支持完整结构操作）
     */
    suspend fun updateData(update: (JSONObject) -> JSONObject) = mutex.withLock {
        // Whatever the lambda returns becomes the cache, whether it mutates its argument or builds
        // a new object.
        memoryCache = update(memoryCache ?: loadFromFile())
        scheduleWrite()
    }

    /**
     * 部分更新（顶层键）
     */
    suspend fun partialUpdate(key: String, value: Any?) = mutex.withLock {
        val cache = memoryCache ?: loadFromFile()
        cache.put(key, value)
        memoryCache = cache
        scheduleWrite()
    }

    /**
     * 部分更新（支持嵌套键路径，用 '.' 分割）
     * 使用示例：
     * manager.nestedPartialUpdate("user.info.name", "Bob")
     * manager.nestedPartialUpdate("config.theme", "dark")
     */
    suspend fun nestedPartialUpdate(keyPath: String, value: Any?) = mutex.withLock {
        val cache = memoryCache ?: loadFromFile()
        // For example, "user.info.name" becomes ["user", "info", "name"].
        val keys = keyPath.split('.')
        applyNestedUpdate(cache, keys, value)
        memoryCache = cache
        scheduleWrite()
    }

    /**
     * 删除指定顶层字段
     */
    suspend fun partialRemove(key: String) = mutex.withLock {
        val cache = memoryCache ?: loadFromFile()
        cache.remove(key)
        memoryCache = cache
        scheduleWrite()
    }

    /**
     * 删除指定字段（支持嵌套键路径）
     */
    suspend fun nestedPartialRemove(keyPath: String) = mutex.withLock {
        val cache = memoryCache ?: loadFromFile()
        val keys = keyPath.split('.')
        applyNestedRemove(cache, keys)
        memoryCache = cache
        scheduleWrite()
    }

    /**
     * 检查字段存在（支持嵌套键路径）
     */
    suspend fun nestedPartialHas(keyPath: String): Boolean = mutex.withLock {
        val cache = memoryCache ?: loadFromFile()
        val keys = keyPath.split('.')
        applyNestedHas(cache, keys)
    }

    /**
     * 强制立即写入
     */
    suspend fun flush() = mutex.withLock {
        writeToFile()
    }

    /**
     * Leaves the file untouched; a write that is already scheduled finds a null cache and writes
     * nothing.
     */
    suspend fun clear(): Unit = mutex.withLock {
        memoryCache = null
        instances.remove(filePath)
    }

    private suspend fun preload() = mutex.withLock {
        if (memoryCache == null) memoryCache = loadFromFile()
    }

    private fun loadFromFile(): JSONObject {
        // A null read gives an empty object, while text that is not valid JSON makes the
        // JSONObject constructor throw.
        val jsonString = FileHelper.readFile2String(cacheFile)
        return if (jsonString != null) {
            JSONObject(jsonString)
        } else {
            JSONObject()
        }
    }

    private fun scheduleWrite() {
        // Cancelling restarts the delay. With a 500 ms debounce, edits at 0 ms and 300 ms produce
        // one write at about 800 ms.
        writeJob?.cancel()
        writeJob = CoroutineScope(Dispatchers.IO).launch {
            delay(debounceTime)
            // Holding the mutex means the write sees a finished edit, never one in progress.
            mutex.withLock { writeToFile() }
        }
    }

    private fun writeToFile() {
        // Failures are only printed; the cache is kept and is written again by the next flush or
        // edit.
        try {
            memoryCache?.let { cache ->
                cacheFile.writeText(cache.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyNestedUpdate(obj: JSONObject, keys: List<String>, value: Any?) {
        if (keys.isEmpty()) return

        if (keys.size == 1) {
            obj.put(keys[0], value)
            return
        }

        val currentKey = keys[0]
        val remaining = keys.drop(1)
        // Missing intermediate keys are created as empty objects, so "a.b.c" applied to {} yields
        // {"a":{"b":{"c":value}}}.
        val nestedObj = if (obj.has(currentKey)) {
            obj.getJSONObject(currentKey)
        } else {
            JSONObject().also { obj.put(currentKey, it) }
        }
        applyNestedUpdate(nestedObj, remaining, value)
    }

    private fun applyNestedRemove(obj: JSONObject, keys: List<String>) {
        if (keys.isEmpty()) return

        if (keys.size == 1) {
            obj.remove(keys[0])
            return
        }

        val currentKey = keys[0]
        if (!obj.has(currentKey)) return

        // A value on the path that is not an object ends the walk with no change.
        val nestedObj = try {
            obj.getJSONObject(currentKey)
        } catch (e: Exception) {
            return
        }

        applyNestedRemove(nestedObj, keys.drop(1))
        // Emptied parents are pruned on the way back up, so removing "a.b" from {"a":{"b":1}}
        // leaves {}.
        if (nestedObj.length() == 0) obj.remove(currentKey)
    }

    private fun applyNestedHas(obj: JSONObject, keys: List<String>): Boolean {
        // Returns true only if every segment exists; the last one may hold any value, including
        // JSON null.
        if (keys.isEmpty()) return false

        if (keys.size == 1) {
            return obj.has(keys[0])
        }

        val currentKey = keys[0]
        if (!obj.has(currentKey)) return false

        val nestedObj = try {
            obj.getJSONObject(currentKey)
        } catch (e: Exception) {
            return false
        }
        return applyNestedHas(nestedObj, keys.drop(1))
    }
}
