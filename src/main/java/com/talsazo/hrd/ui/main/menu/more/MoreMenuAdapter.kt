/*
 * Supplies the More list with exactly two rows. Position 0 is a version/profile holder; position 1
 * is a holder that inflates a recycler view layout and receives the whole menu model list and the
 * click listener. Every holder gets its data through its constructor, so binding does nothing.
 * setup and setClickListener must both run before the RecyclerView creates holders, or the
 * lateinit reads throw.
 */
package com.talsazo.hrd.ui.main.menu.more

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.moremenu.MoreMenuAdapterModel
import com.talsazo.hrd.data.model.response.success.account.Profile
import moremenu.MenuActions
import moremenu.MenuListViewHolder
import app.profile2.ProfileVersionViewHolder
import extensions.ViewInflater

class MoreMenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private lateinit var profile: Profile
    private lateinit var moreMenuAdapterModels: List<MoreMenuAdapterModel>
    private lateinit var clickListener: MenuActions.ClickListener

    @NonNull
    override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        // Type 0 comes only from position 0 via getItemViewType; any other type builds the
        // menu-list holder.
        return when (i) {
            0 -> {
                val viewHolder =
                    ProfileVersionViewHolder(
                        parent.context,
                        ViewInflater.inflate(
                            parent,
                            R.layout.vh_more_version
                        ),
                        dataManager,
                        profile
                    )
                viewHolder
            }

            else -> {
                val viewHolder =
                    MenuListViewHolder(
                        parent.context,
                        ViewInflater.inflate(
                            parent,
                            R.layout.view_recyclerview
                        ),
                        dataManager,
                        moreMenuAdapterModels,
                        clickListener
                    )
                viewHolder
            }
        }
    }

    /**
     * Holders already got their data when created, so calling setup again does not update holders
     * that already exist.
     */
    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, i: Int) {
    }

    override fun getItemCount(): Int {

        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else ->
                1
        }
    }

    fun setup(
        context: Context, dataManager: DataManager,
        profile: Profile, moreMenuAdapterModels: List<MoreMenuAdapterModel>
    ) {
        this.context = context
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (context as Activity?)!!
        this.dataManager = dataManager
        this.profile = profile
        this.moreMenuAdapterModels = moreMenuAdapterModels
    }

    fun setClickListener(clickListener: MenuActions.ClickListener) {
        this.clickListener = clickListener
    }

    companion object
}
