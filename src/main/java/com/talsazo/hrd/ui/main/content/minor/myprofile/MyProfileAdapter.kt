/*
 * Feeds a fixed three-row profile screen: row 0 is the profile picture, row 1 the personal details
 * and row 2 employment data. bind and setListeners must both run before the list creates its rows,
 * because onCreateViewHolder and onBindViewHolder read the lateinit fields they set. Every row is
 * bound with the same profile, field list and subscription flag, and the first two rows also get
 * the error list. The form-answer map is handed to the picture and detail holders when they are
 * created, so both hold the same map object.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater
import viewholder2.EmploymentViewHolder
import viewholder2.PersonalDetailViewHolder
import viewholder2.ProfileViewHolder

class MyProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context : Context
    private lateinit var mDataManager : DataManager
    private lateinit var mBaseMyProfile : BaseMyProfile
    private lateinit var onProfilePictureClicked : ProfileViewHolder.ProfileClickListener
    private lateinit var personalDetailListener : PersonalDetailViewHolder.PersonalDetailListener
    /**
     * Set only when row 0 is created, so updateSubscribe throws if it is called before that.
     */
    private lateinit var profilePictureViewHolder : ProfileViewHolder
    private var detailViewHolder : PersonalDetailViewHolder? = null
    private var subscribed = false
    /**
     * This same list object is passed to the picture and detail holders on every bind.
     */
    private var errorList : ArrayList<String>
    private lateinit var mMyProfileList  : ArrayList<MyProfile>
    private var formAnswers : HashMap<String,Any>
    /**
     * Nothing here changes this value, so the adapter always reports 3 rows.
     */
    private var itemCount = 3
    /**
     * Positions 0, 1 and 2 map to view types of the same number; any other position falls back to
     * type 2.
     */
    override fun getItemViewType(position : Int) : Int {
        var viewType = 2
        when (position) {
            0 -> {
                viewType = 0
                return viewType
            }
            1 -> {
                viewType = 1
                return viewType
            }
            2 -> {
                viewType = 2
                return viewType
            }
        }
        return viewType
    }

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        if (holder is ProfileViewHolder) {
            holder.bindProfile(mBaseMyProfile,mMyProfileList,subscribed,errorList)
        }else if (holder is PersonalDetailViewHolder) {
            holder.bindProfile(mBaseMyProfile, mMyProfileList,subscribed,errorList)

        }
        else if (holder is EmploymentViewHolder) {
            holder.bindProfile(mBaseMyProfile, mMyProfileList,subscribed)
        }

        // The cast requires the row's layout params to be RecyclerView.LayoutParams; the margins
        // 16, 0, 16, 8 are reapplied on every bind.
        val holder2 = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.setMargins2(context,holder2, 16, 0, 16, 8,holder.itemView)
    }



    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        lateinit var holder : RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                var view = ViewInflater.inflate(parent, R.layout.vh_my_profile_picture)
                profilePictureViewHolder = ProfileViewHolder(parent.context, view, mDataManager,
                    formAnswers,onProfilePictureClicked)
                holder = profilePictureViewHolder
            }
            1 -> {
                var view = ViewInflater.inflate(parent, R.layout.vh_my_profile_detail)
                 detailViewHolder = PersonalDetailViewHolder(parent.context, view, mDataManager,formAnswers,personalDetailListener)
                holder = detailViewHolder!!
            }
            else -> {
                // The employment row inflates the same layout as the detail row; only the holder
                // class differs.
                var view = ViewInflater.inflate(parent, R.layout.vh_my_profile_detail)
                holder = EmploymentViewHolder(parent.context, view, mDataManager)
            }
        }

        return holder
    }



    fun setSubscribed(subscribed : Boolean) {
        this.subscribed = subscribed
        // clear() empties the list object itself, including a list supplied through setErrorList,
        // and then every row is rebound.
        errorList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() : Int {
        return itemCount
    }

    fun bind(
            context : Context, mDataManager : DataManager,
            mBaseMyProfile : BaseMyProfile, subscribed : Boolean,formAnswer : HashMap<String,Any>) {
        this.context = context
        this.mDataManager = mDataManager
        this.mBaseMyProfile = mBaseMyProfile
        // A null field list becomes an empty list, so the holders never receive null.
        this.mMyProfileList = mBaseMyProfile.field_list?: arrayListOf()
        this.subscribed = subscribed
        // Holders that were already created keep the map they were given; only rows created after
        // this call get the new one.
        this.formAnswers = formAnswer
    }

    fun setListeners(onProfilePictureClicked : ProfileViewHolder.ProfileClickListener ,personalDetailListener : PersonalDetailViewHolder.PersonalDetailListener) {
        this.onProfilePictureClicked = onProfilePictureClicked
        this.personalDetailListener = personalDetailListener
    }

    init {
        errorList = ArrayList<String>()
        formAnswers = HashMap<String,Any>()
    }

    fun updateSubscribe(subscribe: Boolean) {
        // Updates the stored profile flag and refreshes only the picture row without notifying the
        // adapter, so the subscribed field passed to the other rows stays as it was.
        mBaseMyProfile.is_subscribe = subscribe
        profilePictureViewHolder.bindSubscription(subscribe)
    }

    fun setErrorList(errorList : java.util.ArrayList<String>) {
        // The caller's list is stored by reference, not copied, and all rows are rebound to show
        // it.
        this.errorList = errorList
        notifyDataSetChanged()
    }


}
