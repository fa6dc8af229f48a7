/*
 * Fills one RecyclerView card from an Exam. The card shows a status label, an image and its
 * blurred-style background copy, an exam-type icon and badge tinted with the exam color from
 * DataManager, and the category, title and provider. It also shows a period line: the
 * testing-period length when the exam has no transaction, otherwise the transaction's expiry date.
 * The constructor's mode picks the layout: 0 hides the playlist and action areas, and any nonzero
 * value shows an add-to-playlist button whose added state depends on the exam flags and
 * requestableIds. Taps forward the exam id and a ContentTypeLite to multiContentListener.
 */
package app.exam.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils as ContentChecker

import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

import app.decoration.PluralFormatter

class ExamCardViewHolder(
    context: Context,
    itemView: View,
    dataManager: DataManager,
    mode: Int = 0,
    playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    multiContentListener: MultiContentListener? = null
) : RecyclerView.ViewHolder(itemView)  {

    /**
     * Supplies the exam color, the dictionary text from getDict and the other values read on every
     * bind.
     */
    val dataManager: DataManager
    /**
     * 0 means plain card. 1 and 2 show playlist controls and add the requested or recommended flag
     * to the added test. Any other nonzero value shows the controls using only the base test.
     */
    val mode: Int
    /**
     * Passed unchanged to bindAddButton together with the row's adapter position; it may be null.
     */
    val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener?
    val multiContentListener: MultiContentListener?

    init {
        // These fields keep the constructor values for the holder's whole life, so every later
        // bindExam call on a recycled view reuses the same mode and listeners.
        this.dataManager = dataManager
        this.mode = mode
        this.playlistListener = playlistListener
        this.multiContentListener = multiContentListener
    }

    /**
     * requestableIds holds adapter positions, not exam ids, because it is checked with
     * contains(adapterPosition). Most views are set on both branches of each check, so a recycled
     * card does not keep text from a previous exam.
     */
    fun bindExam(mExam: Exam, requestableIds: ArrayList<Int>? = null, ) {
        // === Set Label ===
        ContentChecker.bindStatusLabel(
            itemView.context,
            dataManager,
            itemView.findViewById(ViewIds.tvStatus),
            mExam.label
        )

        // === Set Gambar ===
        val imageView1 = itemView.findViewById<ImageView>(ViewIds.imgItem)
        // The same image URL feeds both the foreground image and the background image view.
        ImageLoader.loadImage(imageView1, mExam.image)

        val imageView2 = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
        ImageLoader.loadBackgroundImage(imageView2, mExam.image)

        // === Set Ikon Ujian ===
        val btnCourse: ImageView = itemView.findViewById(ViewIds.imgContentType)
        IconBinder.bindIcon(btnCourse, R.drawable.ic_v2_test)

        // Color.parseColor throws IllegalArgumentException if contentExamColor is not a parsable
        // color string.
        btnCourse.setColorFilter(Color.parseColor(dataManager.contentExamColor))
        val tvBadgesCourse: TextViewCustom = itemView.findViewById(ViewIds.tvContentType)
        ViewStyler.applyTextColor(tvBadgesCourse, dataManager.contentExamColor)
        // Requires content_type and its code to be non-null, since the !! throws otherwise. The
        // click handler below instead falls back to id 0 and an empty code.
        tvBadgesCourse.text = dataManager.getDict(mExam.content_type?.code!!)

        // === Set Kategori ===
        if (!mExam.category?.name.isNullOrBlank()) {
            // Only non-blank names go through formatCategoryName. Null, empty or whitespace-only
            // names take the else branch.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text =
                LabelUtils().formatCategoryName(mExam.category?.name)
        } else {
            // Cleared explicitly so a recycled card does not keep the previous exam's category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text = ""
        }

        // === Set Judul ===
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mExam.name

        // === Set Provider ===
        itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).text =
            LabelUtils().formatProviderName(mExam.provider?.name, dataManager)

        // === Set Ikon ===
        itemView.findViewById<TextViewCustom>(ViewIds.tvExtra).visibility = View.GONE
        // The extra text is hidden and the event icon is always the same drawable, whatever the
        // exam.
        itemView.findViewById<ImageView>(ViewIds.imgEvent).setImageResource(
            R.drawable.ic_v2_event
        )

        // === Set Duration ===
        if (mExam.transaction == null) {
            // A missing period or a missing duration counts as 0. For example,
            // content_period_doing = null shows the "no_expiry" text.
            if ((mExam.content_period_doing?.duration ?: 0) == 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod)
                    .text = dataManager.getDict("no_expiry")
            } else {
                // Nonzero duration: DateFormatter.toDays converts it, then PluralFormatter picks
                // the form of the "days" entry for that count. The "of_testing_period" text is
                // appended after a space.
                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                    String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            dataManager.getDict("days"),
                            DateFormatter.toDays(
                                mExam.content_period_doing?.duration?.toInt() ?: 0
                            )
                        ),
                        dataManager.getDict("of_testing_period")
                    )
            }
        } else {
            // Has transaction
            if (mExam.transaction!!.datetime_end == null) {
                // A transaction with no end date is shown as never expiring, whatever the exam's
                // own period says.
                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod)
                    .text = dataManager.getDict("no_expiry")
            } else {
                // The raw end value is normalized before formatDateTime. The result is shown after
                // the "expired_on" text.
                val normalizeInput = DateFormatter.normalizeDateTime(mExam.transaction!!.datetime_end)

                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                    String.format(
                        "%s %s",
                        dataManager.getDict("expired_on"),
                        DateFormatter.formatDateTime(
                            normalizeInput
                        )
                    )
            }
        }

        // The extra layout is hidden in every mode.
        itemView.findViewById<View>(ViewIds.layoutExtra).visibility = View.GONE

        if (mode != 0) {

            // In playlist mode the action row gives way to the playlist area.
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutActions).visibility = View.GONE

            // An exam counts as added if it is already in a playlist or requestableIds contains
            // adapterPosition. A null list counts as not containing it.
            var isAdded = mExam.is_added_playlist || (requestableIds?.contains(adapterPosition) ?: false)

            // Mode 1 also counts requested exams as added, mode 2 recommended ones
            when (mode) {
                1 -> {
                    isAdded = isAdded || mExam.is_requested
                }
                2 -> {
                    isAdded = isAdded || mExam.is_recommended
                }
            }

            // adapterPosition is read at bind time and passed along with the ids, so the listener
            // can tell which row's button was pressed.
            PlaylistPermissionUtil.bindAddButton(
                dataManager,
                itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist),
                isAdded,
                mExam.id,
                mExam.content_type?.id,
                adapterPosition,
                playlistListener
            )
        } else {
            // Plain mode hides all three areas, including the add button that bindAddButton may
            // have shown on an earlier bind of this recycled view.
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.layoutActions).visibility = View.GONE
        }

        // Clicks do nothing when multiContentListener is null. A missing content type is sent as id 0
        // with an empty code.
        itemView.setOnClickListener {
            multiContentListener?.let { listener ->
                val contentId = mExam.id
                val typeId = mExam.content_type?.id ?: 0
                val typeCode = mExam.content_type?.code ?: ""
                listener.onContentClicked(
                    contentId = contentId,
                    contentType = ContentTypeLite(typeId, typeCode)
                )
            }
        }
    }

}
