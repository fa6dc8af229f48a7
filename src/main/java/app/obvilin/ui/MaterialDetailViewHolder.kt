/*
 * Fills the detail rows of a material: expiry period, duration and learner count. Each row is an
 * included layout with an icon ic and text tvDetail. bindViews runs from init, so the rows are set
 * when the holder is built. The expiry row appears only when is_coniclex is true. The learner row
 * shows either "unlimited" or enrolled over capacity with a pluralized unit.
 */
package app.obvilin.ui

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils

import extensions.IconBinder

import app.decoration.PluralFormatter

import kotlinx.android.synthetic.main.item_learning_material_detail.view.*
import kotlinx.android.synthetic.main.item_material_detail_info.view.*

class MaterialDetailViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mObviLin: ObviLin
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindViews()
    }

    fun bindViews(){
        itemView.run {
            // 1. Expiry period
            if (mObviLin.is_coniclex == true){
                // The let block ends in a Unit expression and never yields null, so the run
                // fallback below runs only when transaction is null.
                mObviLin.transaction?.let {
                    if (it.datetime_end != null) {
                        detailExpiryPeriod.visibility = View.VISIBLE
                        space480.visibility = View.VISIBLE
                        with(detailExpiryPeriod){
                            IconBinder.setIcon(ic, R.drawable.ic_v2_expiry_period)
                            tvDetail.text = DateTimeHelper.formatDateTime(
                                DateTimeHelper.normalizeDateTime(it.datetime_end)
                            )
                        }

                    } else {

                        detailExpiryPeriod.visibility = View.VISIBLE
                        space480.visibility = View.VISIBLE

                        with(detailExpiryPeriod) {
                            IconBinder.setIcon(ic, R.drawable.ic_v2_expiry_period)
                            tvDetail.text = mDataManager.getDict("no_expiry")
                        }

                    }

                } ?: run {

                    detailExpiryPeriod.visibility = View.VISIBLE
                    space480.visibility = View.VISIBLE

                    with(detailExpiryPeriod) {
                        IconBinder.setIcon(ic, R.drawable.ic_v2_expiry_period)
                        tvDetail.text = "-"
                    }

                }
            } else {

                detailExpiryPeriod.visibility = View.GONE
            }

            // 2. Duration
            detailDuration.run {
                visibility = View.VISIBLE
                IconBinder.setIcon(ic, R.drawable.ic_v2_total_time)
                // A null duration leaves the text null. A value that is not a Number is passed as
                // 0 minutes to the long label.
                tvDetail.text = mObviLin.duration?.run {
                    LabelUtils().getLongEstimateDuration((this as? Number)?.toInt() ?: 0, mDataManager)
                }
            }

            // 3. number of learners
            detailLearners.run {
                visibility = View.VISIBLE
                IconBinder.setIcon(ic, R.drawable.ic_v2_user)
                // A capacity of null or 0 means unlimited. For example, 12 successful transactions
                // and capacity 30 give "12/30" followed by the "learner_unit" form chosen for 12.
                if (mObviLin.capacity == null || mObviLin.capacity == 0) {
                    tvDetail.text = mDataManager.getDict("unlimited")
                } else {

                    // Data
                    val count_success_transaction = mObviLin.enroll_condition?.count_success_transaction
                    val customer_text = PluralFormatter.pickChoice(
                        mDataManager.getDict("learner_unit"),
                        count_success_transaction
                    )
                    val capacity = mObviLin.capacity
                    tvDetail.text = String.format("%s/%s %s",
                        count_success_transaction,
                        capacity.toString(),
                        customer_text)
                }
            }
        }
    }

}
