/*
 * Shows one session's details as a fixed list of seven rows, each holding a different kind of
 * card. getItemViewType maps each position to a view type, and onCreateViewHolder builds the
 * matching holder from the data manager, class and session that bind stored. bind and the three
 * listener setters must all run before the list creates its holders, because the fields they fill
 * are lateinit and reading one that is unset throws. Binding only sets the description text and,
 * in one case, adds a bottom margin to the last row.
 */
package app.classes.session

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.material2.SlotAdapter
import app.session.SessionQrViewHolder
import app.sessions.view.SessionViewHolder as BannerSessionViewHolder
import app.ui.ContentSectionHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.ViewDimens
import id.LearningInformationViewHolder
import extensions.ViewInflater
import session.SessionViewHolder as SessionDateViewHolder
import session2.SessionViewHolder as ConferenceSessionViewHolder
import session2.SessionViewHolder.ConferenceClickListener
import app.classes.LiveViewHolder

class SessionDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by bind and read in onBindViewHolder to compute the last row's bottom margin from the
     * action bar size.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mClasses: Classes
    private lateinit var mSession: Session
    private lateinit var slotItemClickListener: SlotAdapter.OnChildItemClickListener
    private lateinit var qrcodeClickListener: SessionCallbacks
    private lateinit var externalConferanceClickListener: ConferenceClickListener
    private lateinit var liveClickListener: LiveViewHolder.LiveClickListener
    /**
     * This value and position are passed only to the last row's holder; position is the
     * adapterPosition given to bind, not a row index of this list.
     */
    private var isDetailVisible: Boolean = false
    private var position: Int = 0

    /**
     * The count is fixed, so every row gets a holder even when the session has nothing to show in
     * it.
     */
    override fun getItemCount(): Int = 7

    /**
     * Position 0 maps to type 6, the date card, and positions 1 to 6 map one step down to types 0
     * to 5. For example, position 3 gives type 2, the conference card. The else branch is never
     * reached while the count stays seven.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 6
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            else -> 0
        }
    }

    /**
     * Type 5, and any type not listed, falls through to the learning-information holder in the
     * else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            6 -> return SessionDateViewHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.vh_session_date),
                    mDataManager, mClasses, mSession)
            // Needs qrcodeClickListener to be set beforehand; the live, conference and else
            // branches likewise need their listeners.
            0 -> return BannerSessionViewHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.view_banner_session),
                    mDataManager, mClasses, mSession, qrcodeClickListener)
            1 -> return LiveViewHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.vh_live_card),
                    mDataManager, mClasses, mSession, liveClickListener)
            2 -> return ConferenceSessionViewHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.vh_conference_card), mDataManager, mClasses, mSession,
                    externalConferanceClickListener)
            3 -> return SessionQrViewHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.vh_qr_code), mDataManager, mClasses, mSession)
            // Unlike the other cards, this holder gets no class or session here; its text is
            // supplied in onBindViewHolder.
            4 -> return ContentSectionHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.vh_information_textview), mDataManager, "DESCRIPTION")
            else -> return LearningInformationViewHolder(
                    parent.context, ViewInflater.inflate(parent, R.layout.vh_information_recyclerview),
                    mDataManager, mClasses, mSession, isDetailVisible, position, slotItemClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The description is set again on every bind, so a recycled holder always shows the
        // current mSession.desc.
        if (holder is ContentSectionHolder) {
            holder.bindContent(mSession.desc)
        }

        // Position 6 is the learning-information row. When both session_all and session_list are
        // empty, it gets a bottom margin equal to the action bar height. The !! throws if
        // material_data2 is null.
        if (position == 6) {
            if (mSession.material_data2!!.session_all.isEmpty()) {
                if (mSession.material_data2!!.session_list.isEmpty()) {
                    val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    ViewDimens.setMargins2(
                            context, layoutParams, 0, 0, 0, ViewDimens.getActionBarSize(context),
                            holder.itemView)
                }
            }
        }
    }

    /**
     * Must be called before the adapter creates holders. The cast to Activity throws
     * ClassCastException for a context that is not an Activity.
     */
    fun bind(context: Context, mDataManager: DataManager, mClasses: Classes,
             mSession: Session, isDetailVisible: Boolean, adapterPosition: Int) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mClasses = mClasses
        this.mSession = mSession
        this.isDetailVisible = isDetailVisible
        this.position = adapterPosition
    }

    /**
     * Supplies the listeners needed by the conference card (type 2) and the live card (type 1).
     */
    fun setExternalListeners(externalConferanceClickListener: ConferenceClickListener,
                             liveClickListener: LiveViewHolder.LiveClickListener) {
        this.externalConferanceClickListener = externalConferanceClickListener
        this.liveClickListener = liveClickListener
    }

    fun setActivity(activity: Activity) {

    }

    fun setQrcodeClickListener(qrcodeClickListener: SessionCallbacks) {
        this.qrcodeClickListener = qrcodeClickListener
    }

    fun setSlotItemClickListener(slotItemClickListener: SlotAdapter.OnChildItemClickListener) {
        this.slotItemClickListener = slotItemClickListener
    }

    companion object
}
