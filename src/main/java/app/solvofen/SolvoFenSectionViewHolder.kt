/*
 * Builds one home-screen section: an upper-cased title, a see-more link, and a horizontal list of
 * SolvoFen cards. bind stores its arguments and calls refresh, which either sets up the whole
 * section or collapses it to zero height and zero margins when the list is empty. The holder
 * registers itself as the listener of the SolvoFenAdapter it creates, so card taps come back to
 * onItemClick and open the detail screen by id. See-more taps pass typeName and filter to the
 * HomeSeeMoreClickListener.
 */
package app.solvofen

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.util.HomeSeeMoreClickListener
import com.talsazo.hrd.util.ViewDimens
import java.util.Locale

class SolvoFenSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: HomeSeeMoreClickListener
) : RecyclerView.ViewHolder(itemView), SolvoFenAdapter.OnItemClickListener
{

    // typeName, showAll and filter can be read from outside but are set only through bind.
    var typeName = ""
        private set
    private lateinit var publicLearnings: List<SolvoFen>
    var showAll = false
        private set
    private lateinit var adapter: SolvoFenAdapter


    private val activity: Activity
    var filter: String = ""
        private set

    init
    {
        // The cast requires an Activity context, and any other Context throws ClassCastException
        // when the holder is constructed.
        activity = context as Activity
    }


    fun bind(
        typeName: String,
        publicLearnings: List<SolvoFen>,
        filter: String = "",
        showAll: Boolean = false
    )
    {
        this.typeName = typeName
        this.publicLearnings = publicLearnings
        this.showAll = showAll
        this.filter = filter
        refresh()
    }


    fun refresh()
    {
        if (publicLearnings.isNotEmpty())
        {
            // The height is restored here because the empty branch sets it to 0 and the holder may
            // be reused for a section that has items.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindTitle()
            bindSeeMore()
            setupViewAllClick()
            // setupAdapter must run before setupRecyclerView, which reads the lateinit adapter
            // field.
            setupAdapter()
            setupRecyclerView()
        } else
        {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            // Zero margins and zero height hide the section while it stays in the parent list.
            ViewDimens.setMargins(
                context,
                layoutParams,
                0,
                0,
                0,
                0,
                itemView
            )
            itemView.layoutParams.height = 0
        }
    }

    fun setupAdapter()
    {
        // A new adapter is built on every refresh instead of updating the old one, so no change
        // notification is needed.
        adapter = SolvoFenAdapter()
        adapter.setData(
            context,
            dataManager,
            publicLearnings
        )
        adapter.setClickListener(this)
    }

    fun setupViewAllClick()
    {
        // The handler is set again on each refresh and reads typeName and filter when the tap
        // happens, so it uses the values from the latest bind.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener { view ->
            onViewAllClick(
                this@SolvoFenSectionViewHolder,
                view
            )
        }
    }

    private fun onViewAllClick(viewHolder: SolvoFenSectionViewHolder, v: View)
    {
        clickListener.openSolvoFenList(viewHolder.typeName, viewHolder.filter)
    }

    fun setupRecyclerView()
    {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter =
            adapter
    }

    fun bindTitle()
    {

        // The link is made visible first and then hidden when showAll is set. Its text is
        // "view_all" with dynamic cards and "see_more" without.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if (showAll)
        {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else
        {
            if (dataManager.dynamicCardIsEnable)
            {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            } else itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                dataManager.getDict("see_more")

        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.uppercase(Locale.getDefault())
    }

    fun bindSeeMore()
    {
        val tvSeeMore = itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)
        // With dynamic cards only the text turns gray and the arrow icon is left unchanged.
        // Otherwise both the text and the arrow take the information colour.
        if (dataManager.dynamicCardIsEnable)
        {
            ViewStyler.setTextColorRes(tvSeeMore, R.color.gray)
        } else
        {
            val ivSeeMore = itemView.findViewById<ImageView>(ViewIds.imgSeeMore)
            ViewStyler.setTextColor(tvSeeMore,dataManager.informationColor)
            ivSeeMore.setColorFilter(Color.parseColor(dataManager.informationColor))
        }
    }

    override fun onItemClick(solvoFen: SolvoFen)
    {
        // Only the item id is passed to the detail activity, started from the Activity taken from
        // the constructor context.
        SolvoFenActivity.start(activity, solvoFen.id)
    }

}
