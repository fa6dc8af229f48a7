/*
 * Shows a fixed set of three profile header cards in a RecyclerView. Rows 0, 1 and 2 map to view
 * types 0, 1 and 2, and onCreateViewHolder turns these into the holder modes "organization", "job"
 * and "employee". Each holder shares the DataManager, and every row is bound to the same profile
 * and list. setData must run before the first create or bind, because the lateinit fields throw if
 * they are read unset.
 */
package myprofile

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import extensions.ViewInflater
import java.util.ArrayList

class ProfileHeaderAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned only in setData, like the two fields below; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mMyProfileList: ArrayList<MyProfile>
    private lateinit var mBaseMyProfile: BaseMyProfile

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfileHeaderHolder) {
            holder.bind(mBaseMyProfile, mMyProfileList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_item_my_profile_header_sub)
        val type = when(viewType) {
            0 -> {
                "organization"
            }
            1 -> {
                "job"
            }
            else -> {
                "employee"
            }
        }
        return ProfileHeaderHolder(parent.context, view, type, mDataManager)
    }

    fun setData(context: Context, mDataManager: DataManager, mBaseMyProfile: BaseMyProfile, mMyProfileList: ArrayList<MyProfile>) {
        // The cast throws ClassCastException when the given context is not an Activity.
        val activity: Activity = context as Activity
        this.mDataManager = mDataManager
        this.mBaseMyProfile = mBaseMyProfile
        this.mMyProfileList = mMyProfileList
    }

    override fun getItemCount(): Int {
        // The row count is constant and does not depend on the profile data.
        return 3
    }

    /**
     * Position 0 gives type 0 (organization), 1 gives type 1 (job), and any other position gives
     * type 2 (employee).
     */
    override fun getItemViewType(position: Int): Int {
        when(position) {
            0 -> {
                return 0
            }
            1 -> {
                return 1
            }
            else -> {
                return 2
            }
        }
    }

    companion object {

    }
}
