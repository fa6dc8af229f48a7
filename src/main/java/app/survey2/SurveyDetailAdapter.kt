/*
 * Builds a survey detail screen with five fixed rows, in this order: header, description, survey
 * sections, contact and provider. initialize and setListeners must both run before the list
 * creates its holders, because onCreateViewHolder passes the lateinit survey, data manager and
 * listeners into the holders' constructors. getItemViewType maps each position to the type
 * constant with the same number, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills only the description, contact and provider rows; the header and sections
 * holders get their data when they are constructed.
 */
package app.survey2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.inflate
import app.survey.sections.SurveyDetailViewHolder
import app.survey.ui.SurveyViewHolder
import app.ui.ContentSectionHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ViewDimens
import information.provider.ContentProviderViewHolder

class SurveyDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mSurveyDetail: Survey
    private lateinit var takeSurveyClickListener: SurveyViewHolder.SurveyClickListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    private var criteria: Criteria? = null
    private var contentType: String = ""
    private var editable: Boolean = false
    private var flagged: Boolean = false
    /**
     * The row count is fixed; it must match the positions handled in getItemViewType, and the row
     * at the last position gets the extra bottom margin.
     */
    private var itemCount: Int = 5

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The description and contact rows share ContentSectionHolder, so the position decides
        // which text it shows: position 1 gets desc, and any other position (in practice 3) gets
        // contact.
        if (holder is ContentSectionHolder) {
            if (position == 1) holder.bindContent(mSurveyDetail.desc)
            else holder.bindContent(mSurveyDetail.contact)
        } else if (holder is ContentProviderViewHolder) {
            holder.setProvider(mSurveyDetail.provider)
        }

        // Only the last row, position 4 with the count of five, gets a bottom margin equal to the
        // action bar height, which keeps the provider row clear of the bar.
        if (position == itemCount - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams

            ViewDimens.setMargins2(context, params, 0, 0, 0, ViewDimens.getActionBarSize(context), holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            TYPE_HEADER -> {
                view = parent.inflate(R.layout.vh_survey_detail_header)
                SurveyViewHolder(parent.context, view, mDataManager, mSurveyDetail, contentType, editable, takeSurveyClickListener, criteria, flagged, addToPlaylistListener)
            }
            TYPE_DESC -> {
                view = parent.inflate(R.layout.vh_information_textview)
                ContentSectionHolder(parent.context, view, mDataManager, "DESCRIPTION")
            }
            TYPE_SURVEY_SECTION -> {
                view = parent.inflate(R.layout.vh_survey_detail_survey_sections)
                SurveyDetailViewHolder(parent.context, view, mDataManager, mSurveyDetail)
            }
            TYPE_CONTACT -> {
                view = parent.inflate(R.layout.vh_information_textview)
                ContentSectionHolder(parent.context, view, mDataManager, "CONTACT")
            }
            else -> {
                // TYPE_PROVIDER and any unknown type end up here; inflating against the parent
                // with attachToRoot false gives the view the parent's layout params without adding
                // it to the parent.
                view = LayoutInflater.from(parent.context).inflate(R.layout.vh_content_provider, parent, false)
                return ContentProviderViewHolder(parent.context, view, mDataManager)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(pos: Int): Int {
        return when (pos) {
            0 -> TYPE_HEADER
            1 -> TYPE_DESC
            2 -> TYPE_SURVEY_SECTION
            3 -> TYPE_CONTACT
            4 -> TYPE_PROVIDER
            else -> TYPE_HEADER
        }
    }

    fun initialize(context: Context, mDataManager: DataManager, mSurveyDetail: Survey, contentType: String, editable: Boolean, criteria: Criteria?, flagged: Boolean) {
        this.context = context
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.mSurveyDetail = mSurveyDetail
        this.contentType = contentType
        this.editable = editable
        this.criteria = criteria
        this.flagged = flagged
    }

    fun setListeners(takeSurveyClickListener: SurveyViewHolder.SurveyClickListener, addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener) {
        this.takeSurveyClickListener = takeSurveyClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_DESC = 1
        private const val TYPE_SURVEY_SECTION = 2
        private const val TYPE_CONTACT = 3
        private const val TYPE_PROVIDER = 4
    }
}
