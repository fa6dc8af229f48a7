/*
 * Builds a nested list in the holder's init: the models are filtered to enabled ones once and
 * handed to a private RowAdapter whose RowHolder binds each row. Every bind sets or resets each
 * optional part (title colour, subtitle, icon, tint, arrow), so a recycled row keeps nothing from
 * its previous model. Clicks either rebuild an Informative from the row's fields or pass the row's
 * request code, both to the one ClickListener.
 */
package moremenu

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.moremenu.MoreMenuAdapterModel
import com.talsazo.hrd.data.model.response.success.home.Informative

/**
 * The More menu's list: one row per enabled entry, with its icon, title and optional subtitle.
 * Informative rows open their page; the others report their request code.
 */
class MenuListViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    moreMenuAdapterModels: List<MoreMenuAdapterModel>,
    private val clickListener: MenuActions.ClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        val rvItem = itemView.findViewById<RecyclerView>(R.id.rvItem)!!
        rvItem.layoutManager = LinearLayoutManager(context)
        // The filtered list is fixed at construction; a model enabled later does not appear.
        rvItem.adapter = RowAdapter(moreMenuAdapterModels.filter { it.isEnable })
    }

    private inner class RowAdapter(val rows: List<MoreMenuAdapterModel>) : RecyclerView.Adapter<RowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_more_menu, parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(rows[position])

        override fun getItemCount() = rows.size
    }

    private inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgIcon = view.findViewById<ImageView>(R.id.imgMenuIcon)!!
        private val tvTitle = view.findViewById<TextView>(R.id.tvMenuTitle)!!
        /**
         * Captured before any bind changes the colour, so rows without textColor can return to the
         * layout's own colours.
         */
        private val defaultTitleColors = tvTitle.textColors
        private val tvSubtitle = view.findViewById<TextView>(R.id.tvMenuSubtitle)!!
        private val imgArrow = view.findViewById<ImageView>(R.id.imgMenuArrow)!!

        fun bind(row: MoreMenuAdapterModel) {
            tvTitle.text = row.title
            // textColor goes through Color.parseColor, e.g. "#FF0000"; when it is null the
            // defaults are restored so a recycled row loses an earlier custom colour.
            row.textColor?.let { tvTitle.setTextColor(Color.parseColor(it)) } ?: tvTitle.setTextColor(defaultTitleColors)
            tvSubtitle.visibility = if (row.subtitle == null) View.GONE else View.VISIBLE
            tvSubtitle.text = row.subtitle
            imgIcon.visibility = if (row.iconRes == null) View.GONE else View.VISIBLE
            row.iconRes?.let { imgIcon.setImageResource(it) }
            // The tint is cleared when iconColor is null, for the same recycling reason.
            row.iconColor?.let { imgIcon.setColorFilter(Color.parseColor(it)) } ?: imgIcon.clearColorFilter()
            imgArrow.visibility = if (row.showArrow) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                if (row.isInformative) {
                    // The row's requestCode is carried as the Informative's type.
                    clickListener.onInformativeClicked(
                        Informative(
                            id = row.id, title = row.title, type = row.requestCode,
                            is_display = row.isDisplay, description = row.description
                        )
                    )
                } else {
                    clickListener.handleActivityResult(row.requestCode)
                }
            }
        }
    }
}
