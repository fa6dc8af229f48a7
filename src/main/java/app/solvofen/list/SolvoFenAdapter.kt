/*
 * Builds a detail list for one SolvoFen with a header row, an optional enrollment progress row and
 * a description row. initialize must run before the list is shown, because it stores the data the
 * holders need. It also fixes the row count at 3 when the transaction is pending or cancelled, and
 * at 2 otherwise. getItemViewType maps positions to view types for that count, and
 * onCreateViewHolder turns each type into its holder. onBindViewHolder fills the description and
 * spaces the last row.
 */
package app.solvofen.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.inflate
import app.ui.ContentSectionHolder
import app.ui.solvofen.SolvoFenViewHolder as SolvoFenHeaderViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ViewDimens
import progress.ProgressViewHolder

class SolvoFenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var mSolvoFen: SolvoFen
    lateinit var context: Context
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    private var itemCount = 0

    fun initialize(context: Context, mDataManager: DataManager, mSolvoFen: SolvoFen, addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mSolvoFen = mSolvoFen
        this.addToPlaylistListener = addToPlaylistListener

        itemCount = if (EnrollStatusHelper.isPendingOrCancelled(mSolvoFen.transaction)) 3 else 2
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            0 -> viewHolder = SolvoFenHeaderViewHolder(parent.context, parent.inflate(R.layout.vh_public_learning_header), mDataManager, mSolvoFen, addToPlaylistListener)
            1 -> viewHolder = ProgressViewHolder(parent.context, parent.inflate(R.layout.vh_enroll_progress), mDataManager, solvoFen = mSolvoFen)
            else -> viewHolder = ContentSectionHolder(parent.context, parent.inflate(R.layout.vh_information_textview), mDataManager, "DESCRIPTION")
        }

        return viewHolder
    }

    /**
     * With 2 rows, position 1 is the description (type 2), so the progress row is skipped. With 3
     * rows, positions 0, 1 and 2 give header, progress and description.
     */
    override fun getItemViewType(position: Int): Int {
        when (getItemCount()) {
            2 -> when (position) {
                0 -> return 0
                1 -> return 2
                else -> return 0
            }
            else -> when (position) {
                0 -> return 0
                1 -> return 1
                2 -> return 2
                else -> return 0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only the description holder is bound here; the header and progress holders receive
        // mSolvoFen through their constructors.
        if (holder is ContentSectionHolder) {
            (holder as ContentSectionHolder).bindContent(mSolvoFen.desc, true)
        }

        // The last row, at position 1 or 2, gets a bottom margin equal to the action bar height
        // and zero on the other sides.
        if (position == itemCount - 1) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, ViewDimens.getActionBarSize(context), holder.itemView)
        }
    }

    // The activity is not retained by this adapter
    fun setActivity(activity: Activity) {
    }
}
