package di2

import android.app.Activity

/**
 * Scope for activity
 */
class ActivityScope(activity: Activity)
