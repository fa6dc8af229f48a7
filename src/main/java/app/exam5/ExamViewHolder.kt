/*
 * Binds one category row of exams: a title, a see-more link that opens the full list for the
 * category and filter, and a horizontal list of exams driven by a nested ExamAdapter. bindExams
 * stores the data and calls refresh, which either collapses the row when it has no exams or
 * rebuilds the header, colours, click handler, adapter and list. The holder is also the adapter's
 * click listener and opens the exam detail screen for a tapped exam.
 */
package app.exam5

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewStyler
import java.util.Locale

class ExamViewHolder(private val context: Context, itemView: View, val mDataManager: DataManager, val clickListener: CategoryActionListener): RecyclerView.ViewHolder(itemView), ExamAdapter.ExamClickListener {
    private lateinit var mExamDetailList: List<Exam>
    private lateinit var adapter: ExamAdapter
    var showAll = false
        private set
    /**
     * The constructor throws ClassCastException unless the context is an Activity, which is needed
     * to start the detail screen.
     */
    private val activity: Activity = context as Activity
    var typeName = ""
        private set
    var filter = ""
        private set

    fun bindExams(typeName: String, mExamDetailList: List<Exam>,filter :String = "",showAll: Boolean = false) {
        this.typeName = typeName
        this.filter = filter
        this.mExamDetailList = mExamDetailList
        this.showAll = showAll
        refresh()
    }

    private fun onSeeMoreClicked(view: View) {
        clickListener.openExamList(typeName,filter)
    }

    fun refresh() {
        // An empty list shrinks the row to zero height with no margins so it takes no space. The
        // other branch restores WRAP_CONTENT because a recycled holder may have been collapsed.
        if (mExamDetailList.isEmpty()) {
            val cardLayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.instance.setMargins2(context,cardLayoutParams,0,0,0,0, itemView)
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindHeader()
            applyColors()
            setupSeeMoreClick()
            // setupAdapter must run before setupRecycler, which attaches the adapter field; a new
            // adapter is built on each refresh.
            setupAdapter()
            setupRecycler()
        }
    }

    fun setupAdapter(){
        adapter = ExamAdapter()
        adapter.setData(context, mDataManager, mExamDetailList)
        adapter.setClickListener(this)
    }

    fun setupSeeMoreClick(){
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener { onSeeMoreClicked(it) }
    }

    fun setupRecycler(){
        itemView.findViewById<RecyclerView>(ViewIds.rvExamList).layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        itemView.findViewById<RecyclerView>(ViewIds.rvExamList).adapter = adapter
    }

    fun bindHeader(){
        // With showAll set, the see-more link is hidden. Otherwise its label is view_all or
        // see_more from the dictionary, depending on the dynamic-card flag.
        if(showAll){
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else{
            if(mDataManager.getDynamicCardIsEnable()) itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
            else itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.uppercase(Locale.getDefault())
    }

    fun applyColors(){
        if(mDataManager.getDynamicCardIsEnable()){
            ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), R.color.gray)
        }else{
            ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), mDataManager.getInformationColor())
            // Color.parseColor throws IllegalArgumentException if the stored information colour is
            // not a valid colour string.
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(Color.parseColor(mDataManager.getInformationColor()))
        }
    }


    override fun onExamClicked(mExamDetail: Exam) {
        ExamDetailActivity.launcher.startExamDetail(
            activity,
            mExamDetail.id,
            "exam.exam"
        )
    }



}
