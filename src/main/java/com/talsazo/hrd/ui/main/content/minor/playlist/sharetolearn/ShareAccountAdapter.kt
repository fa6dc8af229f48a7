/*
 * Shows playlist accounts as rows of first and last name, each with an action image whose click
 * hands that row's account to onItemClick. The caller fills the list through setAccounts or
 * prependAccounts, and rows are bound from that list by position.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import extensions.ViewInflater

class ShareAccountAdapter() : RecyclerView.Adapter<ShareAccountAdapter.AccountViewHolder>() {

    /**
     * Every entry that reaches onBindViewHolder must be non-null, because bind takes a non-null
     * account.
     */
    private var accounts: ArrayList<PlaylistAccount?> = arrayListOf()
    var onItemClick: ((PlaylistAccount) -> Unit)? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AccountViewHolder = AccountViewHolder(
        ViewInflater.inflate(
            viewGroup,
            R.layout.view_item_user
        )
    )

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(accounts[position]!!)
    }

    fun setAccounts(dataManager: DataManager, accountShareAccountList: ArrayList<PlaylistAccount?>) {
        // Keeps the caller's list object itself, so the caller's later changes to it appear at the
        // next bind; no refresh is requested here.
        accounts = accountShareAccountList
    }

    fun prependAccounts(newAccountShareAccountList: ArrayList<PlaylistAccount?>) {
        // Inserts the new accounts ahead of the existing ones, keeping their order: [C] plus [A,
        // B] gives [A, B, C].
        this.accounts.addAll(0, newAccountShareAccountList)
        notifyDataSetChanged()
    }

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(account: PlaylistAccount) {
            itemView.findViewById<TextViewCustom>(ViewIds.textUserName).text =
                String.format("%s %s", account.firstName, account.lastName)
            itemView.findViewById<ImageView>(ViewIds.imageUserAction).setOnClickListener {
                // Rebinds this row before handing its account to the listener.
                notifyItemChanged(adapterPosition)
                onItemClick?.invoke(account)
            }
        }
    }
}
