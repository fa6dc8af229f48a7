package com.talsazo.hrd.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Turns the raw items of a list response (parsed by Gson as maps) into the model they stand for.
 */
class JsonUtils {
    companion object {

        fun <T> stringToAny(json: String, type: Type): T = Gson().fromJson(json, type)

        inline fun <reified T : Any> getList(list: List<Any>?): List<T> {
            val gson = Gson()
            return gson.fromJson(gson.toJson(list ?: emptyList<Any>()), TypeToken.getParameterized(List::class.java, T::class.java).type)
        }

        inline fun <reified T> String.fromJson(): T & Any = Gson().fromJson<T>(this, object : TypeToken<T>() {}.type)!!
    }
}
