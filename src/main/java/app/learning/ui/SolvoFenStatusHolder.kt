package app.learning.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.hdodenhof.circleimageview.CircleImageView
import extensions.loadCircleImage
import extensions.loadImage
import extensions.loadResourceImage
import extensions.setBackgroundColor
import extensions.setTextColorRes
import extensions.setTextColorValue
import app.decoration.PluralFormatter
import org.json.JSONObject

class SolvoFenStatusHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) :
    RecyclerView.ViewHolder(itemView) {

    interface OnStatusClickListener {
        /** Called when the item is tapped. */
        fun onProgressClick(
            solvoFen: SolvoFen,
            progress: BaseProgress?
        )
    }

    // Gson needs a concrete TypeToken subclass to resolve the generic type at runtime
    // because Java erases generics.
    class SolvoFenStatusToken : TypeToken<SolvoFen>()

    fun bind(mTransaction: Transaction, clickListener: OnStatusClickListener) {
        // Gson serializes the transaction content to a JSON object, which is read back
        // as the concrete SolvoFen so that its specific fields are accessible.
        val mSolvoFen: SolvoFen
        /**
         * This is the same round trip as the type holder: content must be non-null and serialize
         * to a JSON object, or JSONObject throws before Gson maps the fields into SolvoFen.
         */
        val json = Gson().toJson(mTransaction.content!!)
        mSolvoFen = Gson().fromJson(JSONObject(json).toString(), SolvoFenStatusToken().type)
        /**
         * An image that is null or empty switches to the icon layout. The two layouts use separate
         * labels, tvlabelItem1 and tvlabelItem2, so only the label of the visible layout is
         * updated.
         */
        if (mSolvoFen.image.isNullOrEmpty()) {
            // No cover image: hide the cover layout and show the icon layout tinted with the
            // public learning color; the status label starts as white text
            itemView.findViewById<RelativeLayout>(ViewIds.rlCoverImageStatus).visibility = View.GONE
            itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon).visibility = View.VISIBLE
            // The icon background uses contentSolvoFenColor so that items without a cover
            // still carry the public learning color.
            itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon)
                .setBackgroundColor(mDataManager.contentSolvoFenColor)
            itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem1).setTextColorRes(R.color.white)
            itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem1).text =
                mDataManager.getDict(mTransaction.progress?.status_label ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem1).setTextColorValue(
                ThemeUtils.getProgressColor(mDataManager, mTransaction.progress?.status ?: 0)
            )
            // This runs after the status color is applied so that "not_start" always ends up gray,
            // overriding whatever getProgressColor returned.
            if (mTransaction.progress?.status_label == "not_start") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem1).setTextColorRes(R.color.gray)
            }
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgSolvoFen).loadImage(mSolvoFen.image)
            itemView.findViewById<RelativeLayout>(ViewIds.rlCoverImageStatus).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem2).setTextColorRes(R.color.white)
            itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem2).text =
                mDataManager.getDict(mTransaction.progress?.status_label ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem2).setTextColorValue(
                ThemeUtils.getProgressColor(mDataManager, mTransaction.progress?.status ?: 0)
            )
            if (mTransaction.progress?.status_label == "not_start") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem2).setTextColorRes(R.color.gray)
            }
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenTitle).text = mSolvoFen.name

        /**
         * Owner text comes from the provider only when providers are enabled and one is set.
         * Otherwise a non-empty source string is shown with the bundled cover_provider image.
         */
        if (mDataManager.providerIsEnabled && mSolvoFen.provider != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenOwner).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenOwner).text =
                String.format(
                    "%s",
                    mSolvoFen.provider?.name
                )
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
                .loadCircleImage(mSolvoFen.provider?.image)
        } else if (!mSolvoFen.source.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenOwner).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenOwner).text =
                String.format(
                    "%s",
                    mSolvoFen.source
                )
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
                .loadResourceImage(R.drawable.cover_provider)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenOwner).visibility = View.GONE
            // INVISIBLE rather than GONE keeps the image's space in the layout while the owner
            // text collapses.
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }
        /**
         * primaryColor must be a string that Color.parseColor accepts, or it throws
         * IllegalArgumentException.
         */
        itemView.findViewById<ImageView>(ViewIds.imgDateTimePl)
            .setColorFilter(Color.parseColor(mDataManager.primaryColor))
        itemView.findViewById<LinearLayout>(ViewIds.llDatetimePl).visibility = View.VISIBLE

        when {
            // Any nonzero duration_expire takes precedence, so the transaction's start and end
            // dates are ignored even when both are set.
            mSolvoFen.duration_expire != 0 -> {
                // Condition 1: a duration-based expiry is set on the content
                // Show "X days of learning period"
                itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenDate).text = String.format(
                    "%s %s",
                    PluralFormatter.formatChoice(
                        mDataManager.getDict("days"),
                        DateTimeHelper.toDays(mSolvoFen.duration_expire)
                    ),
                    mDataManager.getDict("of_learning_period")
                )
            }

            else -> {
                // No duration expiry, fall through to date range logic
                val dateStart = mTransaction.datetime_start
                val dateEnd = mTransaction.datetime_end

                when {
                    // Condition 2a: neither start nor end date is available
                    // Hide the entire date/time row to avoid showing meaningless text
                    dateStart.isNullOrEmpty() && dateEnd.isNullOrEmpty() -> {
                        itemView.findViewById<LinearLayout>(ViewIds.llDatetimePl).visibility = View.GONE
                    }
                    // Condition 2b: start date exists but end date is missing
                    // Means the content has open-ended expiry (no end date)
                    !dateStart.isNullOrEmpty() && dateEnd.isNullOrEmpty() -> {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenDate).text =
                            mDataManager.getDict("no_expiry")
                    }
                    // Condition 2c: otherwise
                    // Normalize the timestamps, then format them as a range
                    else -> {
                        // This branch also takes a missing start with an end present, so
                        // normalizeDateTime can receive a null or empty start here.
                        val correctStartDate = DateTimeHelper.normalizeDateTime(dateStart)
                        val correctEndDate = DateTimeHelper.normalizeDateTime(dateEnd)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvSolvoFenDate).text =
                            DateTimeHelper.formatDateRange(
                                correctStartDate,
                                correctEndDate
                            )
                    }
                }
            }
        }

        /**
         * Tapping passes the parsed SolvoFen and the transaction's progress to the listener;
         * progress is null when the transaction has none.
         */
        itemView.setOnClickListener {
            clickListener.onProgressClick(mSolvoFen, mTransaction.progress)
        }
    }

}
