/*
 * Shows one transaction whose content holds a SolvoFen as a RecyclerView row. bind decodes the
 * content, then picks a status and status label once, from the transaction for most statuses or
 * from its progress for 0 and -2. Both the image-area label and the click callback reuse that
 * status and label. The row then shows either the item image or a colored icon box, each with a
 * translated status label. After that it fills a provider or source line and a duration line,
 * which comes from duration_expire or else from the start and end dates. Layouts that branches
 * switch are set visible or hidden on both sides, so recycled rows pick up the right layout.
 */
package app.valdavan

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.reflect.Type
import org.json.JSONObject

class SolvoFenViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Gets the decoded SolvoFen, content_request or 0, and the status picked in bind.
     */
    interface SolvoFenClickListener {
        fun onItemClick(mSolvoFen: SolvoFen, contentRequest: Int, status: Int)
    }

    /**
     * Gson cannot see SolvoFen through a plain generic parameter at runtime, so this
     * anonymous-style TypeToken subclass holds it.
     */
    class SolvoFenType : TypeToken<SolvoFen?>()

    fun bind(mTransaction: Transaction, clickListener: SolvoFenClickListener) {
        /**
         * The !! throws NullPointerException when content is null, so only transactions that have
         * content may be bound.
         */
        val json = mTransaction.content!!

        val gson = Gson()
        val type: Type = SolvoFenType().type
        /**
         * This round trip through Gson and JSONObject turns the untyped content into
         * SolvoFen. Content that is not a JSON object makes JSONObject throw.
         */
        val mSolvoFen = gson.fromJson<SolvoFen>(
            JSONObject(Gson().toJson(json)).toString(), type
        )

        /**
         * A transaction status of 0 or -2 reads the label from transaction.progress; any other
         * status reads it from transaction. A missing object or field gives "".
         */
        val status_label: String = if (mTransaction.status != 0 && mTransaction.status != -2) {
            mSolvoFen.transaction?.status_label ?: ""
        } else {
            mSolvoFen.transaction?.progress?.status_label ?: ""
        }


        /**
         * The same condition as for the label, so the status and the label always come from the
         * same object.
         */
        val status = if (mTransaction.status != 0 && mTransaction.status != -2) {
            mSolvoFen.transaction?.status ?: 0
        } else {
            mSolvoFen.transaction?.progress?.status ?: 0
        }

        /**
         * A null or empty image shows the icon box, tinted with contentSolvoFenColor, and puts the
         * label on tvlabelItem1. Otherwise the image layout is shown with its label on
         * tvlabelItem2.
         */
        if (mSolvoFen.image.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutSolvoFenImage).visibility =
                View.GONE
            itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon).visibility = View.VISIBLE
            ViewStyler.applyBackgroundColor(
                itemView.findViewById(ViewIds.layoutSolvoFenIcon),
                mDataManager.contentSolvoFenColor
            )
            // The text is set to white before the status color is applied. For "not_start", the
            // gray set last is the text color that stays.
            ViewStyler.applyTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem1), R.color.white)
            itemView.findViewById<TextView>(ViewIds.tvlabelItem1)
                .text = mDataManager.getDict(status_label)
            // The color comes from the status chosen above, which uses 0 when it is absent.
            ViewStyler.applyStatusColor(
                itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem1),
                ThemeUtils.getProgressColor(mDataManager, status)
            )
            // The raw key is compared here, not the dictionary text shown on screen.
            if (status_label == "not_start") {
                ViewStyler.applyTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem1), R.color.gray)
            }

        } else {
            ImageLoader.loadImage(
                itemView.findViewById<ImageView>(ViewIds.imgSolvoFen),
                mSolvoFen.image
            )
            itemView.findViewById<RelativeLayout>(ViewIds.layoutSolvoFenImage).visibility =
                View.VISIBLE
            itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon).visibility = View.GONE
            // This mirrors the icon branch, with the same order of white text, status color and
            // the gray override for "not_start".
            ViewStyler.applyTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem2), R.color.white)
            itemView.findViewById<TextView>(ViewIds.tvlabelItem2)
                .text = mDataManager.getDict(status_label)
            ViewStyler.applyStatusColor(
                itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem2),
                ThemeUtils.getProgressColor(mDataManager, status)
            )
            if (status_label == "not_start") {
                ViewStyler.applyTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvlabelItem2), R.color.gray)
            }

        }
        itemView.findViewById<TextView>(ViewIds.tvName)
            .text = mSolvoFen.name



        /**
         * The provider wins when providerIsEnabled is true and a provider exists. Otherwise a
         * non-empty source is shown with the bundled cover_provider drawable. If neither applies,
         * the text is GONE and the image is INVISIBLE, so the image still takes up its space.
         */
        if (mDataManager.providerIsEnabled && mSolvoFen.provider != null) {
            itemView.findViewById<TextView>(ViewIds.tvContentProvider).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility =
                View.VISIBLE
            // "%s" turns the name into text, and a null name comes out as the string "null".
            itemView.findViewById<TextView>(ViewIds.tvContentProvider)
                .text = String.format("%s", mSolvoFen.provider.name)

            ImageLoader.loadCircle(
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider),
                mSolvoFen.provider.image)
        } else if (mSolvoFen.source != null && mSolvoFen.source.isNotEmpty()) {
            itemView.findViewById<TextView>(ViewIds.tvContentProvider).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvContentProvider)
                .text = String.format(
                "%s",
                mSolvoFen.source
            )

            ImageLoader.loadResource(itemView.findViewById(ViewIds.imgContentProvider), R.drawable.cover_provider)

        } else {
            itemView.findViewById<TextView>(ViewIds.tvContentProvider).visibility = View.GONE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }

        /**
         * primaryColor must parse with Color.parseColor, or this throws IllegalArgumentException.
         */
        itemView.findViewById<ImageView>(ViewIds.icDuration)
            .setColorFilter(
                Color.parseColor(this.mDataManager.primaryColor)
            )
        itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE

        itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
        /**
         * Any nonzero duration_expire wins over the dates. It is changed to days by
         * DateTimeHelper.toDays, made plural with the "days" dictionary entry and followed by
         * "of_learning_period".
         */
        if (mSolvoFen.duration_expire != 0) {
            itemView.findViewById<TextView>(ViewIds.tvDuration)
                .text = String.format(
                "%s %s",
                PluralFormatter
                    .formatChoice(
                        this.mDataManager.getDict("days"),
                        DateTimeHelper.toDays(
                            mSolvoFen.duration_expire
                        )
                    ),
                this.mDataManager.getDict("of_learning_period")
            )
        } else {
            // The dates are only read when duration_expire is 0.
            val s_date: String? = mSolvoFen.datetime_start
            val e_date: String? = mSolvoFen.datetime_end
            if ((s_date.isNullOrEmpty()
                        && e_date.isNullOrEmpty())
            ) {
                // This is the only path that hides the duration layout after it was made visible
                // above.
                itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            } else if (!s_date.isNullOrEmpty()
                && e_date.isNullOrEmpty()
            ) {
                itemView.findViewById<TextView>(ViewIds.tvDuration)
                    .text = mDataManager.getDict("no_expiry")
            } else {
                // This branch also takes an empty start with an end present, so normalizeDateTime
                // may receive a null or empty start here.
                val start = DateTimeHelper.normalizeDateTime(s_date)
                val end = DateTimeHelper.normalizeDateTime(e_date)
                itemView.findViewById<TextView>(ViewIds.tvDuration).text =
                    DateTimeHelper.formatDateRange(start, end)
            }
        }


        /**
         * A missing content_request is passed to the click listener as 0.
         */
        itemView.setOnClickListener { v ->
            clickListener.onItemClick(
                mSolvoFen,
                mTransaction.content_request ?: 0,
                status
            )
        }
    }
}
