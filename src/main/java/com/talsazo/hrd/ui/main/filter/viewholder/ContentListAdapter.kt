/*
 * Supplies one ContentFilterViewHolder per BaseContentType and hands each one the shared
 * DataManager, listener, filter map and mode. setData must run before the first
 * onCreateViewHolder, since the lateinit listener and DataManager are read there.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import extensions.ViewInflater

class ContentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var contentTypes: ArrayList<BaseContentType> = arrayListOf()
    private lateinit var contentClickListener: ContentFilterViewHolder.FilterClickListener
    private lateinit var mDataManager : DataManager
    private var filterData : HashMap<String, Any> = hashMapOf()
    private var filterMode: Int = 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentFilterViewHolder) {
            // Every holder gets the same filterData instance, so changes made to that map appear
            // on the next bind.
            holder.bind(contentTypes[position], this.filterData, this.filterMode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_radio_content)
        return ContentFilterViewHolder(view, mDataManager, contentClickListener)
    }

    companion object {}

    override fun getItemCount(): Int {
        return contentTypes.count()
    }

    /**
     * Only stores the references; rows re-render only when the RecyclerView is told the data
     * changed.
     */
    fun setData(mDataManager: DataManager, mFilterContentTypeList: ArrayList<BaseContentType>, contentClickListener : ContentFilterViewHolder.FilterClickListener, filterData: HashMap<String, Any>, filterMode: Int) {
        this.contentTypes = mFilterContentTypeList
        this.mDataManager = mDataManager
        this.contentClickListener = contentClickListener
        this.filterData = filterData
        this.filterMode = filterMode
    }
}
