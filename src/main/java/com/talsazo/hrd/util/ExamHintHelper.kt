/*
 * Fills and switches the hint, question and result views of an exam screen, taking every label
 * from DataManager.getDict and every color from DataManager. The view fields come from findViews,
 * which looks them up in the Activity passed as context and then hides every hint part.
 * showMaterial, showPdf, showImage, showText and showWeblink each call findViews first, then pick
 * one of the show*Hint visibility presets, then fill in text, images, players or button actions.
 * bindQuestion and addQuestionTypes build views at runtime and add them to containers the caller
 * passes in, and bindQuestion reports material taps through ResultCallback. getExamStatusLabel,
 * bindSubmitResult and setStatusText turn integer status codes into labels, colors and enabled
 * flags.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.ExamSlot
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.google.android.exoplayer2.ui.PlayerView
import extensions.ImageLoader
import extensions.setBackgroundColorHex
import extensions.setBackgroundColorRes
import extensions.setButtonColor
import extensions.setTextColorRes

class ExamHintHelper(val context: Context, val dataManager: DataManager) {

    /**
     * The cast runs when the object is built, so passing an Application or any other non-Activity
     * context throws ClassCastException right away.
     */
    private var activity: Activity = context as Activity

    /**
     * These lateinit views are set only in findViews, so calling a show*Hint preset or
     * hideAllHints before any findViews call throws UninitializedPropertyAccessException.
     */
    private lateinit var hintImage: ImageView
    private lateinit var hintText: TextView

    private lateinit var layoutHintMaterial: LinearLayout

    private lateinit var hintVdo: ConstraintLayout
    private lateinit var hintVdoPlayerView: PlayerView

    private lateinit var hintAudio: ConstraintLayout
    private lateinit var hintAudioPlayerView: PlayerView
    private lateinit var iconAudioHint: ImageView
    private lateinit var tvNameAudioHint: TextView

    private lateinit var layoutHintButton: LinearLayout

    private lateinit var iconBtnHint: ImageView
    private lateinit var tvNameBtnHint: TextView
    private lateinit var btnHint: Button

    /**
     * Result of getExamStatusLabel: label is a getDict text, color is a color string from
     * DataManager, and isEnable says whether the action may be tapped.
     */
    data class Label(
        val label: String,
        val color: String,
        val isEnable: Boolean,
    )

    /**
     * Adds one bullet label per entry, in list order, to layoutQuestionType, so duplicate entries
     * give duplicate labels. Example: [1, 3] adds "• " plus getDict("multiple_choice"), then "• "
     * plus getDict("fill_in_number").
     */
    fun addQuestionTypes(questionTypeList: MutableList<Int>, layoutQuestionType: LinearLayout) {
        questionTypeList.forEach {
            var text = ""
            val textViewText = TextViewCustom(context)
            textViewText.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textViewText.setTextColorRes(R.color.black)
            // TextView.textSize takes scaled units, so the pixel dimension is converted with
            // ScreenHelper.pxToDp before it is assigned.
            textViewText.textSize = ScreenHelper(context).pxToDp(context.resources.getDimension(R.dimen.text_14).toInt()).toFloat()
            val params = textViewText.layoutParams
            // Only the right margin is non-zero, which spaces each label from the next one.
            ViewDimens.setMargins(
                context,
                params,
                top = 0,
                left = 0,
                bottom = 0,
                right = 8,
                view = textViewText
            )

            // A code with no branch, such as 5, leaves text empty, but the view is still added
            // below and takes a slot with no text.
            when (it) {
                1 -> {
                    text = "• %s".format(dataManager.getDict("multiple_choice"))
                    textViewText.text = text
                }
                2 -> {
                    text = "• %s".format(dataManager.getDict("matching"))
                    textViewText.text = text
                }
                3 -> {
                    text = "• %s".format(dataManager.getDict("fill_in_number"))
                    textViewText.text = text
                }
                4 -> {
                    text = "• %s".format(dataManager.getDict("fill_in_description"))
                    textViewText.text = text
                }
                6 -> {
                    text = "• %s".format(dataManager.getDict("fill_in_answer"))
                    textViewText.text = text
                }
            }

            layoutQuestionType.addView(textViewText)
        }
    }

    /**
     * Needs the Activity's current layout to contain every id read below. Calling it again reads
     * the views afresh and, through hideAllHints, clears any hint display shown before.
     */
    fun findViews() {
        hintImage = activity.findViewById(R.id.hintImage)
        hintText = activity.findViewById(R.id.hintText)

        layoutHintMaterial = activity.findViewById(R.id.layoutHintMaterial)

        hintVdo = activity.findViewById(R.id.constraintVdo)
        hintVdoPlayerView = activity.findViewById(R.id.playerView)

        hintAudio = activity.findViewById(R.id.constraintAudio)
        hintAudioPlayerView = activity.findViewById(R.id.playerViewAudio)
        iconAudioHint = activity.findViewById(R.id.iconAudioHint)
        tvNameAudioHint = activity.findViewById(R.id.tvNameAudioHint)

        layoutHintButton = activity.findViewById(R.id.layoutHintButton)

        iconBtnHint = activity.findViewById(R.id.iconBtnHint)
        tvNameBtnHint = activity.findViewById(R.id.tvNameBtnHint)
        // The hint's document or link button is the screen's btnOpenDocument; btnHint is the screen's hint tab.
        btnHint = activity.findViewById(R.id.btnOpenDocument)
        btnHint.setButtonColor(dataManager.getPrimaryColor())

        // Ending with every part hidden means each caller starts from a blank hint area before it
        // picks a preset.
        hideAllHints()
    }

    /**
     * Each preset sets all six containers, so the one called last fully decides the layout.
     * Callers may still show hintText afterwards when the hint carries text.
     */
    fun showAudioHint() {
        hintText.visibility = View.GONE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.VISIBLE
        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.VISIBLE
        layoutHintButton.visibility = View.GONE
    }

    /**
     * Shows the text and the button row and hides all media. showPdf and showWeblink use it.
     */
    fun showButtonHint() {
        hintText.visibility = View.VISIBLE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.GONE
        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.GONE
        layoutHintButton.visibility = View.VISIBLE
    }

    /**
     * showImage uses it, so hintText stays visible even when the hint has no text.
     */
    fun showTextAndImageHint() {
        hintText.visibility = View.VISIBLE
        hintImage.visibility = View.VISIBLE
        layoutHintMaterial.visibility = View.GONE
        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.GONE
        layoutHintButton.visibility = View.GONE
    }

    fun showTextHint() {
        hintText.visibility = View.VISIBLE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.GONE
        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.GONE
        layoutHintButton.visibility = View.GONE
    }

    /**
     * The audio container is hidden here and the video container hidden in showAudioHint, so at
     * most one player container is visible at a time.
     */
    fun showVideoHint() {
        hintText.visibility = View.GONE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.GONE
        layoutHintMaterial.visibility = View.VISIBLE
        hintVdo.visibility = View.VISIBLE
        hintAudio.visibility = View.GONE
        layoutHintButton.visibility = View.GONE
    }

    fun hideAllHints() {
        hintText.visibility = View.GONE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.GONE
        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.GONE
        layoutHintButton.visibility = View.GONE
    }

    // Maps an exam progress status to the action label, its color and whether it can be tapped.
    fun getExamStatusLabel(
        attempts: Int,
        status: Int,
        startTesting: Boolean
    ): Label {
        // Only status 0 reads attempts and startTesting. Any code not listed, such as 300 or 1,
        // falls to the else branch and reads as submitted, in black and disabled.
        return when (status) {
            -5 -> Label(
                label = dataManager.getDict("failed"),
                color = dataManager.getProgressFailedColor(),
                isEnable = false
            )

            -3 -> Label(
                label = dataManager.getDict("you_were_rejected"),
                color = dataManager.getButtonDisableColor(),
                isEnable = false
            )

            -2 -> Label(
                label = dataManager.getDict("expired"),
                color = dataManager.getProgressExpiredColor(),
                isEnable = false
            )

            // Attempts of 0 or 1 count as a first try and more as a retry. startTesting then
            // chooses between enabled with the primary color and disabled with the disable color.
            // Example: attempts 2 and startTesting false give "retest", the disable color and
            // isEnable false.
            0 -> {
                if (startTesting) {
                    if (attempts <= 1)
                        Label(
                            label = dataManager.getDict("start_testing"),
                            color = dataManager.getPrimaryColor(),
                            isEnable = true
                        )
                    else
                        Label(
                            label = dataManager.getDict("retest"),
                            color = dataManager.getPrimaryColor(),
                            isEnable = true
                        )
                } else {
                    if (attempts <= 1)
                        Label(
                            label = dataManager.getDict("start_testing"),
                            color = dataManager.getButtonDisableColor(),
                            isEnable = false
                        )
                    else
                        Label(
                            label = dataManager.getDict("retest"),
                            color = dataManager.getButtonDisableColor(),
                            isEnable = false
                        )
                }
            }

            // Status 21 and status 0 with startTesting are the only enabled results.
            21 -> Label(
                label = dataManager.getDict("continue_testing"),
                color = dataManager.getPrimaryColor(),
                isEnable = true
            )

            22 -> Label(
                label = dataManager.getDict("verifying"),
                color = dataManager.getProgressVerifyingColor(),
                isEnable = false
            )

            30 -> Label(
                label = dataManager.getDict("pass"),
                color = dataManager.getProgressCompletedColor(),
                isEnable = false
            )

            else -> Label(
                label = dataManager.getDict("submitted"),
                color = dataManager.getBlackColor(),
                isEnable = false
            )
        }
    }

    /**
     * mExamSlot.content.url must be non-null in both branches. Only the exact string "video.video"
     * picks the video player; any other materialType, not only audio codes, takes the audio
     * branch.
     */
    fun showMaterial(
        materialType: String,
        mExamSlot: ExamSlot,
        exoPlayer: LivePlayerController,
        mHint: Section.Question.Hint,
        showHintText: Boolean
    ) {
        findViews()
        when (materialType == "video.video") {
            true -> {
                showVideoHint()

                iconAudioHint.visibility = View.GONE
                tvNameAudioHint.visibility = View.GONE
                // The video branch passes the video PlayerView, true as the first flag and no
                // image. The audio branch passes the audio PlayerView, false and content.image.
                exoPlayer.initPlayer(
                    activity,
                    dataManager.getPrimaryColor(),
                    hintVdoPlayerView,
                    true,
                    false,
                    null
                )
                exoPlayer.playUrl(mExamSlot.content.url!!, false)
                // Gives the video container a 16:9 ratio after playback is requested.
                exoPlayer.setAspectRatio(hintVdo, 16, 9)
            }

            false -> {
                showAudioHint()
                iconAudioHint.visibility = View.VISIBLE
                tvNameAudioHint.visibility = View.VISIBLE
                // Tints the audio icon black whatever the primary color is.
                iconAudioHint.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
                tvNameAudioHint.text = mExamSlot.content.name

                exoPlayer.initPlayer(
                    activity,
                    dataManager.getPrimaryColor(),
                    hintAudioPlayerView,
                    false,
                    false,
                    mExamSlot.content.image
                )
                exoPlayer.playUrl(mExamSlot.content.url!!, false)
            }
        }

        // Both presets hide hintText, so it appears only when showHintText is true and the hint
        // text is non-null.
        if (showHintText) {
            mHint.text?.let {
                hintText.visibility = View.VISIBLE
                hintText.text = it
            }
        }
    }

    /**
     * layoutRegradedFail may be null, and then the regrade step does nothing. Materials are added
     * to layoutQuestionMaterial without removing earlier children, so binding twice into the same
     * layout adds them twice.
     */
    fun bindQuestion(
        tvQuestion: TextView,
        layoutQuestionMaterial: LinearLayout,
        layoutRegradedFail: LinearLayout?,
        mQuestion: Section.Question,
        questionListener: ResultCallback
    ) {
        // let runs even on null, and the safe calls inside then do nothing. An is_regrade of null
        // or false hides the warning.
        layoutRegradedFail.let { layout ->
            if (mQuestion.is_regrade == true) {
                layout?.visibility = View.VISIBLE
                val tvRegrade = layout?.findViewById<TextViewCustom>(R.id.tvRegraded)
                tvRegrade?.text = dataManager.getDict("warning_regrade_question")
            } else {
                layout?.visibility = View.GONE
            }
        }

        // Example: number 7 with desc "Add" gives "7 : Add", and the span below covers index 0 to
        // 1, the single digit. Number 12 gives a span from 0 to 2.
        val question = "%d : %s".format(mQuestion.number, mQuestion.desc)
        // BufferType.SPANNABLE makes the text a Spannable, which the cast on the next line needs.
        tvQuestion.setText(question, TextView.BufferType.SPANNABLE)
        val nsb = tvQuestion.text as Spannable

        // Highlight the question number (one or two digits) in the primary color.
        when (mQuestion.number) {
            in 0..9 -> nsb.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.getPrimaryColor())),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            else -> nsb.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.getPrimaryColor())),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        // An empty list leaves layoutQuestionMaterial's visibility as it was. A non-empty list
        // always makes it visible, even when no item matches a case below.
        if (mQuestion.material_list.isNotEmpty()) {
            mQuestion.material_list.forEach { material_list ->

                val mImageView = ImageView(context)
                val mButton = ButtonCustom(context)

                // The item's own code wins. When it is null, content_type must be non-null.
                // slot_id and content_code are checked only when a listener fires.
                val content_code = material_list.code ?: material_list.content_type!!.code
                val slot_id = material_list.slot_id

                mImageView.adjustViewBounds = true

                // Images use the x20 16:9 width and height. Buttons use the x10 width with a
                // wrap-content height.
                val width_16_9_x20 = context.resources.getDimension(R.dimen.width_16_9_x20).toInt()
                val height_16_9_x20 =
                    context.resources.getDimension(R.dimen.height_16_9_x20).toInt()

                val paramsImageView =
                    LinearLayout.LayoutParams(width_16_9_x20, height_16_9_x20)
                ViewDimens.setMargins(
                    context,
                    paramsImageView,
                    top = 16,
                    left = 0,
                    bottom = 16,
                    right = 8,
                    view = mImageView
                )
                mImageView.layoutParams = paramsImageView

                mButton.setTextColor(Color.WHITE)
                mButton.setButtonColor(dataManager.getPrimaryColor())
                val width_16_9_x10 = context.resources.getDimension(R.dimen.width_16_9_x10).toInt()
                val paramsButton =
                    LinearLayout.LayoutParams(width_16_9_x10, LinearLayout.LayoutParams.WRAP_CONTENT)
                ViewDimens.setMargins(
                    context,
                    paramsButton,
                    top = 16,
                    left = 0,
                    bottom = 16,
                    right = 8,
                    view = mButton
                )
                mButton.layoutParams = paramsButton

                // Derived the same way as content_code and used to choose which view to add.
                val finalContentCode = material_list.code
                    ?: material_list.content_type!!.code

                when (finalContentCode) {
                    "material.weblink" -> {
                        mButton.text = dataManager.getDict("open_link")
                        // Weblink, pdf, audio and video taps all report (slot_id, content_code)
                        // through questionListener, and the caller decides how to open them.
                        mButton.setOnClickListener {
                            questionListener.onResult(
                                slot_id!!,
                                content_code!!
                            )
                        }
                        layoutQuestionMaterial.addView(mButton)
                    }
                    "material.pdf" -> {
                        mButton.text = dataManager.getDict("open_document")
                        mButton.setOnClickListener {
                            questionListener.onResult(
                                slot_id!!,
                                content_code!!
                            )
                        }
                        layoutQuestionMaterial.addView(mButton)
                    }
                    "audio.audio",
                    "video.video"
                    -> {
                        // Audio and video items show a fixed thumbnail drawable instead of a frame
                        // of the media.
                        mImageView.setImageResource(R.drawable.thumb_material_question)
                        mImageView.setOnClickListener {
                            questionListener.onResult(
                                slot_id!!,
                                content_code!!
                            )
                        }
                        layoutQuestionMaterial.addView(mImageView)
                    }
                    "material.image" -> {
                        // Images open PhotoDisplayActivity directly instead of going through the
                        // listener. A null url is passed to loadImage, but it must be non-null
                        // when tapped.
                        val url = material_list.url
                        ImageLoader.loadImage(mImageView, url)
                        mImageView.setOnClickListener {
                            PhotoDisplayActivity.start(activity, url!!)
                        }
                        layoutQuestionMaterial.addView(mImageView)
                    }
                }
            }

            layoutQuestionMaterial.visibility = View.VISIBLE
        }

    }

    /**
     * Shares its flow with showWeblink and differs in icon and label key. click runs on each tap
     * of btnHint.
     */
    fun showPdf(
        hint: Section.Question.Hint?,
        click: () -> Unit
    ) {
        findViews()
        showButtonHint()

        // showButtonHint has already made hintText visible, so this step only fills it when the
        // hint has text.
        hint?.let {
            it.text?.let { strText ->
                hintText.visibility = View.VISIBLE
                hintText.text = strText
            }
        }

        iconBtnHint.setImageResource(R.drawable.ic_v2_document)
        // A missing hint, material or name shows an empty name. In showWeblink the same access
        // throws instead.
        tvNameBtnHint.text = hint?.material?.name ?: ""
        btnHint.text = dataManager.getDict("open_document")

        // setOnClickListener replaces any earlier listener, so only the latest click lambda runs.
        btnHint.setOnClickListener {
            click.invoke()
        }
    }

    /**
     * A null hint or material passes a null url to loadThumbnail. A tap then opens
     * PhotoDisplayActivity with an empty string.
     */
    fun showImage(hint: Section.Question.Hint?) {
        findViews()
        showTextAndImageHint()

        hint?.let {
            it.text?.let { strText ->
                hintText.visibility = View.VISIBLE
                hintText.text = strText
            }
        }

        ImageLoader.loadThumbnail(hintImage, hint?.material?.url)
        hintImage.setOnClickListener {
            PhotoDisplayActivity.start(activity, hint?.material?.url ?: "")
        }
    }

    /**
     * Unlike the other show methods, takes the text directly and always sets it, an empty string
     * included.
     */
    fun showText(mHintText: String) {
        findViews()
        showTextHint()
        hintText.text = mHintText
    }

    fun showWeblink(
        hint: Section.Question.Hint?,
        click: () -> Unit
    ) {
        findViews()
        showButtonHint()

        hint?.let {
            it.text?.let { strText ->
                hintText.visibility = View.VISIBLE
                hintText.text = strText
            }
        }

        iconBtnHint.setImageResource(R.drawable.ic_v2_weblinks)
        // Throws when hint or its material is null. Unlike showPdf, it has no empty
        // fallback.
        tvNameBtnHint.text = hint?.material!!.name
        btnHint.text = dataManager.getDict("open_link")

        // As in showPdf, replaces the earlier listener on the shared button.
        btnHint.setOnClickListener {
            click.invoke()
        }
    }

    /**
     * Shows either the result row (layoutResult with tvResult and tvStatus) or the score
     * announcement date in tvScoreAnnouncement. Every branch leaves exactly one of the two
     * visible.
     */
    fun bindSubmitResult(
        mSubmit: Exam.Progress.Submit,
        layoutResult: LinearLayout,
        tvResult: TextView,
        tvScoreAnnouncement: TextView,
        tvStatus: TextView
    ) {
        // Status 22 shows the result row without reading the announcement.
        if (mSubmit.status == 22) {
            layoutResult.visibility = View.VISIBLE
            tvScoreAnnouncement.visibility = View.GONE

            val result = "%s : ".format(dataManager.getDict("result"))
            tvResult.text = result
            setStatusText(tvStatus, mSubmit.status)

        } else {
            // From here on, content_period_announcement and its is_active must be non-null.
            val scorecard_active = mSubmit.content_period_announcement!!.is_active!!
            val scorecard_active_datetime =
                mSubmit.content_period_announcement.datetime_active

            // An inactive scorecard with no date shows the result row at once.
            if (!scorecard_active && scorecard_active_datetime == null) {
                layoutResult.visibility = View.VISIBLE
                tvScoreAnnouncement.visibility = View.GONE

                val result = "%s : ".format(dataManager.getDict("result"))
                tvResult.text = result
                setStatusText(tvStatus, mSubmit.status)
            } else {
                // Example: is_active false with datetime_active set shows "score_announcement : "
                // plus formatDayMonthYear of the normalized date and hides the result row. An
                // active scorecard shows the result row whether or not a date exists.
                val scorecard_announcement_date_time =
                    DateTimeHelper.normalizeDateTime(mSubmit.content_period_announcement.datetime_active)

                if (!scorecard_active) {
                    layoutResult.visibility = View.GONE
                    tvScoreAnnouncement.visibility = View.VISIBLE
                    val score_announcement = "%s : %s".format(
                        dataManager.getDict("score_announcement"),
                        DateTimeHelper.formatDayMonthYear(scorecard_announcement_date_time)
                    )
                    tvScoreAnnouncement.text = score_announcement
                } else {
                    layoutResult.visibility = View.VISIBLE
                    tvScoreAnnouncement.visibility = View.GONE

                    val result = "%s : ".format(dataManager.getDict("result"))
                    tvResult.text = result
                    setStatusText(tvStatus, mSubmit.status)
                }
            }
        }
    }

    /**
     * A null status or one with no branch, such as 0 or 21, leaves tvStatus text and colors
     * unchanged. Only 300 sets a text color; the other cases change only the background. -3 uses
     * the "rejected" key and rejected color, unlike getExamStatusLabel's "you_were_rejected" with
     * the disable color.
     */
    fun setStatusText(tvStatus: TextView, status: Int?) {
        when (status) {
            -5 -> {
                tvStatus.text = dataManager.getDict("failed")
                tvStatus.setBackgroundColorHex(dataManager.getProgressFailedColor())
            }
            -3 -> {
                tvStatus.text = dataManager.getDict("rejected")
                tvStatus.setBackgroundColorHex(dataManager.getProgressRejectedColor())
            }
            -2 -> {
                tvStatus.text = dataManager.getDict("expired")
                tvStatus.setBackgroundColorHex(dataManager.getProgressExpiredColor())
            }
            22 -> {
                tvStatus.text = dataManager.getDict("verifying")
                tvStatus.setBackgroundColorHex(dataManager.getProgressVerifyingColor())
            }
            30 -> {
                tvStatus.text = dataManager.getDict("pass")
                tvStatus.setBackgroundColorHex(dataManager.getProgressCompletedColor())
            }
            // Uses color resources instead of DataManager color strings, with white text on the
            // text_50 background.
            300 -> {
                tvStatus.text = dataManager.getDict("submitted")
                tvStatus.setBackgroundColorRes(R.color.text_50)
                tvStatus.setTextColorRes(R.color.white)
            }
        }
    }

}
