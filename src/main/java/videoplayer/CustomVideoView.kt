package videoplayer

import android.content.Context
import android.widget.VideoView

/**
 * The video view that flash cards place on the card; callers use only VideoView's own members.
 */
class CustomVideoView(context: Context) : VideoView(context)
