/*
 * Fills one recycled list card from a content detail, then either locks it or wires a click that
 * reports the content id and type to the listener. bind chooses the detail, shows or hides the
 * whole card, and calls renderCard before deciding between the lock overlay and the click handler.
 * renderCard first resets shared views, then fills the image, type badge, category, date badge,
 * title and provider, and finally fills the info and rating rows from a branch keyed on the
 * content type code. Every text and color comes from mDataManager's dictionary and theme values.
 * The holder is reused across binds, so each bind has to set or hide every view it touches.
 */
package app.ui.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

class ContentCardViewHolder2(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val listener: MultiContentListener?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both arguments are optional, so callers can pass a playlist setting, a bare detail, or both.
     */
    fun bind(
        contentSetting: PlaylistContentSetting? = null,
        data: BaseContentCardDetail? = null
    ) {
        // The setting's content wins over data. If the setting is present but its content is null,
        // data is used. If neither yields a detail, the card is hidden.
        val detail = contentSetting?.content ?: data

        if (detail != null) {
            itemView.findViewById<CardView>(ViewIds.content).visibility = View.VISIBLE
            // The card is rendered before the lock decision, so the locked state only adds the
            // overlay on top of a fully filled card.
            renderCard(detail)

            // With no contentSetting, both flags are passed as null. The reason for that case
            // comes entirely from PlaylistPermissionUtil.
            val deniedReason = PlaylistPermissionUtil.getPermissionDeniedReason(
                contentSetting?.isPermission,
                contentSetting?.isDisplay
            )

            // Locked cards show the reason and are not clickable; event programs stay clickable
            if (deniedReason != null && detail.contentType?.code != "event_program.eventprogram") {
                // The denied reason is used as a dictionary key, so the overlay shows the
                // translated text rather than the raw key.
                itemView.findViewById<TextViewCustom>(ViewIds.status).text = mDataManager.getDict(deniedReason)
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutUpcoming).visibility = View.VISIBLE
                // Clears any click handler a previous bind attached to this reused view, so a
                // locked card does not open the content it shows.
                itemView.setOnClickListener(null)
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutUpcoming).visibility = View.GONE
                // A new lambda is attached on every bind, so it captures this bind's detail and
                // not one from an earlier item.
                itemView.setOnClickListener {
                    onCardClicked(detail, it)
                }
            }
        } else {
            // Hiding the inner card view leaves the item in the list but empty for this position.
            itemView.findViewById<CardView>(ViewIds.content).visibility = View.GONE
        }
    }


    /**
     * Builds the type for the listener with the same fallback as the rendering: the content's own
     * type, then the event program's type. For example, a session with no contentType but an event
     * program typed 12 "event.event" reports 12 and "event.event". If neither is present, it
     * reports 0 and an empty code.
     */
    private fun onCardClicked(data: BaseContentCardDetail, view: View) {
        listener?.onContentAction(
            data.id,
            ContentTypeLite(
                data.contentType?.id
                    ?: data.eventProgram?.contentType?.id
                    ?: 0,
                data.contentType?.code ?: data.eventProgram?.contentType?.code
                ?: ""
            )
        )
    }

    /**
     * The order of the steps matters: shared fields are filled first, then defaults are applied to
     * the info row, and then the per-type branch overrides them.
     */
    private fun renderCard(data: BaseContentCardDetail) {

        // This label is hidden on every bind and never shown again in this holder.
        itemView.findViewById<TextViewCustom>(ViewIds.txt_label_content).visibility = View.GONE
        ImageLoader.loadImage(itemView.findViewById(ViewIds.imgItem), data.image)
        // Gray is applied before the background image call, so the view has a base color that does
        // not depend on the image.
        ViewStyler.setBackgroundColorRes(itemView.findViewById(ViewIds.imgItemBackground), R.color.gray)
        ImageLoader.loadBackgroundImage(itemView.findViewById(ViewIds.imgItemBackground), data.image)

        // Same fallback as onCardClicked. An empty code matches none of the branches in the switch
        // below, so only the reset defaults apply to the info row.
        val code = data.contentType?.code ?: data.eventProgram?.contentType?.code ?: ""

        // The icon, color and label are all derived from the same code plus the raw type, so they
        // stay consistent with one another.
        val iconRes = ContentUtils.getContentIconRes(code, data.type, data.learningPathType)
        val color = ContentUtils.getContentColor(mDataManager, code, data.type)

        ImageLoader.loadIcon(
            itemView.findViewById(ViewIds.icType_layoutType),
            iconRes
        )
        ViewStyler.setTintColor(
            itemView.findViewById(ViewIds.icType_layoutType),
            color
        )
        ViewStyler.setTextColorHex(
            itemView.findViewById(ViewIds.tvType_layoutType),
            color
        )

        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
            ContentUtils.getContentLabel(mDataManager, code, data.type)

        // Category
        if (data.category != null) {
            // The category arrives either as a plain string or as a structured value. A string is
            // formatted directly, and anything else is converted into a Category first.
            if (data.category is String) {
                itemView.findViewById<TextViewCustom>(ViewIds.category).text =
                    LabelUtils().formatCategory(data.category.toString())
            } else {
                val type: Type = object : TypeToken<Category>() {}.type
                // The value is round-tripped through Gson JSON and org.json to rebuild a typed
                // Category. JSONObject throws if the serialized value is not a JSON object.
                val map = JSONObject(Gson().toJson(data.category))
                val categoryModel = Gson().fromJson<Category>(map.toString(), type)
                itemView.findViewById<TextViewCustom>(ViewIds.category).text =
                    LabelUtils().formatCategory(categoryModel.name)
            }
        } else {
            // Cleared explicitly so that a reused view does not keep the previous item's category.
            itemView.findViewById<TextViewCustom>(ViewIds.category).text = ""
        }

        val rawDateTime = data.datetimeStart
        // A null or empty start hides the whole date badge. Otherwise the badge shows the
        // day-of-month and month abbreviation, both read from the same normalized value.
        if (rawDateTime.isNullOrEmpty()) {
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        } else {
            val normalizedDateTime = DateTimeHelper.normalizeDateTime(data.datetimeStart)

            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.txt_date).text =
                DateTimeHelper.getDayOfMonth(normalizedDateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.txt_month).text =
                DateTimeHelper.getMonthAbbrev(normalizedDateTime)

            // The badge background is tinted with the theme's primary color on each bind where it
            // is shown.
            ViewStyler.setBackgroundTint(
                itemView.findViewById(ViewIds.layout_date),
                mDataManager.primaryColor
            )
        }


        // Title
        itemView.findViewById<TextViewCustom>(ViewIds.title).text = data.name

        // Provider / Organizer
        if (data.provider != null) {
            // Handled the same way as category: a string is formatted with the data manager, and
            // anything else is rebuilt as a ContentProvider whose name is shown unformatted.
            if (data.provider is String) {
                itemView.findViewById<TextViewCustom>(ViewIds.organizer).text =
                    LabelUtils().formatProvider(data.provider.toString(), mDataManager)
            } else {
                val type: Type = object : TypeToken<ContentProvider>() {}.type
                val map = JSONObject(Gson().toJson(data.provider))
                val providerModel = Gson().fromJson<ContentProvider>(map.toString(), type)
                itemView.findViewById<TextViewCustom>(ViewIds.organizer).text = providerModel.name
            }
        } else {
            // Cleared so that a recycled card does not show the previous organizer.
            itemView.findViewById<TextViewCustom>(ViewIds.organizer).text = ""
        }

        // Labels
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.GONE
        // These defaults reset optional views that earlier binds may have shown. Each branch below
        // re-shows only the views it fills, while the info icon and time text start out visible.
        itemView.findViewById<LinearLayout>(ViewIds.labelsView).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.subtitle).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).visibility = View.VISIBLE

        // Selects the info-row content by content type code. Any code not listed keeps the
        // defaults set just above.
        when (code) {
            "activity.activity" -> {
                IconBinder.setIcon(
                    itemView.findViewById(ViewIds.icInfo_layoutInfo),
                    R.drawable.ic_v2_event
                )
                // Only a positive expiry duration is formatted. Zero or a negative value shows the
                // dictionary's "no_expiry" text.
                if (data.durationExpire > 0) {
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        LabelUtils().formatDuration(data.durationExpire, mDataManager)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        mDataManager.getDict("no_expiry")
                }
            }

            "course.course" -> {
                // Set icon waktu/durasi
                IconBinder.setIcon(
                    itemView.findViewById(ViewIds.icInfo_layoutInfo),
                    R.drawable.ic_v2_total_time
                )

                // duration can be a number or a string. Numbers go to formatDuration as an Int, so
                // for example 90.7 becomes 90. Strings are passed to formatShortTime, and null or
                // 0 shows "no_expiry".
                if (data.duration != 0 && data.duration != null) {
                    if (data.duration is Number) {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            LabelUtils().formatDuration((data.duration as Number).toInt(), mDataManager)
                    } else if (data.duration is String) {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            DateTimeHelper.formatShortTime(data.duration.toString())
                    }
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        mDataManager.getDict("no_expiry")
                }


                // A null review flag counts as false, which hides the rating row.
                if (data.isReview ?: false) {
                    itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.VISIBLE

                    IconBinder.setIcon(
                        itemView.findViewById(ViewIds.icReview_layoutReview),
                        R.drawable.ic_v2_rating
                    )

                    // The icon and its count text share the star color, so the rating reads as one
                    // unit.
                    itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview)
                        .setColorFilter(itemView.resources.getColor(R.color.colorStar))
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview)
                        .setTextColor(itemView.resources.getColor(R.color.colorStar))

                    // A missing review or score shows as "0". A missing count likewise passes "0"
                    // to formatReviewCount.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).text =
                        (data.review?.score ?: 0).toString()

                    itemView.findViewById<TextViewCustom>(ViewIds.txt_total_rate).text =
                        LabelUtils().formatReviewCount((data.review?.count ?: 0).toString())
                } else {
                    itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.GONE
                }
            }

            "survey.survey" -> {

                IconBinder.setIcon(
                    itemView.findViewById(ViewIds.icInfo_layoutInfo),
                    R.drawable.ic_v2_event
                )

                // A range is only formatted when both the end and the start exist. A missing end
                // or a missing start shows "no_expiry".
                if (data.contentPeriodDoing?.datetimeEnd.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        mDataManager.getDict("no_expiry")
                } else {
                    if (data.contentPeriodDoing?.datetimeStart.isNullOrEmpty()) {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            mDataManager.getDict("no_expiry")
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            DateTimeHelper.formatDateRange(
                                DateTimeHelper.normalizeDateTime(data.contentPeriodDoing?.datetimeStart),
                                DateTimeHelper.normalizeDateTime(data.contentPeriodDoing?.datetimeEnd)
                            )
                    }
                }

                // Sets the same drawable again, this time directly, after IconBinder has already
                // set it above.
                itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                    .setImageResource(R.drawable.ic_v2_event)

                // The text shown for surveys is the one produced here, built from the doing
                // period's end and start, in that argument order. It replaces whatever the checks
                // above wrote.
                itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                    LabelUtils().formatPeriod(
                        data.contentPeriodDoing?.datetimeEnd,
                        data.contentPeriodDoing?.datetimeStart,
                        mDataManager
                    )
                itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.GONE
            }

            "exam.exam" -> {

                IconBinder.setIcon(
                    itemView.findViewById(ViewIds.icInfo_layoutInfo),
                    R.drawable.ic_v2_event
                )

                // Both the start and the end must be non-null for the range. An empty but non-null
                // string still reaches normalizeDateTime.
                if (data.datetimeStart != null && data.datetimeEnd != null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        DateTimeHelper.formatDateRange(
                            DateTimeHelper.normalizeDateTime(data.datetimeStart),
                            DateTimeHelper.normalizeDateTime(data.datetimeEnd)
                        )
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        mDataManager.getDict("no_expiry")
                }

                // The text shown for exams is decided here, from the doing period, and replaces
                // the range written just above.
                if (data.contentPeriodDoing?.datetimeEnd.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        mDataManager.getDict("no_expiry")
                } else {
                    // With a duration of 7, the text is "7", a space, the "day" entry and then the
                    // "of_testing_period" entry with nothing in between. Any spacing before the
                    // last part must therefore come from that dictionary entry.
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        String.format(
                            "%s %s%s",
                            data.contentPeriodDoing?.duration,
                            mDataManager.getDict("day"),
                            mDataManager.getDict("of_testing_period")
                        )
                }


                itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.GONE
            }

            "event_program.eventprogram" -> {
                // Upcoming takes priority: ongoing classes are only considered when the upcoming
                // count is null or not positive.
                if ((data.countUpcoming ?: 0) > 0) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text =
                        mDataManager.getDict("upcoming")
                    ViewStyler.setTextColorHex(
                        itemView.findViewById(ViewIds.tvInfoType),
                        mDataManager.labelUpcomingColor
                    )
                    ViewStyler.setBackgroundTint(
                        itemView.findViewById(ViewIds.tvInfoType),
                        mDataManager.labelUpcomingColor
                    )
                    // An alpha of 25 out of 255 makes the tinted background about a tenth opaque,
                    // so the label sits on a pale wash of its own text color.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25

                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                        .setImageResource(R.drawable.ic_content_event)

                    // The date is only written when the start is not blank. Otherwise txt_time
                    // keeps whatever text the view already holds.
                    if (!data.datetimeStart.isNullOrBlank()) {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            DateTimeHelper.formatDayMonthYear(
                                DateTimeHelper.normalizeDateTime(data.datetimeStart)
                            )
                    }
                } else {
                    if ((data.countOngoing ?: 0) > 0) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text =
                            mDataManager.getDict("ongoing")
                        ViewStyler.setTextColorHex(
                            itemView.findViewById(ViewIds.tvInfoType),
                            mDataManager.labelOngoingColor
                        )
                        ViewStyler.setBackgroundTint(
                            itemView.findViewById(ViewIds.tvInfoType),
                            mDataManager.labelOngoingColor
                        )
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha =
                            25

                        itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                            .setImageResource(R.drawable.ic_v2_material)

                        // For example, with 3 ongoing classes the text is "3", a space and the
                        // form that PluralFormatter picks from the "classes" entry for 3. A null
                        // count is treated as 0 in both places.
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            String.format(
                                "%s %s",
                                data.countOngoing ?: 0,
                                PluralFormatter.instance.pickChoice(
                                    mDataManager.getDict("classes"),
                                    data.countOngoing ?: 0
                                )
                            )
                    } else {
                        // This path is reached when the ongoing count is null, zero or negative.
                        // It hides the status label but still prints the count with its plural
                        // form.
                        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility =
                            View.GONE

                        itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
                            .setImageResource(R.drawable.ic_v2_material)

                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            String.format(
                                "%s %s",
                                data.countOngoing ?: 0,
                                PluralFormatter.instance.pickChoice(
                                    mDataManager.getDict("classes"),
                                    data.countOngoing ?: 0
                                )
                            )
                    }
                }
                // Event programs never show the rating row.
                itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.GONE
            }

            "learning_path.learningpath" -> {
                // A learningPathType of 1 shows a date range. Any other value, including null,
                // shows the duration and an item count.
                if (data.learningPathType == 1) {
                    IconBinder.setIcon(
                        itemView.findViewById(ViewIds.icInfo_layoutInfo),
                        R.drawable.ic_v2_event
                    )

                    // Both dates must be non-null. Otherwise the text falls back to "no_expiry".
                    if (data.datetimeEnd != null && data.datetimeStart != null) {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            DateTimeHelper.formatDateRange(
                                DateTimeHelper.normalizeDateTime(data.datetimeStart),
                                DateTimeHelper.normalizeDateTime(data.datetimeEnd)
                            )
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            mDataManager.getDict("no_expiry")
                    }
                } else {
                    // The rating row is reused here to show an item count, not a review.
                    itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.VISIBLE

                    IconBinder.setIcon(
                        itemView.findViewById(ViewIds.icInfo_layoutInfo),
                        R.drawable.ic_v2_total_time
                    )

                    // Same duration handling as for courses: a Number goes through formatDuration,
                    // a String through formatShortTime, and 0 or null shows "no_expiry".
                    if (data.duration != 0 && data.duration != null) {
                        if (data.duration is Number) {
                            itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                                LabelUtils().formatDuration((data.duration as Number).toInt(), mDataManager)
                        } else if (data.duration is String) {
                            itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                                DateTimeHelper.formatShortTime(data.duration.toString())
                        }
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                            mDataManager.getDict("no_expiry")
                    }

                    // The rating icon and text are switched to a gray material style. This
                    // replaces the star drawable and star color that a course bind may have left
                    // on this reused view.
                    itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview).setImageResource(
                        R.drawable.ic_v2_material
                    )
                    ViewStyler.setTintColorRes(
                        itemView.findViewById(ViewIds.icReview_layoutReview),
                        R.color.gray
                    )

                    // A null item count is treated as 0. For example, 5 items shows "5", a space
                    // and the form picked from the "items" entry for 5.
                    val item = data.countItem ?: 0
                    itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).text = String.format(
                        "%s %s", item.toString(),
                        PluralFormatter.instance.pickChoice(mDataManager.getDict("items"), item)
                    )
                    ViewStyler.setTextColorRes(
                        itemView.findViewById(ViewIds.tvReview_layoutReview),
                        R.color.gray
                    )
                }
            }

            "event.session",
            "event.event" -> {
                // Sessions and events show their program's name as the title and move their own
                // name into the subtitle. This overrides the title set earlier from data.name.
                itemView.findViewById<TextViewCustom>(
                    ViewIds.title
                ).text = data.eventProgram?.name

                itemView.findViewById<TextViewCustom>(ViewIds.subtitle).text = data.name

                itemView.findViewById<TextViewCustom>(ViewIds.subtitle).visibility = View.VISIBLE

                // Only the first room is shown. A null or empty room list both lead to the hidden
                // branch.
                val primarySessionRoom =
                    data.roomList?.firstOrNull()

                if (primarySessionRoom != null) {
                    // These views are shown again explicitly because the else branch of an earlier
                    // bind may have hidden them on this reused view.
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).visibility = View.VISIBLE

                    IconBinder.setIcon(
                        itemView.findViewById(ViewIds.icInfo_layoutInfo),
                        R.drawable.ic_map
                    )

                    // The room name and location name are combined by formatRoomLocation. The
                    // location name is null when the room has no location.
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).text =
                        LabelUtils().formatRoomLocation(
                            primarySessionRoom.name,
                            primarySessionRoom.location?.name
                        )
                } else {
                    // With no room, the whole info row is hidden rather than left showing stale
                    // text.
                    itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.txt_time).visibility = View.GONE
                }

                // Sessions and events never show the rating row.
                itemView.findViewById<View>(ViewIds.rateLayout).visibility = View.GONE
            }
        }
    }
}
