// Stand-in for com.franmontiel.persistentcookiejar.PersistentCookieJar (PersistentCookieJar, served only
// on JitPack). An okhttp3 CookieJar that keeps cookies in memory (SetCookieCache) and writes the ones
// with an expiry to SharedPreferences (SharedPrefsCookiePersistor), so they survive a restart.
// clearSession() drops the session-only cookies, clear() drops all, as in the library.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(
    private val cache: SetCookieCache,
    private val persistor: SharedPrefsCookiePersistor
) : CookieJar {

    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        // A cookie sent again without an expiry replaces a stored one, so it leaves storage too.
        persistor.removeAll(cookies.filter { !it.persistent })
        persistor.saveAll(cookies.filter { it.persistent })
        persistor.removeAll(cache.removeExpired())
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        persistor.removeAll(cache.removeExpired())
        return cache.all().filter { it.matches(url) }
    }

    /** Drops the cookies that live only for this session; stored cookies are read back. */
    @Synchronized
    fun clearSession() {
        cache.clear()
        cache.addAll(persistor.loadAll())
    }

    /** Drops every cookie, in memory and in storage. */
    @Synchronized
    fun clear() {
        cache.clear()
        persistor.clear()
    }
}
