package app.learning.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.loadBackgroundImage
import extensions.loadImage
import extensions.loadProviderImage
import extensions.setIcon
import extensions.setTextColor
import numbers.percentToInt
import org.json.JSONObject

class SolvoFenTypeHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) :
    RecyclerView.ViewHolder(itemView) {

    interface OnTypeClickListener {
        /** Called when the item is tapped. */
        fun onProgressClick(
            solvoFen: SolvoFen,
            progress: BaseProgress?
        )
    }

    // Gson needs a concrete TypeToken subclass to resolve the generic type at runtime
    // because Java erases generics.
    class SolvoFenTypeToken : TypeToken<SolvoFen>()

    fun bind(mTransaction: Transaction, clickListener: OnTypeClickListener) {
        // Gson serializes the transaction content to a JSON object, which is read back
        // as the concrete SolvoFen so that its specific fields are accessible.
        val mSolvoFen: SolvoFen
        /**
         * mTransaction.content must be non-null. The content is written to JSON and read back as
         * SolvoFen, and JSONObject(json) throws JSONException unless the content serializes
         * to a JSON object, so arrays or primitives fail here before Gson maps any field.
         */
        val json = Gson().toJson(mTransaction.content!!)
        mSolvoFen = Gson().fromJson(JSONObject(json).toString(), SolvoFenTypeToken().type)

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mSolvoFen.image)
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).loadBackgroundImage(mSolvoFen.image)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setIcon(R.drawable.ic_v2_public_learning)
        /**
         * Color.parseColor throws IllegalArgumentException for any string it cannot parse, so
         * contentSolvoFenColor must be a value such as "#RRGGBB" or a color name Android
         * recognises.
         */
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
            .setColorFilter(Color.parseColor(mDataManager.contentSolvoFenColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
            .setTextColor(mDataManager.contentSolvoFenColor)

        /**
         * Both branches set the same type label, so content_type and its code must be present
         * whatever the category is, or the !! throws. A category only adds the visible category
         * label on top.
         */
        if (mSolvoFen.category?.name.isNullOrBlank()) {
            // no category condition
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                mDataManager.getDict(mSolvoFen.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryTrans).visibility = View.GONE
        } else {
            // has category condition
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                mDataManager.getDict(mSolvoFen.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryTrans).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryTrans).text =
                LabelUtils().toLabel(mSolvoFen.category?.name)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenTitle).text = mSolvoFen.name

        /**
         * The provider image, card and owner name are filled only when a provider exists;
         * otherwise the whole owner row clOwnerTrans is hidden.
         */
        if (mSolvoFen.provider != null) {
            // has provider condition
            itemView.findViewById<View>(ViewIds.clOwnerTrans).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imvNoProvider).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.imgProvider_layoutInfo).visibility = View.VISIBLE
            itemView.findViewById<CardView>(ViewIds.cardViewProvider).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imgProvider_layoutInfo)
                .loadProviderImage(mSolvoFen.provider?.image)
            itemView.findViewById<TextViewCustom>(ViewIds.ownerTrans).text = mSolvoFen.provider?.name
        } else {
            // no provider condition
            itemView.findViewById<View>(ViewIds.clOwnerTrans).visibility = View.GONE
        }

        when {
            // Every branch leaves llProgress visible. The branches differ only in which status
            // drives the color and label, and in where the percent comes from.
            mTransaction.progress != null -> {
                // Progress data is available.
                itemView.findViewById<View>(ViewIds.llProgress).visibility = View.VISIBLE
                // A transaction status of -2 takes the status color from the transaction
                // instead of from the progress; the percent still comes from the progress.
                if (mTransaction.status != null && mTransaction.status == -2) {
                    // Because status was checked to be -2 above, the ?: 0 fallback in this call is
                    // never taken.
                    ProgressStyleHelper.updateProgressWithStatusColor(
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                        mDataManager,
                        itemView.findViewById<TextViewCustom>(ViewIds.tvLearningStatus),
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                        ThemeUtils.getProgressColor(mDataManager, mTransaction.status ?: 0),
                        percentToInt(mTransaction.progress?.percent ?: 0.0f),
                        mDataManager.getDict(mTransaction.progress?.status_label ?: "")
                    )
                } else {
                    ProgressStyleHelper.updateProgressWithStatusColor(
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                        mDataManager,
                        itemView.findViewById<TextViewCustom>(ViewIds.tvLearningStatus),
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                        ThemeUtils.getProgressColor(mDataManager, mTransaction.progress?.status ?: 0),
                        percentToInt(mTransaction.progress?.percent ?: 0.0f),
                        mDataManager.getDict(mTransaction.progress?.status_label ?: "")
                    )
                }
            }

            else -> {
                // Fallback: no progress object yet.
                // Don't hide llProgress, still show the progress bar and percentage rather than hiding it

                // Show the status of the content's own transaction with zero percent.
                itemView.findViewById<View>(ViewIds.llProgress).visibility = View.VISIBLE
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                    mDataManager,
                    itemView.findViewById<TextViewCustom>(ViewIds.tvLearningStatus),
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                    ThemeUtils.getProgressColor(mDataManager, mSolvoFen.transaction?.status ?: 0),
                    percentToInt(0f),
                    mDataManager.getDict(mSolvoFen.transaction?.status_label ?: "")
                )
            }
        }
        /**
         * The listener gets the parsed SolvoFen rather than the raw transaction content;
         * progress is read only when the item is tapped, not during bind, and is null when the
         * transaction has none.
         */
        itemView.setOnClickListener {
            clickListener.onProgressClick(mSolvoFen, mTransaction.progress)
        }
    }
}
