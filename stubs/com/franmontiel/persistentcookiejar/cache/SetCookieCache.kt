// Stand-in for com.franmontiel.persistentcookiejar.cache.SetCookieCache (PersistentCookieJar, served
// only on JitPack): the in-memory cookie set of PersistentCookieJar. A cookie replaces the one with the
// same name, domain, path and scheme.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache {

    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[key(it)] = it }
    }

    fun all(): List<Cookie> = cookies.values.toList()

    /** Removes the cookies whose expiry has passed and returns them. */
    fun removeExpired(): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cookies.values.filter { it.expiresAt < now }
        expired.forEach { cookies.remove(key(it)) }
        return expired
    }

    fun clear() {
        cookies.clear()
    }

    companion object {
        fun key(cookie: Cookie): String =
            (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path +
                (if (cookie.hostOnly) "|host|" else "|") + cookie.name
    }
}
