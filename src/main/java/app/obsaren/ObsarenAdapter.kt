/*
 * Shows two fixed rows for one Obsaren item. Position 0 inflates an image holder that gets the
 * optional bitmap, and position 1 inflates a description holder that gets the click listener. Both
 * holders receive the same data manager and item in their constructors. So setup and
 * setClickListener must run before the list first creates its holders, or reading the lateinit
 * fields throws.
 */
package app.obsaren

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.evredex.ObsarenViewHolder
import app.obsaren.viewholder.ObsarenViewHolder as ObsarenImageViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class ObsarenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var clickListener: ObsarenViewHolder.ObsarenClickListener
    lateinit var context: Context
    // Only ever assigned, never read
    lateinit var activity: Activity
    private lateinit var mObsaren: Obsaren
    private lateinit var mDataManager : DataManager
    /**
     * May stay null; it is passed unchanged to the image holder.
     */
    private var bitmap : Bitmap? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 comes only from position 0 through getItemViewType; any other type builds the
        // description row.
        return if (viewType == 0) {
            val view: View = parent.inflate(R.layout.vh_obsaren_image)
            ObsarenImageViewHolder(parent.context, view, mDataManager, mObsaren, bitmap)
        } else {
            val view: View = parent.inflate(R.layout.vh_obsaren_description)
            ObsarenViewHolder(parent.context, view, mDataManager,mObsaren, clickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding sets no data, since each holder takes its data in its constructor; only the
        // description row is changed, getting a bottom margin equal to the action bar size.
        if (position == 1) {
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context,lp,0,0,0,ViewDimens.getActionBarSize(context),holder.itemView)
        }
    }


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_IMAGE
            1 -> TYPE_DESCRIPTION
            else -> {
                TYPE_IMAGE
            }
        }
    }

    /**
     * Fixed at two, so the list only ever asks for positions 0 and 1.
     */
    override fun getItemCount() = 2

    fun setup(context: Context, mDataManager: DataManager, mObsaren: Obsaren, bitmap : Bitmap?) {
        this.context = context
        // Throws ClassCastException if the context passed in is not an Activity.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mObsaren = mObsaren
        this.bitmap = bitmap
    }

    fun setClickListener(clickListener: ObsarenViewHolder.ObsarenClickListener) {
        this.clickListener = clickListener
    }

    companion object {
        private const val TYPE_IMAGE = 0
        private const val TYPE_DESCRIPTION = 1
    }
}
