/*
 * Builds one card tile in a RecyclerView, either as a rendered flash card or as an "add more"
 * tile, depending on addCard. setData waits until the card frame has been laid out, then uses the
 * item's measured size to turn each component's percentage size and position into pixels. It adds
 * video, image, shape, sticker and text views to the fl_card frame, and fills the fixed
 * questionnaire layout. updateState re-applies only the selection border, the add-tile state and
 * the click handlers, without rebuilding components. All clicks go to OnCardActionListener, with
 * the card's cardJson key and pos.
 */
package app.obvilin.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.FlashCard
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponent
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdResponse
import app.pdf.ceilToInt
import extensions.ImageLoader
import extensions.ViewStyler

/**
 * addCard picks which of the two layouts setData and updateState build. cardJson is the value
 * looked up in the selection lists and passed to the listener. pos is the position reported back
 * on every card click.
 */
class CardViewHolder(
    context: Context,
    activity: Activity,
    itemView: View,
    dm: DataManager,
    val addCard: Boolean,
    val addBtnEnabled: Boolean,
    position: Int,
    val pos: Int,
    val cardJson: Int,
    val listener: OnCardActionListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Reset to pos at the start of setData and updateState, and incremented by onAddMoreClick; no
     * other code in this class reads it.
     */
    var currentPosition: Int = 0

    // Centres the questionnaire vertically on the component's position, clamped to the top of the card.
    private fun alignQuestionnaire(component: FlashCardComponent) {
        // position_y is a percentage of rl_child's height. For example, 10 on a 600 px tall
        // rl_child gives imageY = 60.
        val imageY: Float =
            (component.position_y / 100) * itemView.findViewById<RelativeLayout>(R.id.rl_child).height
        val questionnaireLayout = itemView.findViewById<LinearLayout>(R.id.ll_qtr)
        val imageHeight = questionnaireLayout.height
        // imageHeight / 2 is integer division, so a 201 px layout subtracts 100. Continuing the
        // example with a 200 px layout, finalY = 60 - 100 = -40.
        val finalY: Float = imageY - (imageHeight / 2).toFloat()

        // Only the top edge is clamped, so -40 becomes 0. A large position_y can still push the
        // layout past the bottom of the card.
        if (finalY < 0) {
            questionnaireLayout.setY(0f)
        } else {
            questionnaireLayout.setY(finalY)
        }
    }

    /**
     * mFlashCard and i are not read here. The component data comes from
     * flashCardComponentResponse, filtered by selectedFlash's id. All the work runs later in a
     * posted Runnable, so the views change only after this call has returned.
     */
    @SuppressLint("RestrictedApi")
    fun setData(
        mFlashCard: ArrayList<FlashCard>,
        selectedFlash: FlashResponseCardIdResponse?,
        cardArrayList: ArrayList<Int>,
        flashCardComponentResponse: ArrayList<FlashCardComponentResponse>,
        i: Int
    ) {
        this.currentPosition = pos

        // Posting to fl_card delays the work until after the pending layout pass. That way
        // measuredWidth and measuredHeight are real sizes and not 0, which would collapse every
        // computed size and offset to zero.
        itemView.findViewById<FrameLayout>(R.id.fl_card).post(Runnable {
            // The size comes from the whole itemView, not from fl_card. All percentages below are
            // scaled against these two values.
            val width = itemView.measuredWidth
            val height = itemView.measuredHeight
            if (!addCard) {
                // A card counts as selected when its cardJson appears in cardArrayList. ll_ta gets
                // a red stroke if it is selected and a gray one if it is not.
                if (cardArrayList.contains(cardJson)) {
                    itemView.findViewById<ConstraintLayout>(R.id.ll_ta)
                        .setBackgroundResource(R.drawable.bg_stroke_red_4)
                } else {
                    itemView.findViewById<ConstraintLayout>(R.id.ll_ta)
                        .setBackgroundResource(R.drawable.stroke_gray_rad_4)
                }
                // This listener is replaced further down by onCardSelect. Both report the same
                // cardJson and pos, so the clicks behave the same either way.
                itemView.findViewById<RelativeLayout>(R.id.rl_child)
                    .setOnClickListener { view -> onCardLayoutClick(view) }
                // Keeps only the responses whose id matches the selected flash. When selectedFlash
                // is null, the code compares against 0, so responses with id 0 are kept.
                val tempComponent = ArrayList<FlashCardComponentResponse>()
                for (k in flashCardComponentResponse.indices) {
                    if (flashCardComponentResponse.get(k).id == (selectedFlash?.id ?: 0)) {
                        tempComponent.add(flashCardComponentResponse.get(k))
                    }
                }
                // Only the first matching response is used, both for the background and for the
                // component list.
                if (tempComponent.firstOrNull()?.data?.bg_color?.cl_code != null) {
                    val bgColor = tempComponent.firstOrNull()?.data?.bg_color?.cl_code
                    if (!bgColor.isNullOrBlank()) {
                        when {
                            // A value such as "FF0000" is given a leading "#" to become "#FF0000",
                            // while "#FF0000" is passed unchanged. Blank or null colours skip
                            // styling entirely.
                            bgColor.startsWith("#") -> {
                                ViewStyler.applyBackgroundColor(
                                    itemView.findViewById<RelativeLayout>(R.id.rl_child),
                                    bgColor
                                )
                            }
                            else -> {
                                ViewStyler.applyBackgroundColor(
                                    itemView.findViewById<RelativeLayout>(R.id.rl_child),
                                    "#$bgColor"
                                )
                            }
                        }
                    }
                }

                // Component sizes and positions are percentages of the card; positions mark the component's centre.
                val cardComponentList = tempComponent.firstOrNull()?.data?.component
                // A null or empty component list takes the else branch, which clears fl_card.
                // Otherwise the new views are appended to whatever children fl_card already holds.
                if (!cardComponentList.isNullOrEmpty()) {
                    for (z in cardComponentList) {
                        if (z.type == "video") {
                            val width_value = z.width
                            val height_value = z.height
                            // All visual components share the same geometry. On a 400 px wide card
                            // with width 50 and position_x 30, f_vh = 200, f_x = 120, f_x_sub =
                            // 200, and fx_fnl = 120 - 100 = 20, so the view's left edge sits half
                            // its width before the stated position.
                            val f_vh = width * width_value / 100
                            val f_fh = height * height_value / 100
                            val f_x: Float = (z.position_x / 100) * width
                            val f_x_sub = width_value / 100 * width
                            var fx_fnl: Float = f_x - (f_x_sub / 2).toFloat()
                            val f_y: Float = (z.position_y / 100) * height
                            val f_y_sub = height_value / 100 * height
                            val f_y_fnl: Float = f_y - (f_y_sub / 2).toFloat()

                            val frameLayout =
                                itemView.findViewById<FrameLayout>(R.id.fl_card)
                            val imageView = ImageView(itemView.context)

                            // The id is the frame's current child count plus an offset. Video uses
                            // 40, while image, shape and sticker use 20, so ids depend on the
                            // order in which views are added.
                            imageView.id = frameLayout.childCount + 40 + 1
                            imageView.contentDescription = "video"
                            // The source URL is kept in the tag and the component type in
                            // contentDescription, so each added view can be recognised later
                            // without any other record.
                            imageView.tag = z.src
                            imageView.rotation = z.rotation
                            imageView.x = fx_fnl
                            imageView.y = f_y_fnl
                            val layoutParams = RelativeLayout.LayoutParams(
                                f_vh.ceilToInt(),
                                f_fh.ceilToInt()
                            )
                            // Video components show only a still loaded through Glide into a plain
                            // ImageView. No player is created here.
                            Glide.with(itemView.context).load(z.src).into(imageView)
                            imageView.layoutParams = layoutParams
                            itemView.findViewById<FrameLayout>(R.id.fl_card)
                                .addView(imageView, layoutParams)

                        } else if (z.type == "image") {
                            // Image geometry is the same as for video. The view is loaded through
                            // ImageLoader instead of Glide.
                            val width_value = z.width
                            val height_value = z.height
                            val f_vh = width * width_value / 100
                            val f_fh = height * height_value / 100
                            val f_x: Float = (z.position_x / 100) * width
                            val f_x_sub = width_value / 100 * width
                            val fx_fnl: Float = f_x - (f_x_sub / 2).toFloat()
                            val f_y: Float = (z.position_y / 100) * height
                            val f_y_sub = height_value / 100 * height
                            val f_y_fnl: Float = f_y - (f_y_sub / 2).toFloat()

                            val frameLayout =
                                itemView.findViewById<FrameLayout>(R.id.fl_card)
                            val imageView = ImageView(itemView.context)
                            ImageLoader.load(imageView, z.src)
                            // The offset 20 is shared by image, shape and sticker, so two of these
                            // added at the same child count get the same id.
                            imageView.id = frameLayout.childCount + 20 + 1
                            imageView.contentDescription = "image"
                            imageView.tag = z.src
                            imageView.rotation = z.rotation
                            imageView.x = fx_fnl
                            imageView.y = f_y_fnl
                            val layoutParams = RelativeLayout.LayoutParams(
                                f_vh.ceilToInt(),
                                f_fh.ceilToInt()
                            )
                            imageView.layoutParams = layoutParams
                            itemView.findViewById<FrameLayout>(R.id.fl_card)
                                .addView(imageView, layoutParams)


                        } else if (z.type == "text") {
                            // A text component becomes a TextViewCustom with the same percentage
                            // box. Its font, style, alignment and margins come from the component
                            // fields.
                            val width_value = z.width
                            val height_value = z.height
                            val vw = width * width_value / 100
                            val fh = height * height_value / 100

                            val f_x: Float = (z.position_x / 100) * width
                            val f_x_sub = width_value / 100 * width
                            val fx_fnl: Float = f_x - (f_x_sub / 2).toFloat()
                            val f_y: Float = (z.position_y / 100) * height
                            val f_y_sub = height_value / 100 * height
                            val f_y_fnl: Float = f_y - (f_y_sub / 2).toFloat()
                            var folder = TextViewCustom(itemView.context)
                            // The font size scales linearly with z.scale from a base of 20 sp. For
                            // example, a scale of 1.5 gives 30 sp.
                            folder.textSize = 20f * z.scale.toFloat()
                            folder?.setTypeface(folder.typeface, Typeface.NORMAL)

                            // Text ids use the child count plus one, with no offset. They can
                            // therefore match the ids of image-type views added earlier.
                            folder.id =
                                itemView.findViewById<FrameLayout>(R.id.fl_card).childCount + 1

                            folder?.setText(z.text)
                            ViewStyler.applyTextColor(folder,z.text_color)

                            // Text wraps inside the fixed box, with 1.5x line spacing set below.
                            // Lines that do not fit the computed height are not shown inside it.
                            folder.isSingleLine = false

                            folder.contentDescription = "text"
                            folder.rotation = z.rotation
                            folder.setLineSpacing(0f, 1.5f)
                            folder.x = fx_fnl
                            folder.y = f_y_fnl
                            // The typeface is reset to default before the style is applied, which
                            // discards the NORMAL set above. The checks are substring matches on
                            // text_style, so "bold italic" and "italic,bold" both match.
                            folder?.setTypeface(Typeface.DEFAULT)
                            // Bold and italic together must be tested first. Otherwise the
                            // bold-only branch would win and drop the italic.
                            if (z.text_style!=null && z.text_style.contains("bold") && z.text_style.contains("italic")) {
                                folder?.setTypeface(folder.typeface, Typeface.BOLD_ITALIC)
                            } else if (z.text_style!=null && z.text_style.contains("bold")) {
                                folder?.setTypeface(folder.typeface, Typeface.BOLD)
                            } else if (z.text_style!=null && z.text_style.contains("italic")) {
                                folder?.setTypeface(folder.typeface, Typeface.ITALIC)
                            }
                            // Underline is checked on its own, so it combines with any bold or
                            // italic result through the paint flags.
                            if (z.text_style!=null && z.text_style.contains("underline")) {
                                folder.setPaintFlags(folder.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                            }
                            // Any text_alignment value other than the four listed keeps TextView's
                            // default gravity.
                            if (z.text_alignment == "center") {
                                folder?.gravity = Gravity.CENTER
                            } else if (z.text_alignment == "left") {
                                // Left-aligned text of 14 characters or fewer is centred. For
                                // example, "Hello" is centred, while a 20-character sentence
                                // starts at the left.
                                if (folder.length() > 14) {
                                    folder?.gravity = Gravity.START
                                } else {
                                    folder?.gravity = Gravity.CENTER
                                }

                            } else if (z.text_alignment == "justify") {
                                folder?.gravity = Gravity.FILL
                            } else if (z.text_alignment == "right") {
                                folder?.gravity = Gravity.END
                            }

                            val layoutParams = RelativeLayout.LayoutParams(
                                vw.ceilToInt(),
                                fh.ceilToInt()
                            )
                            // At 480 dpi, dpToPx(15) returns 45, and integer division by 2 gives
                            // 22 px.
                            val layoutMargin = dpToPx(15f, itemView.context) / 2

                            layoutParams.setMargins(layoutMargin, layoutMargin, 0, 0)
                            // Unrotated left-aligned text gets twice the margin, 44 px in the
                            // example above, on the left and top.
                            if (z.text_alignment == "left" && z.rotation == 0f ) {
                                val leftMargin = (layoutMargin.plus(layoutMargin))

                                layoutParams.setMargins(leftMargin, leftMargin, 0, 0)

                            } else if(z.text_alignment == "left" && z.rotation != 0f) {
                                // Rotated left-aligned text is forced to centre. It keeps the
                                // single layoutMargin set above, because this branch does not
                                // reset the margins.
                                folder?.gravity = Gravity.CENTER

                            }
                            else {
                                // Every non-left alignment has its margins cleared, so it is
                                // placed only by x and y.
                                layoutParams.setMargins(0, 0, 0, 0)
                            }
                            folder.layoutParams = layoutParams
                            val frameLayout = itemView.findViewById<FrameLayout>(R.id.fl_card)
                            frameLayout.addView(folder,layoutParams)

                        } else if (z.type == "shape") {
                            // Shapes are drawn as images from z.src, with the same geometry and id
                            // offset as image components.
                            val width_value = z.width
                            val height_value = z.height
                            val f_vh = width * width_value / 100
                            val f_fh = height * height_value / 100
                            val f_x: Float = (z.position_x / 100) * width
                            val f_x_sub = width_value / 100 * width
                            val fx_fnl: Float = f_x - (f_x_sub / 2).toFloat()
                            val f_y: Float = (z.position_y / 100) * height
                            val f_y_sub = height_value / 100 * height
                            val f_y_fnl: Float = f_y - (f_y_sub / 2).toFloat()

                            val frameLayout =
                                itemView.findViewById<FrameLayout>(R.id.fl_card)
                            val imageView = ImageView(itemView.context)
                            ImageLoader.load(imageView, z.src)
                            imageView.id = frameLayout.childCount + 20 + 1
                            imageView.contentDescription = "shape"
                            imageView.tag = z.src
                            imageView.rotation = z.rotation
                            imageView.x = fx_fnl
                            imageView.y = f_y_fnl
                            val layoutParams = RelativeLayout.LayoutParams(
                                f_vh.ceilToInt(),
                                f_fh.ceilToInt()
                            )
                            imageView.layoutParams = layoutParams
                            itemView.findViewById<FrameLayout>(R.id.fl_card)
                                .addView(imageView, layoutParams)

                        } else if (z.type == "sticker") {
                            // Stickers follow exactly the same path as shapes, and only
                            // contentDescription differs.
                            val width_value = z.width
                            val height_value = z.height
                            val f_vh = width * width_value / 100
                            val f_fh = height * height_value / 100
                            val f_x: Float = (z.position_x / 100) * width
                            val f_x_sub = width_value / 100 * width
                            val fx_fnl: Float = f_x - (f_x_sub / 2).toFloat()
                            val f_y: Float = (z.position_y / 100) * height
                            val f_y_sub = height_value / 100 * height
                            val f_y_fnl: Float = f_y - (f_y_sub / 2).toFloat()

                            val frameLayout =
                                itemView.findViewById<FrameLayout>(R.id.fl_card)
                            val imageView = ImageView(itemView.context)
                            ImageLoader.load(imageView, z.src)
                            imageView.id = frameLayout.childCount + 20 + 1
                            imageView.contentDescription = "sticker"
                            imageView.tag = z.src
                            imageView.rotation = z.rotation
                            imageView.x = fx_fnl
                            imageView.y = f_y_fnl
                            val layoutParams = RelativeLayout.LayoutParams(
                                f_vh.ceilToInt(),
                                f_fh.ceilToInt()
                            )
                            imageView.layoutParams = layoutParams
                            itemView.findViewById<FrameLayout>(R.id.fl_card)
                                .addView(imageView, layoutParams)

                        } else if (z.type == "questionnaire") {
                            // The questionnaire uses the fixed ll_qtr layout from the item's own
                            // layout, not a new view. It is made visible and brought in front of
                            // the views added so far.
                            itemView.findViewById<LinearLayout>(R.id.ll_qtr).visibility = View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.ll_qtr).bringToFront()
                            itemView.findViewById<TextViewCustom>(R.id.tv_qtn).text =
                                z?.detail?.value

                            // The list-answer icon is hidden for every questionnaire rendered on a
                            // card.
                            itemView.findViewById<ImageView>(R.id.iv_listAnswer).visibility =
                                View.GONE//for answer disappear
                            // Only choices with ids 1 to 4 have rows, and any other id is ignored.
                            // Rows whose id is missing from the choices keep whatever visibility
                            // they already had.
                            if (z?.detail?.choice != null) {
                                for (k in z.detail?.choice!!) {
                                    when (k.id) {
                                        1 -> {
                                            itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_1).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_1).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_1).text =
                                                k.value
                                            // A correct choice gets a check icon on a white
                                            // circle, and its text and row are tinted green. Wrong
                                            // choices are only shown, without any marking.
                                            if (k.is_answer) {

                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_1)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_1)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_1)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                                itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_1)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                            }
                                        }

                                        2 -> {
                                            itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_2).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_2).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_2).text =
                                                k.value

                                            if (k.is_answer) {

                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_2)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_2)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_2)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                                itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_2)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                            }
                                        }

                                        3 -> {
                                            itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_3).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_3).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_3).text =
                                                k.value

                                            if (k.is_answer) {
                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_3)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_3)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_3)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                                itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_3)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                            }
                                        }

                                        4 -> {
                                            itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_4).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_4).visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_4).text =
                                                k.value

                                            if (k.is_answer) {

                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_4)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(R.id.iv_qzmcq_4)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(R.id.tv_qzmcq_4)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                                itemView.findViewById<ConstraintLayout>(R.id.ll_qzmcq_4)
                                                    .setBackgroundTintList(
                                                        ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                            val questionnaireLayout =
                                itemView.findViewById<LinearLayout>(R.id.ll_qtr)
                            // Alignment is posted to run after ll_qtr is laid out with its new
                            // text and choices. Only then is its height correct for centring.
                            questionnaireLayout.post(Runnable {
                                alignQuestionnaire(z)
                            })
                        }
                    }
                } else {
                    // With no components, every child of fl_card is removed, including those added
                    // by earlier binds.
                    itemView.findViewById<FrameLayout>(R.id.fl_card).removeAllViews()
                }

                // The card body's background follows the same selection test as ll_ta, with red
                // when cardJson is selected and gray when it is not.
                if (cardArrayList.contains(cardJson)) {
                    itemView.findViewById<RelativeLayout>(R.id.rl_child)
                        .setBackgroundResource(R.drawable.bg_stroke_red_3)
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.rl_child)
                        .setBackgroundResource(R.drawable.bg_gray_stroke_gray_rad_8)
                }
                // This replaces the listener set on rl_child earlier in this Runnable.
                itemView.findViewById<RelativeLayout>(R.id.rl_child)
                    .setOnClickListener { view -> onCardSelect(view) }
            } else {
                // The add tile is offered only while there are fewer than 24 component responses.
                // At 24 or more, both ll_ta and tv_addmore are hidden.
                if (flashCardComponentResponse.size < 24) {
                    itemView.findViewById<ConstraintLayout>(R.id.ll_ta).setVisibility(View.VISIBLE)
                    itemView.findViewById<RelativeLayout>(R.id.rl_child).setBackgroundResource(R.drawable.stroke_black_dot_rad_3);
                    itemView.findViewById<TextViewCustom>(R.id.tv_addmore).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(R.id.tv_addmore)
                        .setOnClickListener { view -> onAddButtonClick(view) }

                } else {
                    itemView.findViewById<ConstraintLayout>(R.id.ll_ta).setVisibility(View.GONE)
                    itemView.findViewById<TextViewCustom>(R.id.tv_addmore).visibility = View.GONE
                }

            }
        })
    }

    /**
     * Reports this card's cardJson and pos. The listener decides what selection means.
     */
    private fun onCardSelect(view: View) {
        listener.onCardAction(cardJson, pos)
    }

    private fun onAddButtonClick(view: View) {
        listener.onAddRequested()
    }

    /**
     * Refreshes the selection border or the add-tile state without rebuilding components, using
     * cardArrayView as the current selection. It takes effect at once rather than after a posted
     * layout pass.
     */
    public fun updateState(cardArrayView: ArrayList<Int>) {
        currentPosition = pos
        if (addCard) {
            // When addBtnEnabled is false, the whole ll_ta container is hidden. tv_addmore's own
            // visibility is left as it was.
            if (addBtnEnabled) {
                itemView.findViewById<RelativeLayout>(R.id.rl_child)
                    .setBackgroundResource(R.drawable.stroke_black_dot_rad_3)
                itemView.findViewById<ConstraintLayout>(R.id.ll_ta).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.tv_addmore).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.tv_addmore)
                    .setOnClickListener { view -> onAddMoreClick(view) }
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.ll_ta).visibility = View.GONE
            }
        } else {
            // Same red or gray rule for ll_ta as in setData. rl_child's background is not touched
            // here.
            if (cardArrayView.contains(cardJson)) {
                itemView.findViewById<ConstraintLayout>(R.id.ll_ta)
                    .setBackgroundResource(R.drawable.bg_stroke_red_4)
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.ll_ta)
                    .setBackgroundResource(R.drawable.stroke_gray_rad_4)
            }
            itemView.findViewById<RelativeLayout>(R.id.rl_child)
                .setOnClickListener { view -> onCardPick(view) }
        }
    }

    /**
     * Same call as onCardSelect. It exists as the handler attached by updateState.
     */
    private fun onCardPick(view: View) {
        listener.onCardAction(cardJson, pos)
    }

    /**
     * Same call as onCardSelect, attached by setData before that handler replaces it.
     */
    private fun onCardLayoutClick(view: View) {
        listener.onCardAction(cardJson, pos)
    }

    /**
     * Unlike onAddButtonClick, this handler first advances currentPosition before asking the
     * listener to add a card.
     */
    private fun onAddMoreClick(view: View) {
        currentPosition++
        listener.onAddRequested()
    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero. For example, 15 dp at 480 dpi is 15 *
     * 3 = 45 px.
     */
    private fun dpToPx(dp: Float, context: Context): Int {
        return (dp * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
    }

    /**
     * Implemented by whoever creates the holder. onCardAction receives the clicked card's cardJson
     * and pos, and onAddRequested is sent by both add-tile handlers.
     */
    interface OnCardActionListener {
        fun onCardAction(cardJson: Int, position: Int)
        fun onAddRequested()
    }
}
