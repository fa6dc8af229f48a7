/*
 * Fills one RecyclerView row from an ObviLin item, all inside bind, which looks up each view from
 * itemView by id on every call. The row shows an image and its blurred or background copy, a
 * duration, a time-ago line, a title, a creator, a coloured content-type badge, a wrapped row of
 * tags, an optional add-to-playlist button, and either an open-on-tap handler or an update banner.
 * Because holders are recycled, views that may be hidden are set visible again before each
 * decision. The constructor's mode decides whether the playlist button appears and which extra
 * flag counts as already added, and the two listeners receive button and row taps.
 */
package app.learning.ui2

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.ContentActionHandler
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

class ObviLinViewHolder2(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mode: Int = 0,
    val listener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: ContentActionHandler? = null
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws at construction if the context is not an Activity; the Activity's window
     * manager supplies the screen size used when measuring tags.
     */
    val activity = context as Activity
    fun bind(
        mObviLin: ObviLin,
        contentIDs: ArrayList<Int>? = null,
        updatedStringKeyLeft: String? = null
    ) {
        // Normalized once here and used only for the time-ago text below.
        val datetime_update = DateTimeHelper.normalizeDateTime(mObviLin.datetime_update)
        //status
        SlotUtils.bindStatusLabel(
            itemView.context,
            mDataManager,
            itemView.findViewById(ViewIds.tvStatus),
            mObviLin.label
        )

        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.loadImage(imgItem, mObviLin.image)

        val imgItemBackground = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
        ImageLoader.loadImageBackground(imgItemBackground, mObviLin.image)

        val timeDurationView = (itemView.findViewById<TextViewCustom>(ViewIds.tvDuration))
        // Reset first so a row that earlier hid its duration shows it again when recycled for an
        // item that has one.
        timeDurationView.visibility = View.VISIBLE
        // duration is compared with both an Int and a String, so its declared type accepts either;
        // null, 0 and "00:00:00" all hide the view.
        if (mObviLin.duration == null || mObviLin.duration == 0 || mObviLin.duration == "00:00:00") {
            timeDurationView.visibility = View.GONE
        } else if (mObviLin.duration is Number) {
            timeDurationView?.text =
                DateTimeHelper.formatDuration((mObviLin.duration as Number).toInt())
        } else if (mObviLin.duration is String) {
            timeDurationView?.text =
                DateTimeHelper.formatShortTime(mObviLin.duration as String)
        }

        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime), R.drawable.ic_time)
        ViewStyler.setTint(itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime), R.color.gray68)

        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeAgo).text=
            DateTimeHelper.getTimeAgo(mDataManager,datetime_update)

        // The let just returns name_content when it is non-null; otherwise name is shown.
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text=
            mObviLin.name_content?.let { mObviLin.name_content }
                ?: mObviLin.name


        itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).visibility=View.VISIBLE
        // With created_from 0 the provider name is used and the view is hidden when that name is
        // null or empty; any other value always shows created_by's name, passed on even when null.
        if(mObviLin.created_from==0){
            if(!mObviLin.provider?.name.isNullOrEmpty()){
                itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).text=
                    LabelUtils().getNameLabel(mObviLin.provider?.name, mDataManager)
            }else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).visibility=View.GONE
            }
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).text=
                LabelUtils().getNameLabel(mObviLin.created_by?.name, mDataManager)
        }

        // code chooses the badge below and also hides the playlist button for flashcards.
        val code = mObviLin.content_type?.code
        val layoutCircle = itemView.findViewById<LinearLayout>(ViewIds.layoutCircle)
        val imgCircle = itemView.findViewById<ImageView>(ViewIds.img_layoutCircle)

        // The first matching case wins; a "video.video" item whose type is neither 1 nor 2, say 3,
        // falls to else and gets the audio colour and icon.
        when {
            code == "video.video" && mObviLin.type == 1 -> {
                ViewStyler.setBackgroundColor(
                    layoutCircle,
                    mDataManager.materialVideoColor
                )
                IconBinder.setIcon(imgCircle, R.drawable.ic_play_line)
            }
            code == "video.video" && mObviLin.type == 2 -> {
                ViewStyler.setBackgroundColor(
                    layoutCircle,
                    mDataManager.materialYoutubeColor
                )
                IconBinder.setIcon(imgCircle, R.drawable.ic_v2_youtube)
            }

            code == "material.pdf" -> {
                ViewStyler.setBackgroundColor(
                    layoutCircle,
                    mDataManager.materialDocumentColor
                )
                IconBinder.setIcon(imgCircle, R.drawable.ic_v2_document)
            }

            code == "material.article" -> {
                ViewStyler.setBackgroundColor(
                    layoutCircle,
                    mDataManager.materialArticleColor
                )
                IconBinder.setIcon(imgCircle, R.drawable.ic_v2_article)
                ViewStyler.setTint(imgCircle, R.color.white)
            }

            code == "flashcard.flashcard" -> {
                // Flashcards use a fixed hex colour, while the other cases take their colour from
                // DataManager.
                ViewStyler.setBackgroundColor(layoutCircle, "#4782DA")
                IconBinder.setIcon(imgCircle, R.drawable.ic_v2_flashcard)
                ViewStyler.setTint(imgCircle, R.color.white)
            }

            else -> {
                ViewStyler.setBackgroundColor(
                    layoutCircle,
                    mDataManager.materialAudioColor
                )
                IconBinder.setIcon(imgCircle, R.drawable.ic_v2_audio)
            }
        }
        // Applied after every case, so the per-case white tints above are repeated here.
        ViewStyler.setTint(imgCircle, R.color.white)



        // A null or empty tag list hides the whole tag area, so no tag views are built.
        if (mObviLin.tag_list == null || mObviLin.tag_list!!.isEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).visibility = View.GONE
        } else {

            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutMoreTag).visibility = View.GONE
            // Clears tags left by a previous bind before this item's tags are added.
            itemView.findViewById<LinearLayout>(ViewIds.layoutItemTag).removeAllViews()
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val maxTagwidth =
                itemView.resources.getDimension(R.dimen.tag_max_dimen_200dp).toInt()
            val TagMargin = itemView.resources.getDimension(R.dimen.margin_24)
            for (i in mObviLin.tag_list!!.indices) {
                val tag = mObviLin.tag_list!![i]
                // Inflated without a parent, so the tag's root layout attributes are not applied;
                // addView gives it default LinearLayout params.
                val view = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.view_tag_new, null, false)
                (view.findViewById<View>(ViewIds.tvTag) as TextViewCustom).text =
                    tag.name
                (view.findViewById<View>(ViewIds.tvTag) as TextViewCustom).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    view.resources.getDimension(R.dimen.text_8)
                )

                ViewStyler.setBackgroundColorRes(
                    view,
                    R.color.gray_light_medium
                )

                val layoutTag = itemView.findViewById<View>(R.id.layoutItemTag) as LinearLayout
                layoutTag.addView(view)
                // The whole tag row is re-measured after each addition, so measuredWidth is the
                // width of all tags added so far.
                layoutTag.measure(size.x, size.y)
                // show the "more" indicator when the tags overflow and some are still left
                if (layoutTag.measuredWidth > maxTagwidth) {
                    // Every tag is still added after overflow. With three tags, overflowing at the
                    // second (i = 1) shows the indicator because 2 < 3; overflowing only at the
                    // last (i = 2) does not, because 3 < 3 is false.
                    if (i + 1 < mObviLin.tag_list!!.size) {
                        itemView.findViewById<LinearLayout>(ViewIds.layoutMoreTag).visibility = View.VISIBLE
                    }
                }
            }
        }

        // Mode 0 and flashcard items never show the playlist button.
        if(mode == 0 || code == "flashcard.flashcard"){
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility  = View.GONE
        }else {
            // contentIDs is searched for this holder's adapterPosition, not for the item id, so
            // marks follow row positions.
            var isAdded = mObviLin.is_added_playlist ?: false
            if (contentIDs != null)
                isAdded = isAdded || contentIDs.contains(adapterPosition)
            // Mode 1 also counts a request and mode 2 a recommendation; any other mode uses only
            // the two checks above.
            when (mode) {
                1 -> isAdded = isAdded || (mObviLin.is_requested ?: false)
                2 -> isAdded = isAdded || (mObviLin.is_recommended ?: false)
            }

            PlaylistPermissionUtil.bindAddButton(
                mDataManager,
                itemView.findViewById(ViewIds.BtnAddNewPlaylist),
                isAdded,
                mObviLin.id,
                mObviLin.content_type?.id,
                adapterPosition,
                listener
            )
        }

        // A null key means a normal item: the update banner is hidden and tapping opens the
        // content. A non-null key shows the banner with the dictionary text for that key, and any
        // earlier click listener is cleared in this bind.
        if (updatedStringKeyLeft == null) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutUpdate).visibility = View.GONE

            // The lambda captures this bind's item and replaces any earlier listener; a missing
            // content type is sent as id 0 with an empty code, and a missing type as 1.
            itemView.setOnClickListener {
                multiContentListener?.onContentClick(
                    mObviLin.id,
                    ContentTypeLite (
                        mObviLin.content_type?.id ?: 0,
                        mObviLin.content_type?.code ?: "",

                    ),
                    type = mObviLin.type ?: 1
                )

            }

        }else{
            itemView.setOnClickListener(null)
            // The banner text is the dictionary entry for the key, not the key itself.
            itemView.findViewById<TextViewCustom>(ViewIds.tvUpdateLeft).text = mDataManager.getDict(updatedStringKeyLeft)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutUpdate).visibility = View.VISIBLE
        }
    }
}
