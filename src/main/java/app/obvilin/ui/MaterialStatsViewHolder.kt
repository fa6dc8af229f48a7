/*
 * Fills a material's duration and view-count stats, binding once from init. Duration uses the
 * short estimate label and stays null when the material has no duration. The view row prints
 * count_view followed by the "views" dictionary entry pluralized for that count. For example, 5
 * views gives "5" and the form chosen for 5.
 */
package app.obvilin.ui

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.LabelUtils

import extensions.IconBinder

import app.decoration.PluralFormatter

import kotlinx.android.synthetic.main.item_learning_material_stats.view.*
import kotlinx.android.synthetic.main.item_material_detail_info.view.*

class MaterialStatsViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mObviLin: ObviLin
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindStats()
    }

    fun bindStats(){
        itemView.run {

            statsDuration.run {
                visibility = View.VISIBLE
                IconBinder.setIcon(ic, R.drawable.ic_time)
                tvDetail.text = mObviLin.duration?.run {
                    // A duration that is not a Number is passed as 0 to the short label.
                    LabelUtils().getShortEstimateDuration((this as? Number)?.toInt() ?: 0, mDataManager)
                }
            }

            statsView.run {
                visibility = View.VISIBLE
                IconBinder.setIcon(ic, R.drawable.ic_new_eye)
                tvDetail.text = String.format("%s %s", mObviLin.count_view.toString(),
                    PluralFormatter.pickChoice(mDataManager.getDict("views"),
                        mObviLin.count_view)
                )
            }
        }
    }
}
