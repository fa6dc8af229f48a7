/*
 * Shows a material's slots as cards, choosing one of three card holders from the slot content's
 * type code, or a placeholder when a slot has no content. onBindViewHolder turns the generic
 * Content into the model each holder takes through a Gson round trip and overlays the slot's own
 * progress. The adapter passes itself as the listener to each card holder, so a card's
 * showSlotDialog call returns here. The handler then looks the slot up in the shared
 * schedulePathList and opens a ContentDetailDialog. setup must run first, since every callback
 * reads its lateinit fields.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import contenttype.ContentTypeRegistry
import extensions.ViewInflater
import app.learning.ui2.ObviLinViewHolder3
import app.live2.LiveViewHolder2
import app.placeholder.PlaceholderViewHolder
import app.ui.card.ContentCardViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.util.LearningActionListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class SlotListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LearningActionListener {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var slotList: List<Slot>
    private lateinit var dataManager: DataManager
    private lateinit var learningPath: LearningPath
    private var schedulePathList = arrayListOf<SchedulePath>()


    /**
     * Order decides ties: null content wins first, then any code listed in ContentTypeRegistry,
     * and only then the live code. So "live.live" gives 4 only when the registry lacks it, and an
     * unknown code gives 3.
     */
    override fun getItemViewType(position: Int): Int {
        val cardData: Content? = slotList[position].content
        val cardCode = cardData?.content_type?.code

        return when {
            cardData == null -> 99
            cardCode in ContentTypeRegistry.getCodes() -> 5
            cardCode == "live.live" -> 4
            else -> 3
        }
    }

    override fun getItemCount(): Int {
        return slotList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // These numbers only pair getItemViewType with a holder; any other value, including 99,
        // gets an empty placeholder view.
        return when (viewType) {
            3 -> {
                ContentCardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_card_new_list_full_progress), dataManager, detailListener = this)
            }
            5 -> {
                ObviLinViewHolder3(parent.context, ViewInflater.inflate(parent, R.layout.view_card_learning_material_list_progress), dataManager, highlighted = true, learningActionListener = this)
            }
            4 -> {
                LiveViewHolder2(parent.context, ViewInflater.inflate(parent, R.layout.view_card_live_list), dataManager, liveCallback = this)
            }
            else -> {
                PlaceholderViewHolder(ViewInflater.inflate(parent, R.layout.view_no_view))
            }
        }

    }

    /**
     * PlaceholderViewHolder matches no branch, so empty slots are left unbound; the !! on content
     * holds because only null content maps to the placeholder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The slot content is re-read through JSON into the model each card type expects
        when(holder) {
            is ObviLinViewHolder3 -> {
                // The content is serialized and parsed again as ObviLin, so fields the
                // target class lacks are dropped. Progress comes from the slot, not the content.
                val data = Gson().fromJson<ObviLin>(JSONObject(Gson().toJson(slotList[position].content!!)).toString(), object : TypeToken<ObviLin>(){}.type)
                holder.bind(data.copy(progress = slotList[position].progress))
            }
            is LiveViewHolder2 -> {
                // Live cards go through the same round trip, again taking progress from the slot.
                val data = Gson().fromJson<Live>(JSONObject(Gson().toJson(slotList[position].content!!)).toString(), object : TypeToken<Live>(){}.type)
                holder.bind(data.copy(progress = slotList[position].progress))
            }
            is ContentCardViewHolder -> {
                val data = Gson().fromJson<BaseContentCardDetail>(JSONObject(Gson().toJson(slotList[position].content!!)).toString(), object : TypeToken<BaseContentCardDetail>(){}.type)
                // The first bind argument is passed as null; only the converted card detail
                // carries data.
                holder.bind(null, data.copy(progress = slotList[position].progress))
            }
        }
    }

    override fun showSlotDialog(slotId: Int, cardCode: String) {
        // Matches on both the content id and its type code and keeps the last match; if no
        // schedule path matches, the !! throws.
        var targetSlot = schedulePathList.findLast { it.slot?.content?.run { id == slotId && content_type?.code == cardCode } == true }!!
        // Only entries typed "slot" go to the dialog; this local name shadows the adapter's
        // slotList field.
        var slotList = ArrayList(schedulePathList.filter { it.type == "slot" })


        var contentDetailDialog = ContentDetailDialog(context, dataManager, targetSlot, learningPath, slotList)
        contentDetailDialog.show()
    }

    /**
     * The context must be an Activity, or the cast throws; both lists are stored by reference, and
     * mMaterial is not stored.
     */
    fun setup(context: Context, dataManager: DataManager, mLearningPath: LearningPath, mSchedulePathList: ArrayList<SchedulePath>, mSlotList: List<Slot>, mMaterial: Material) {
        this.context = context
        this.activity = context as Activity
        this.dataManager = dataManager
        this.learningPath = mLearningPath
        this.schedulePathList = mSchedulePathList
        this.slotList = mSlotList
    }

}
