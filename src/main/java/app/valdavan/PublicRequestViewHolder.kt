/*
 * Shows one transaction whose content holds a public request as a RecyclerView row. bind first
 * turns the transaction's untyped content into a SolvoFen. It then fills the status label, the
 * item images, the type and category texts, the provider info and the progress bar from that model
 * and from mDataManager's colors and dictionary. Last, it sets a click listener that passes the
 * decoded model, the content_request and the status picked during the bind back to the caller. The
 * category and provider views get their visibility set in both branches, so a recycled row does
 * not keep these from an earlier item.
 */
package app.valdavan

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

class PublicRequestViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Gets the decoded SolvoFen, the transaction's content_request (0 when it is null) and the
     * status that bind picked from the transaction or from its progress.
     */
    interface PublicRequestClickListener {
        fun onItemClick(mSolvoFen: SolvoFen, contentRequest: Int, status: Int)
    }

    fun bind(mTransaction: Transaction, clickListener: PublicRequestClickListener) {
        // The !! throws NullPointerException when content is null, so each transaction bound here
        // needs content.
        val json = mTransaction.content!!
        val gson = Gson()
        val type: Type = PublicRequestType().type
        // The content is written out with Gson, parsed as a JSONObject and read back as
        // SolvoFen, so whatever structure Gson can serialize becomes the typed model.
        // Content that does not serialize to a JSON object makes JSONObject throw.
        val mSolvoFen = gson.fromJson<SolvoFen>(
            JSONObject(Gson().toJson(json)).toString(), type
        )
        // These defaults are always replaced by the branch further down, which also falls back to
        // 0 and "" when fields are missing.
        var status = 0
        var status_label = ""

        // A null or empty label hides tvStatus; otherwise SlotUtils fills it from the label.
        if (!mSolvoFen.label.isNullOrEmpty()) {
            SlotUtils.bindStatusLabel(itemView.context, mDataManager,
                itemView.findViewById(ViewIds.tvStatus), mSolvoFen.label)
        } else {
            itemView.findViewById<TextView>(ViewIds.tvStatus).visibility = View.GONE

        }

        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem), mSolvoFen.image)
        ImageLoader.loadBackground(itemView.findViewById<ImageView>(ViewIds.imgItemBackground), mSolvoFen.image)
        IconBinder.setIcon(itemView.findViewById(ViewIds.icType_layoutType), R.drawable.ic_v2_public_request)
        // contentSolvoFenColor must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // this call throws IllegalArgumentException.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(mDataManager.contentSolvoFenColor))
        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType), mDataManager.contentSolvoFenColor)

        // Both branches set the type text to the same "public_request" dictionary entry. Only the
        // category view changes: a null, empty or blank name such as "  " hides it.
        if (!mSolvoFen.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text =
                mDataManager.getDict("public_request")
            itemView.findViewById<TextView>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvCategory).text =
                LabelUtils().formatLabel(mSolvoFen.category?.name)
        } else {
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text =
                mDataManager.getDict("public_request")
            itemView.findViewById<TextView>(ViewIds.tvCategory).visibility = View.GONE
        }

        itemView.findViewById<TextView>(ViewIds.tvName).text = mSolvoFen.name
        // A null provider hides the whole info layout, so no image load or name lookup is done on
        // it.
        if (mSolvoFen.provider != null) {
            itemView.findViewById<View>(ViewIds.layoutInfo).visibility = View.VISIBLE

            ImageLoader.loadImage(
                itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo), mSolvoFen.provider.image)
            itemView.findViewById<TextView>(ViewIds.tvInfo_layoutInfo).text = mSolvoFen.provider.name
        } else {
            itemView.findViewById<View>(ViewIds.layoutInfo).visibility = View.GONE
        }

        // A transaction status other than 0 or -2 takes status and label from
        // mSolvoFen.transaction; 0 or -2 takes them from transaction.progress. For example, status
        // 3 reads transaction.status, and -2 reads progress.status.
        if (mTransaction.status != 0 && mTransaction.status != -2) {
            status = mSolvoFen.transaction?.status ?: 0
            status_label = mSolvoFen.transaction?.status_label ?: ""
        } else {
            status = mSolvoFen.transaction?.progress?.status ?: 0
            status_label = mSolvoFen.transaction?.progress?.status_label?:""
        }

        // The progress layout is shown on every bind. Its color comes from the status chosen
        // above, and its text is status_label looked up in the dictionary.
        itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
        ProgressStyleHelper.setProgressDisplay(itemView.findViewById<ProgressBar>(ViewIds.progressBar),
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress),
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus),
            ThemeUtils.getProgressColor(mDataManager, status),0,
            mDataManager.getDict(status_label))

        // The lambda captures this bind's mSolvoFen and status, and the next bind replaces the
        // listener.
        itemView.setOnClickListener { v ->
            clickListener.onItemClick(
                mSolvoFen,
                mTransaction.content_request ?: 0, status)
        }
    }

    /**
     * Subclassing TypeToken lets Gson see the SolvoFen type at runtime.
     */
    class PublicRequestType : TypeToken<SolvoFen?>()
}
