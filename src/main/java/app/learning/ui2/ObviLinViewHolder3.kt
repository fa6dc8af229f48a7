/*
 * Binds an ObviLin learning item into a card row. It sets the thumbnail and background image,
 * duration, time-ago text, title, provider label, a type icon whose color depends on the content
 * type code, and a progress bar with status. Only when activityType is null does the whole row get
 * a click listener. That listener passes the item to up to three optional callbacks in
 * onMaterialClicked. The highlighted flag restyles the card, and passing a learningActionListener
 * hides the action layout.
 */
package app.learning.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LearningActionListener
import com.talsazo.hrd.util.ContentActionHandler
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.talsazo.hrd.util.ViewDimens

import extensions.ImageLoader
import extensions.IconBinder
import extensions.ViewStyler

import kotlin.math.roundToInt

/**
 * Every callback defaults to null, so callers wire only the ones they need; each is reached
 * through a safe call, and a missing one is simply skipped.
 */
class ObviLinViewHolder3(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val highlighted:Boolean,
    private val materialListener: MaterialClickListener? = null,   // ← null by default
    private val itemListener: PlaylistPermissionUtil.OnAddToPlaylistListener?=null,
    private val contentTypeNavigator: ContentActionHandler? = null,
    private val learningActionListener: LearningActionListener? = null

) : RecyclerView.ViewHolder(itemView) {

    /**
     * The first callback notified on a row tap, receiving the whole ObviLin item.
     */
    interface MaterialClickListener {
        fun onMaterialClick(material: ObviLin)
    }

    /**
     * Notifies the callbacks in a fixed order: the material listener first, then the content
     * navigator, then the learning action listener; any of them can be absent.
     */
    private fun onMaterialClicked(mObviLin: ObviLin, view: View) {
        materialListener?.onMaterialClick(mObviLin)

        contentTypeNavigator?.run {

            // A missing content type becomes id 0 and code "", so handle always gets non-null
            // values; the id is converted to Int.
            handle(
                contentId = mObviLin.id,
                contentType = ContentTypeLite(
                    id = (mObviLin.content_type?.id ?: 0).toInt(),
                    code = mObviLin.content_type?.code ?: ""
                )
            )

        }

        // Unlike the navigator, this callback receives the code as nullable, with no empty-string
        // default.
        learningActionListener?.onContentClick(mObviLin.id, mObviLin.content_type?.code)
    }

    fun bind(mObviLin: ObviLin,activityType:String?=null) {
        // Prefers the item's own update time and falls back to the progress update time; the
        // result may still be null when it reaches normalizeDateTime.
        var  uod:String?=mObviLin.datetime_update

        if (uod == null){
            uod= mObviLin.progress?.datetime_update

        }

        uod = DateFormatter.normalizeDateTime(uod)

        val thumb = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.loadImage(thumb, mObviLin.image)

        val bg = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)

        ImageLoader.loadBackgroundImage(bg, mObviLin.image)
        // --- Content Duration ---
        when (val dur = mObviLin.duration) {

            // Duration may arrive as null, a number or a text value; a value of any other type
            // matches no branch and leaves the view as it was.
            null -> {
                // hide duration when null
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration)
                    .visibility = View.GONE
            }

            is Number -> {
                // numeric duration (int, long, double)
                val formatted = DateFormatter.formatDuration(dur.toInt())
                // A numeric duration is truncated by toInt before formatting, so 90.7 is formatted
                // as 90.
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration)
                    .text = formatted
            }

            is String -> {
                // text duration
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).visibility = View.VISIBLE
                // Text durations go through formatShortTime instead of formatDuration.
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration)
                    .text = DateFormatter.formatShortTime(dur)
            }
        }


        // The same icon view is looked up twice: the first lookup sets the clock drawable and the
        // second tints it gray.
        val it = itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime)
        IconBinder.setIcon(it,R.drawable.ic_time)
        val itUp = itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime)
        ViewStyler.setTint(itUp,R.color.gray68)
        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeAgo).text =
            DateFormatter.getTimeAgo(dataManager, uod)
        var tv = itemView.findViewById<TextViewCustom>(ViewIds.tv_name)
        // The content name wins over the plain name when both are present.
        tv.text = mObviLin.name_content ?: mObviLin.name

        val providerName = mObviLin.provider?.name

        val tvProvider = itemView.findViewById<TextViewCustom>(ViewIds.tvProvider)

// Hide if null, empty, or whitespace
        if (providerName.isNullOrBlank()) {
            // Null, empty and whitespace-only provider names all hide the label.
            tvProvider.visibility = View.GONE
        } else {
            val tm= itemView.findViewById<TextViewCustom>(ViewIds.tvProvider)
            tm.visibility=View.VISIBLE
            // The shown text comes from LabelUtils, not from the raw provider name.
            tm.text = LabelUtils().getProviderLabel( mObviLin.provider?.name,dataManager)

        }

        val icon = mObviLin.content_type?.code
        val type =mObviLin.type
        // The icon and circle color are chosen from the content type code, plus type for videos.
        // For example, code "video.video" with type 2 gets the YouTube style, while the same code
        // with type 3, a null code, or any unlisted code falls through to the audio style.
        if(icon=="video.video" && type==1){
            val ic = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)
            ViewStyler.setBackgroundColor(ic,dataManager.materialVideoColor)
             val ug = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)
            IconBinder.setIcon(ug,R.drawable.ic_play_line)
        }else  if(icon=="video.video" && type==2){
            val ic = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)
            ViewStyler.setBackgroundColor(ic,dataManager.materialYoutubeColor)
            val ug = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)
            IconBinder.setIcon(ug,R.drawable.ic_v2_youtube)
            }else if(icon=="material.pdf"){
            val ic = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)
            ViewStyler.setBackgroundColor(ic,dataManager.materialDocumentColor)
            val ug = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)
            IconBinder.setIcon(ug,R.drawable.ic_v2_document)        }
        else if(icon=="material.article"){
            val ic = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)
            ViewStyler.setBackgroundColor(ic,dataManager.materialArticleColor)
            val ug = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)
            IconBinder.setIcon(ug,R.drawable.ic_v2_article)

        }else if(icon=="flashcard.flashcard"){

            val ic = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)
            // Flashcards use a fixed hex color instead of a DataManager color.
            ViewStyler.setBackgroundColor(ic,"#4782DA")
            val ug = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)
            IconBinder.setIcon(ug,R.drawable.ic_v2_flashcard)

        }
        else{
            val ic = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)
            ViewStyler.setBackgroundColor(ic,dataManager.materialAudioColor)
            val ug = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)
            IconBinder.setIcon(ug,R.drawable.ic_v2_audio)

        }
        // ---- Progress Bar + Status + Percentage ----
        val it2 = itemView.findViewById<View>(ViewIds.layoutProgress)
        it2.visibility=View.VISIBLE



        val iv = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)
        // Every icon drawable set above is tinted white here, whichever branch ran.
        ViewStyler.setTint(iv,R.color.white)

        // The transaction's own progress object takes priority; when it is absent, the status and
        // percent are assembled from other fields below.
        val percent =
                mObviLin.transaction?.progress

            if (percent != null){
                percent.let { prog ->

                    itemView.findViewById<View>(ViewIds.layoutProgress)
                        .visibility = View.VISIBLE
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar)
                        .setProgress((percent.percent?:0f).roundToInt())
                    ProgressStyleHelper.updateProgressWithStatusColor(
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                        dataManager,
                        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                        itemView.findViewById<TextViewCustom>(ViewIds.tvStatusValue),
                        ThemeUtils.getProgressColor(dataManager,percent.status?:0),
                        (percent.percent ?: 0f).roundToInt(),
                        dataManager.getDict(percent.status_label?:"")
                    )
                }

            }else {
                // The status comes from the transaction first, then progress, then 0. The percent
                // comes only from progress. With everything null, the row shows status 0, 0% and
                // the dictionary value for "".
                var tr = mObviLin.transaction?.status ?: mObviLin.progress?.status ?: 0

                val percent = (mObviLin.progress?.percent ?: 0f).roundToInt()
                var txt = mObviLin.transaction?.status_label
                    ?: mObviLin.progress?.status_label
                    ?: ""
                itemView.findViewById<View>(ViewIds.layoutProgress)
                    .visibility = View.VISIBLE

                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                    dataManager,
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatusValue),
                    ThemeUtils.getProgressColor(dataManager, tr),
                    percent,
                    dataManager.getDict(txt)
                )


            }

// A null activityType hides the activity badge and makes the whole row clickable. Otherwise the
// badge shows the looked-up activityType text, and no click listener is set in this method.
if(activityType==null){


        val lld = itemView.findViewById<ConstraintLayout>(ViewIds.layoutActivityType)
            lld.visibility=View.GONE
            itemView.setOnClickListener { view -> onMaterialClicked(mObviLin, view) }
    }

        else{


            itemView.findViewById<TextViewCustom>(ViewIds.tvActivityType).text= dataManager.getDict(activityType)
            val lld = itemView.findViewById<ConstraintLayout>(ViewIds.layoutActivityType)

            lld.visibility=View.VISIBLE

        }


        // Highlighted rows lose the rounded corners on one card and get a white background on the
        // other.
        if (highlighted){
            val hs= itemView.context

            val cardView3 = itemView.findViewById<CardView>(ViewIds.cv_course_card)
            val cardView4 = itemView.findViewById<CardView>(ViewIds.card_view)

            cardView3.radius = 0f// this disables rounded corners
            cardView4.setCardBackgroundColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(hs, R.color.white)
                )
            )
            val wraperv = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)

            // This cast requires layoutCircle to sit directly in a ConstraintLayout; any other
            // parent throws ClassCastException.
            val layoutParamsca = wraperv.layoutParams as ConstraintLayout.LayoutParams

            // The margin values 0, 8, 8, 0 are passed to setMargins2 together with the context,
            // which it receives for its own conversion.
            ViewDimens.setMargins2(
                itemView.context,
                layoutParamsca,
                0, 8, 8, 0,
                wraperv
            )

        }


        // When a learning action listener is supplied, the action layout is hidden.
        if (learningActionListener!=null){
            itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility= View.GONE
        }


    }



}
