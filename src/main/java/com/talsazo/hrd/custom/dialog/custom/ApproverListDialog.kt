/*
 * Shows a full-screen dialog listing approver profiles, one per row, and pages more in as the user
 * scrolls. Call showList first to create the adapter over the caller's list, then
 * setupRecyclerView, then show. Near the end of the list, the scroll listener adds a null
 * placeholder that renders as a loading row and asks LoadMoreListener for the page named by
 * baseResponse.next. The caller answers with onDataLoaded, which removes the placeholder and
 * redraws. The dialog keeps a reference to the caller's list and changes it in place.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import extensions.addEndlessScrollListener
import extensions.inflate
import logging.Logger

class ApproverListDialog(private val context: Context, val dataManager: DataManager,
                         val approvalType: Int, val approvalListener: LoadMoreListener){
    /**
     * Called once per page request. Until the implementer calls onDataLoaded, loading stays true
     * and no further page is requested.
     */
    interface LoadMoreListener {
        fun onLoadMore(page: Int, approvalType: Int)
    }

    /**
     * Created only in showList, so setupRecyclerView, loadMore and onDataLoaded fail if showList
     * has not run.
     */
    private lateinit var adapter: ProfileAdapter
    private val dialog = Dialog(context)
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.dialog_recyclerview_custom, null, false)
    /**
     * Its next value is the page the scroll listener asks for. A null next means there are no more
     * pages.
     */
    private lateinit var baseResponse: BaseResponseList
    /**
     * Holds the same list instance the caller passed in, so the null placeholder added by loadMore
     * appears in the caller's list too.
     */
    private var itemList = arrayListOf<Profile?>()
    /**
     * Set to the list size right after the placeholder is added, i.e. the placeholder's index plus
     * one; -1 when nothing is pending. With 10 profiles, the placeholder lands at index 10 and
     * this becomes 11.
     */
    private var pendingPosition = -1
    /**
     * Guards against firing a second request while one page is still outstanding.
     */
    private var loading = false
    private lateinit var layoutManager : LinearLayoutManager

    init {
        setupWindow()
    }

    private fun bindApproverTitle() = rootView.run {
        findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            dataManager.getDict("approver")
    }

    fun setupRecyclerView() {
        val llm = LinearLayoutManager(rootView.context)
        layoutManager = llm
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).apply {
            layoutManager = llm
            adapter = this@ApproverListDialog.adapter
            addEndlessScrollListener(llm) { firstVisibleItem, totalItemCount ->
                if (!loading) {
                    // Loads only when the first visible item is not 0 and totalItemCount is not
                    // -1, as both are reported by the scroll extension.
                    if (totalItemCount.plus(1) >= firstVisibleItem && firstVisibleItem != 0 && totalItemCount != -1) {
                        val next = baseResponse.next ?: return@addEndlessScrollListener

                        loadMore(next.toInt())
                        // Set only after loadMore returns, so it stays true until onDataLoaded
                        // clears it.
                        loading = true
                    }
                }
            }
        }
    }

    private fun scrollToLastItem() {
        // Re-hands the list, now ending in the null placeholder, to the adapter so its cached
        // count grows and the loading row is drawn.
        adapter.setItems(itemList)
    }

    fun loadMore(page: Int) {
        itemList.add(null)
        // The adapter update is posted to the RecyclerView rather than made during the scroll
        // callback.
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).post { scrollToLastItem() }
        pendingPosition = itemList.size
        approvalListener.onLoadMore(page, approvalType)
    }

    fun onDataLoaded(itemList: ArrayList<Profile?>, mBaseResponseList: BaseResponseList) {
        baseResponse = mBaseResponseList
        // The list passed in must still hold the placeholder at pendingPosition - 1; the caller
        // adds new profiles after it. Calling this with no load pending would call removeAt(-2)
        // and throw.
        this.itemList = itemList
        Logger.debug("itemlist is ${itemList.size}")
        // Drop the loading placeholder added by loadMore
        itemList.removeAt(pendingPosition - 1)
        adapter.setItems(this.itemList)
        loading = false
        pendingPosition = -1
    }

    /**
     * Must run before setupRecyclerView, because it creates the adapter that the RecyclerView is
     * given.
     */
    fun showList(itemList: ArrayList<Profile?>, mBaseResponseList: BaseResponseList) {
        this.itemList = itemList
        this.baseResponse = mBaseResponseList
        this.adapter = ProfileAdapter()
        adapter.setup(context, dataManager, itemList)
    }

    fun setupWindow() {
        // Android requires window features to be requested before content is set, which is why
        // this comes ahead of setContentView.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(true)
    }

    fun show() {
        bindApproverTitle()
        dialog.show()
    }

    /**
     * Rows holding null render as a loading item; every other row shows a numbered full name.
     */
    class ProfileAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Cached separately from the list, so items appended to the list only appear after
         * setItems or setup runs.
         */
        private var itemCount = 0

        private var itemList: ArrayList<Profile?> = arrayListOf()

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder, position: Int
        ) {
            if (holder is ProfileViewHolder) {
                // The non-null assertion holds because getItemViewType returns TYPE_ITEM only for
                // non-null entries.
                val mProfile = itemList[position]!!
                holder.bindProfile(mProfile)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == TYPE_ITEM) {
                val view = parent.inflate(R.layout.view_text_normal)
                ProfileViewHolder(view)
            } else {
                ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
            }
        }

        fun setItems(itemList: ArrayList<Profile?>) {
            this.itemList = itemList
            this.itemCount = itemList.size
            notifyDataSetChanged()
        }

        /**
         * The context must be an Activity, or the cast on the next-but-one line throws.
         */
        fun setup(context: Context, dataManager: DataManager, itemList: ArrayList<Profile?>) {
            setContext(context)
            setActivity(context as Activity)
            this.itemList = itemList
            this.itemCount = itemList.size
        }

        override fun getItemCount(): Int {
            return itemCount
        }

        override fun getItemViewType(position: Int): Int {
            return if (itemList[position] != null) TYPE_ITEM else TYPE_LOADING
        }

        fun setContext(context: Context) {

        }

        fun setActivity(activity: Activity) {

        }

        inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindProfile(mProfile: Profile): Unit = itemView.run {
                // Numbers rows from 1 by adapter position: position 0 with names A and B reads "1.
                // A B".
                val name =
                    String.format("%d. %s %s", adapterPosition + 1, mProfile.first_name, mProfile.last_name)
                this.findViewById<TextViewCustom>(ViewIds.tvText)
                    .text = name
            }
        }

        companion object {
            private const val TYPE_ITEM = 0
            private const val TYPE_LOADING = 1
        }
    }
}
