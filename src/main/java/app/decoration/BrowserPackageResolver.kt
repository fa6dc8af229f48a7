package app.decoration

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Finds the package of the app that opens a web link, so a custom tab can be bound to it. Null
 * when no app opens it.
 */
class BrowserPackageResolver {

    fun resolve(activity: Activity, url: String): String? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        return activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.packageName
    }
}
