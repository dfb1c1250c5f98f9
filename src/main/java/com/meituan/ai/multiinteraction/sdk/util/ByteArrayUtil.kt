/*
 * Converts bytes and objects into Gson-parsed objects or strings, and handles failures itself
 * rather than throwing. byteArrayToObject reports any exception and returns null.
 * byteArrayToString returns an empty string for null, empty or failing input. convertToObject
 * passes a value through JSON to rebuild it as the target type.
 */
package com.meituan.ai.multiinteraction.sdk.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object ByteArrayUtil {

    inline fun <reified T> byteArrayToObject(byteArray: ByteArray): T? {
        try {
            // Kotlin's String(ByteArray) decodes as UTF-8, so the bytes must be UTF-8 JSON text.
            val json = String(byteArray)
            return Gson().fromJson(json, T::class.java)
        } catch (exception: Exception) {
            exception.printStackTrace()
            MultiModelLog.reportError(
                exception.javaClass,
                "ByteArrayUtil",
                "byteArrayToObject转换对象异常，error:$exception"
            )
            return null
        }
    }

    fun byteArrayToString(byteArray: ByteArray?): String {
        try {
            if (byteArray != null && byteArray.isNotEmpty()) {
                return String(byteArray)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            MultiModelLog.reportError(
                exception.javaClass,
                "ByteArrayUtil",
                "byteArrayToString，error:$exception"
            )
        }
        return ""
    }

    /**
     * Serializes the value to JSON and parses it back as T, for example turning a parsed map into
     * a data class. Only syntax and cast errors are caught, and any other exception reaches the
     * caller.
     */
    inline fun <reified T> convertToObject(jsonObject: Any): T? {
        try {
            // 将JsonObject转换为字符串
            val jsonString = Gson().toJson(jsonObject)
            // 将字符串解析为目标类型
            return Gson().fromJson(jsonString, T::class.java)
        } catch (e: JsonSyntaxException) {
            // 捕获解析异常
            e.printStackTrace()
        } catch (e: ClassCastException) {
            // 捕获类型转换异常
            e.printStackTrace()
        }
        // 如果转换失败，返回null
        return null
    }
}
