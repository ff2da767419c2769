/*
 * Wraps one shared Gson instance for JSON conversion.
 */
package com.game.sdk.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON to and from objects with Gson.
 */
class GsonUtils {
    companion object {
        private val gson = Gson()

        @JvmStatic
        fun toJson(any: Any?): String = gson.toJson(any)

        @JvmStatic
        fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

        /**
         * Null input or a JSON null gives an empty list rather than null; the TypeToken keeps the
         * element type that List<T> erases.
         */
        @JvmStatic
        fun <T> fromJsonArray(json: String?, token: TypeToken<List<T>>): List<T> =
            gson.fromJson(json, token.type) ?: emptyList()
    }
}
