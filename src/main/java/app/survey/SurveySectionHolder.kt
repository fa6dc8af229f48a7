/*
 * Binds one survey section of a list: a title, an optional "see more" link and a horizontal list
 * of surveys. bind stores the section type, survey list, filter and collapsed flag, then
 * updateViews either shrinks the row to nothing or builds the header, colours, click handling and
 * a new SurveyAdapter. The holder is the adapter's click listener, so tapping a survey opens
 * SurveyDetailActivity, while "see more" asks the CategoryActionListener for the full list of that
 * type and filter. Every view update reads the fields set by bind, so bind must run before any of
 * them.
 */
package app.survey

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
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewStyler
import java.util.Locale

class SurveySectionHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val clickListener: CategoryActionListener
) : RecyclerView.ViewHolder(itemView), SurveyAdapter.SurveyClickListener {
    /**
     * The cast runs when the holder is built and throws ClassCastException if the context is not
     * an Activity.
     */
    private val activity = context as Activity
    /**
     * Set only by bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSurveyDetailList: List<Survey>
    private lateinit var adapter: SurveyAdapter
    var typeName: String = ""
        private set
    var isCollapsed: Boolean = false
        private set
    var filter: String = ""
        private set
    fun bind(
        typeName: String,
        mSurveyDetailList: List<Survey>,
        filter: String = "",
        collapsed: Boolean = false
    ) {
        // All four fields are stored before updateViews, because the header, the "see more"
        // callback and the adapter read them.
        this.typeName = typeName
        this.mSurveyDetailList = mSurveyDetailList
        this.isCollapsed = collapsed
        this.filter = filter
        updateViews()
    }
    override fun onSurveyClick(mSurveyDetail: Survey) {
        SurveyDetailActivity.launchForSurvey(activity, mSurveyDetail.id, "survey.survey")
    }
    private fun updateViews() {
        // An empty list gets height 0 and zero margins, so the row takes no space. The else branch
        // resets the height to WRAP_CONTENT, because a recycled holder may have been collapsed
        // before.
        if (mSurveyDetailList.isEmpty()) {
            // Collapse the whole section when there is nothing to show
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, 0, itemView)

            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            updateHeader()
            applyColorScheme()
            setupSeeAllClick()
            initAdapter()
            setupRecyclerView()
        }
    }
    /**
     * Passes the typeName and filter from the latest bind, so the full list opens with the same
     * section and filter.
     */
    private fun onSeeAllClick(view: View) {
        clickListener.openSurveyList(typeName, filter)
    }
    private fun initAdapter() {
        // A new adapter is built on every bind and replaces the one attached to the RecyclerView.
        adapter = SurveyAdapter()
        adapter.setData(context, mDataManager, mSurveyDetailList)
        adapter.setClickListener(this)
    }
    private fun setupSeeAllClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener { view -> onSeeAllClick(view) }
    }
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.rvSurvey)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }
    private fun updateHeader() {
        // When collapsed, the "see more" link is hidden, but the title and survey list are still
        // shown.
        if (isCollapsed) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            // The link reads the "view_all" dictionary entry when dynamic cards are enabled, and
            // "see_more" otherwise.
            if (mDataManager.getDynamicCardIsEnable()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
            }
        }
        // The title is upper-cased with the device locale; for example, "health" becomes "HEALTH".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.uppercase(Locale.getDefault())
    }
    private fun applyColorScheme() {
        // With dynamic cards, the link text is the gray resource colour. Otherwise the text and
        // icon use the information colour string, which Color.parseColor rejects with
        // IllegalArgumentException if the format is wrong.
        if(mDataManager.getDynamicCardIsEnable()) {
            ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)!!, R.color.gray)
        } else {
            ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)!!, mDataManager.getInformationColor())
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore)!!.setColorFilter(Color.parseColor(mDataManager.getInformationColor()))
        }
    }
}
