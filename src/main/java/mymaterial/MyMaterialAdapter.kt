/*
 * Shows a short list of UgcMainResponse cards in a RecyclerView, or a single add-card row when
 * there are none. setup stores the list, the DataManager, the creator-mode flag and both click
 * listeners. getItemCount and getItemViewType then read that stored list to choose how many rows
 * there are and which kind. onCreateViewHolder turns the type into a set-card, add-card or
 * progress holder, and onBindViewHolder passes each set card its response, the DataManager, the
 * mode and the listener.
 */
package mymaterial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import mymaterial.MyMaterialAddCardViewHolder.AddCardClickListener
import mymaterial.MyMaterialSetCardViewHolder.SetCardClickListener

/**
 * Shows up to three set cards, or one add card when the list is null or empty. Call setup
 * before attaching this adapter, because context, dataManager and both listeners are lateinit.
 */
class MyMaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null and empty are both treated as having no cards, and the list reference passed to setup
     * is stored as given.
     */
    private var cards: ArrayList<UgcMainResponse>? = null
    private var creatorMode = false
    private lateinit var dataManager: DataManager
    lateinit var context: Context
    private lateinit var addCardClickListener: AddCardClickListener
    private lateinit var setCardClickListener: SetCardClickListener

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (viewHolder) {
            is MyMaterialSetCardViewHolder -> {
                // cards is non-null here because TYPE_SET is returned only for a non-empty list,
                // and i stays inside it because getItemCount never exceeds the size of a non-empty
                // list.
                val flashCardResponse = cards!![i]
                viewHolder.bind(flashCardResponse, dataManager, creatorMode, setCardClickListener)
            }
            is MyMaterialAddCardViewHolder -> {
                viewHolder.bind()
            }
        }
        // Only index size - 1 gets a 16 margin on every side, e.g. position 1 when there are two
        // cards; a null or empty list gives -1, so the lone add card never gets it.
        if (i == (cards?.size ?: 0) - 1) {
            val lp = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, lp, 16, 16, 16, 16, viewHolder.itemView)
        }
    }

    /**
     * i is the value from getItemViewType; the add holder receives the list size, or 0 when the
     * list is null, as its count.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == TYPE_SET) {
            val view = viewGroup.inflate(R.layout.view_card_my_material_list)
            MyMaterialSetCardViewHolder(viewGroup.context, view)
        } else if (i == TYPE_ADD) {
            val view = viewGroup.inflate(R.layout.view_add_card_my_material)
            MyMaterialAddCardViewHolder(
                viewGroup.context,
                view,
                dataManager,
                cards?.size ?: 0,
                creatorMode,
                addCardClickListener
            )
        } else {
            ProgressViewHolder(viewGroup.inflate(R.layout.view_loading_item))
        }
    }

    fun setup(
        context: Context,
        cards: ArrayList<UgcMainResponse>?,
        dataManager: DataManager,
        creatorMode: Boolean,
        addCardClickListener: AddCardClickListener,
        setCardClickListener: SetCardClickListener
    ) {
        this.context = context
        // context must be an Activity, otherwise this cast throws ClassCastException.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.cards = cards
        this.creatorMode = creatorMode
        this.addCardClickListener = addCardClickListener
        this.setCardClickListener = setCardClickListener
    }

    /**
     * Traces: null gives 1, empty gives 1, two cards give 2, three give 3 and ten give 3; the null
     * case reaches the middle branch and falls back to 1.
     */
    override fun getItemCount(): Int {
        return if (cards != null && cards!!.isEmpty()) {
            1
        } else if ((cards?.size ?: 1) < 4) {
            cards?.size ?: 1
        } else {
            3
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null list counts as empty, so it gets TYPE_ADD.
        if (cards.isNullOrEmpty()) {
            return TYPE_ADD
        }
        return TYPE_SET
    }

    fun setActivity(activity: Activity) {}

    /**
     * onCreateViewHolder maps these two values to their holders and turns any other value into a
     * progress row.
     */
    companion object {
        private const val TYPE_SET = 0
        private const val TYPE_ADD = 3
    }
}
