/*
 * Shows a points widget for an ObviLin item, or collapses the row. The init block decides which:
 * when criteria has no results, or when forceShow is true, hideItemView runs; otherwise
 * bindCriteria runs. bindCriteria styles a white point icon and writes a "total" or "current"
 * points label, choosing by whether the item's transaction has progress. It then wires the widget
 * click, which opens CriteriaDetailActivity with the criteria and the item's id, but only when
 * results are non-empty.
 */
package app.obvilin.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.ViewDimens
import extensions.IconBinder
import extensions.ViewStyler
import java.text.NumberFormat
import java.util.Locale

class CriteriaViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val criteria: Criteria?,
    private val obviLin: ObviLin,
    val forceShow: Boolean
) : RecyclerView.ViewHolder(itemView) {

    init {
        // A null criteria counts as having no results, because the safe call yields null. A true
        // forceShow hides the row even when results exist.
        if (criteria?.results.isNullOrEmpty() || forceShow) {
            hideItemView()
        } else {
            bindCriteria()
        }
    }

    private fun onCriteriaClick(view: View, widgetView: View) {
        if (!criteria?.results.isNullOrEmpty()) {
            // The view's context must be an Activity, or this cast throws ClassCastException.
            CriteriaDetailActivity.start(
                view.context as Activity,
                dataManager,
                criteria,
                "course.course",
                obviLin.id
            )
        }
    }

    fun hideItemView() {
        // The cast requires the item view to carry RecyclerView.LayoutParams. All-zero margins
        // together with a zero height below collapse the row so that it takes no visible space.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.instance.setMargins2(
            context,
            layoutParams,
            0,
            0,
            0,
            0,
            itemView

        )
        itemView.rootView.layoutParams.height = 0
    }

    fun bindCriteria() {
        // This hides the row but does not return, so all the bindings below still run on the
        // collapsed view.
        if (criteria?.results.isNullOrEmpty() || forceShow) {
            hideItemView()
        }

        // The icon and label are looked up under layout_point, while the click target cl_widget is
        // looked up directly on itemView.
        val view: View = itemView.findViewById(ViewIds.layout_point)

        // set criteria img
        val iv_point: ImageView = view.findViewById(ViewIds.ic)
        // The icon and label are both tinted R.color.white, and the icon also gets the
        // circle_white_trans background.
        IconBinder.bind(iv_point, R.drawable.ic_v2_point)
        ViewStyler.applyIconColor(view.findViewById(ViewIds.ic), R.color.white)
        val point: TextViewCustom = view.findViewById(ViewIds.tv)
        ViewStyler.applyTextColor(point, R.color.white)
        view.findViewById<ImageView>(ViewIds.ic)
            .setBackgroundResource(R.drawable.circle_white_trans)

        //widget progress
        if (obviLin.transaction?.progress == null)
            // Without transaction progress the label shows total_point, otherwise current_point.
            // For example, 1500 becomes "<total text> 1,500 <unit>", with US digit grouping. The
            // unit form comes from PluralFormatter applied to the point_unit dictionary entry and
            // the integer count, and that count is null when the point value is null.
            view.findViewById<TextViewCustom>(ViewIds.tv).text = String.format(
                "%s %s %s",
                dataManager.getDict("total"), NumberFormat.getNumberInstance(Locale.US)
                    .format(criteria?.total_point ?: 0),
                PluralFormatter.instance.pickChoice(
                    dataManager.getDict("point_unit"),
                    criteria?.total_point?.toInt()
                )
            )
        else
            view.findViewById<TextViewCustom>(ViewIds.tv).text = String.format(
                "%s %s %s",
                dataManager.getDict("current"), NumberFormat.getNumberInstance(Locale.US)
                    .format(criteria?.current_point ?: 0),
                PluralFormatter.instance.pickChoice(
                    dataManager.getDict("point_unit"),
                    criteria?.current_point?.toInt()
                )
            )


        //connect function to view

        itemView.findViewById<ConstraintLayout>(ViewIds.cl_widget)
            .setOnClickListener { view ->
                onCriteriaClick(itemView, view)
            }
    }

}
