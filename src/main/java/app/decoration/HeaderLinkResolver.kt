package app.decoration

import com.talsazo.hrd.data.DataManager
import okhttp3.Headers

/**
 * Reads the session cookies a response sets ("Set-Cookie: csrftoken=…; …", "sessionid=…"): the CSRF
 * token is stored in DataManager, and the session id is given back for the web views (the one
 * already kept when the response sets none).
 */
object HeaderLinkResolver {

    fun resolve(headers: Headers, dataManager: DataManager): String {
        var sessionId = dataManager.sessionId
        for (cookie in headers.values("Set-Cookie")) {
            for (part in cookie.split(";")) {
                val pair = part.trim().split("=", limit = 2)
                if (pair.size < 2) continue
                when (pair[0]) {
                    "csrftoken" -> dataManager.saveCSRFToken(pair[1])
                    "sessionid" -> sessionId = pair[1]
                }
            }
        }
        return sessionId
    }

    fun saveHeaders(headers: Headers, dataManager: DataManager) {
        resolve(headers, dataManager)
    }
}
