/*
 * Shows one user-created learning item (a flashcard, a video or an audio) for editing, and for
 * submitting it to an approval request or withdrawing it from one. onCreate injects and attaches
 * the presenter, reads the item from the launching intent into flashCardMain, and then calls
 * setupViews. setupViews fills every field and, based on the item's request status, either locks
 * the form or wires the minute stepper and image picker. The fields minutes, encodedImage,
 * selectedTags and categoryId hold the pending edits; the crop callback and onActivityResult write
 * picker results into them. Each exit path runs the same name, tag and emoji checks before
 * saveChanges sends those fields through the presenter call that matches the content type, and the
 * confirm dialog's onOption cancels or submits the request and then redraws from a refreshed item.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Spannable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setGuidelines
import com.canhub.cropper.setAspectRatio
import com.canhub.cropper.setFixAspectRatio
import com.canhub.cropper.setAutoZoomEnabled
import com.canhub.cropper.setImageSource
import com.canhub.cropper.setSnapRadius
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest
import com.talsazo.hrd.data.model.request.UploadUgcPatchRequest
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.selectcategory.SelectCategoryActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.PermissionUtil
import com.talsazo.hrd.util.ThemeUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import app.decoration.PluralFormatter
import extensions.loadImage
import extensions.onTextChanged
import extensions.setBackgroundColorHex
import extensions.setBackgroundTintHex
import extensions.setDrawableColor
import extensions.setOnDebounceClickListener
import extensions.setTextColorHex
import extensions.setTintColorRes
import javax.inject.Inject
import org.json.JSONArray
import timber.log.Timber

/**
 * Deprecation warnings are suppressed for the whole class because it uses deprecated platform
 * calls such as startActivityForResult, onActivityResult, MediaStore getBitmap and the no-argument
 * Handler constructor.
 */
@Suppress("DEPRECATION")
class RequestApprovalActivity : BaseMvpActivity(), ObviLinPlainView,
    ConfirmDialog.ConfirmDialogListener {

    /**
     * Assigned by activityComponent.inject in onCreate, which runs before presenter.attach.
     * Reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: RequestApprovalPresenter
    /**
     * Every findViewById lookup in this class resolves against this layout, so each id used below
     * must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_flash_card_ugc
    }

    /**
     * Assigned in onCreate before setupViews runs. Every dictionary lookup and color choice reads
     * it, so it must be set before any view is filled.
     */
    private lateinit var dataManager: DataManager
    /**
     * The item being edited. It comes from the launch extra and is replaced by the refreshed
     * response after each approval call in onOption. Its contentType code selects the presenter
     * calls used for saving, submitting and previewing.
     */
    lateinit var flashCardMain: UgcMainResponse

    /**
     * Estimated duration in whole minutes, changed with the plus and minus icons and sent only in
     * flashcard uploads. For example, a stored duration of 330 seconds starts it at 5.
     */
    private var minutes = 0

    /**
     * Receives the result of the crop screen. On success it decodes the cropped Uri into a bitmap,
     * replaces encodedImage so the next flashcard upload carries the new picture, and shows the
     * bitmap in the thumbnail. A failed or cancelled crop leaves the previous image and encoding
     * in place.
     */
    private val cropImage = registerForActivityResult(CropImageContract()) {
        if (it.isSuccessful) {
            val bitmapImage =
                MediaStore.Images.Media.getBitmap(this.contentResolver, it.uriContent)
            encodedImage = ImageEncoder.encodeBitmap(bitmapImage)

            findViewById<ImageView>(R.id.thumbImageView).setImageBitmap(bitmapImage)
        }
    }
    /**
     * Encoded form of the current thumbnail, sent only by flashcard uploads. The Glide load in
     * setupViews fills it asynchronously, and a crop overwrites it later. An upload made before
     * Glide delivers the bitmap sends whatever the field holds at that moment.
     */
    private var encodedImage: String = ""

    /**
     * Tags currently chosen. They come from the item in setupViews and from the tag picker result.
     * Every exit path checks this list when dataManager.tagMaterialIsRequired is set.
     */
    private var selectedTags: ArrayList<BaseTagType.TagContent> = arrayListOf()
    /**
     * Rebuilt from selectedTags immediately before each upload. A tag with a null id is sent as 0.
     */
    private var tagIds = arrayListOf<Int>()

    /**
     * Category sent with every upload. It is 0 when the item has no category, and it is replaced
     * by the category picker's result.
     */
    private var categoryId = 0

    /**
     * Reads the extras written by Launcher.start. The item extra is force-unwrapped, so a launch
     * without it throws. With no extras at all, flashCardMain stays unset and the first access in
     * setupViews throws.
     */
    fun readIntentExtras() {
        if (intent.extras != null) {
            flashCardMain =
                intent.extras!!.getParcelable(EXTRAS_FLASHCARD_RESPONSE)!!
            isFromHome = intent.extras!!.getBoolean(EXTRAS_IS_FROM_HOME)
            learningPathType = intent.extras!!.getString(learningPathType).orEmpty()
        }
    }

    /**
     * Fills every view from flashCardMain and wires the listeners. It runs once from onCreate and
     * again after each approval refresh in onOption. Listeners set with setOnClickListener
     * therefore replace the ones from the earlier run.
     */
    override fun setupViews() {
        bindTexts()
        setupToolbar(findViewById(R.id.toolBar), "", dataManager)
        findViewById<Toolbar>(R.id.toolBar).setBackgroundColorHex(dataManager.headerBackgroundColor)
        findViewById<TextViewCustom>(R.id.submitButton).setBackgroundTintHex(dataManager.primaryColor)
        findViewById<TextViewCustom>(R.id.goToMaterialButton).setDrawableColor(3, dataManager.primaryColor)
        findViewById<TextViewCustom>(R.id.goToMaterialButton).setTextColorHex(dataManager.primaryColor)
        findViewById<TextView>(R.id.tvEmojiValidate).text =
            dataManager.getDict("your_content_name_must_contains")
        findViewById<TextView>(R.id.tvWarningEmoji).text =
            dataManager.getDict("your_content_name_must_contains")

        // A missing content type gives an empty code, which is passed to ContentUtils to choose
        // the accent color for the item code badge.
        val contentTypeCode = flashCardMain.contentType?.code.orEmpty()
        val contentTypeColor = ContentUtils.getContentColor(
            dataManager,
            contentTypeCode
        )
        findViewById<TextViewCustom>(R.id.contentIdTextView).setTextColorHex(contentTypeColor)
        findViewById<TextViewCustom>(R.id.contentIdTextView).setDrawableColor(2, contentTypeColor)
        findViewById<TextView>(R.id.contentIdTextView).text = flashCardMain.code

        // Shows the stored name length against the 30-character limit, for example 12/30 followed
        // by the dictionary's limit label.
        findViewById<TextView>(R.id.tvTitleMaxCount).text = String.format(
            "%d/%s %s",
            flashCardMain.nameContent?.length,
            "30",
            dataManager.getDict("character_limit")
        )

        findViewById<ImageView>(R.id.thumbImageView).loadImage(flashCardMain.image)
        findViewById<EditText>(R.id.nameEditText).setText(flashCardMain.nameContent)

        // Loads the same image a second time as a bitmap, so encodedImage holds the current
        // picture even if the user never picks a new one. Glide delivers onResourceReady on the
        // main thread after the load finishes.
        Glide.with(this).asBitmap().load(flashCardMain.image)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    encodedImage = ImageEncoder.encodeBitmap(resource)
                }
            })

        // Integer division drops leftover seconds: 330 seconds gives 5 and 59 seconds gives 0. A
        // null duration is treated as 0.
        minutes = (flashCardMain.duration ?: 0) / 60
        // Chooses the plural wording of the unit from the dictionary entry for the same minute
        // count that is shown next to it.
        findViewById<TextView>(R.id.tvUnit).text =
            PluralFormatter.pickChoice(
                dataManager.getDict("minutes"),
                flashCardMain.duration?.div(60)
            )
        findViewById<TextView>(R.id.tvMinutes).text = minutes.toString()

        // Only flashcards get the editable minute stepper. Other types show a read-only duration
        // formatted by DateTimeHelper.
        if (flashCardMain.contentType?.code == "flashcard.flashcard") {
            findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTimer).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
            findViewById<TextView>(R.id.tvTimer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTimer).text =
                DateTimeHelper.formatDurationWithUnit(
                    dataManager,
                    flashCardMain.duration ?: 0,
                    false
                )
        }

        // Only an explicit true counts as published. Both null and false show the unpublished
        // color and label.
        if (flashCardMain.isDisplay == true) {
            findViewById<ImageView>(R.id.imgStatus).setTintColorRes(R.color.color_success)
            findViewById<TextView>(R.id.tvUnderReview).text = dataManager.getDict("publish")
        } else {
            findViewById<ImageView>(R.id.imgStatus).setTintColorRes(R.color.color_error_100)
            findViewById<TextView>(R.id.tvUnderReview).text = dataManager.getDict("unpublish")
        }

        // Live feedback for the name. It updates the counter, hides the missing-name message once
        // any text exists, and shows the emoji warning while the text contains an emoji. The exit
        // checks read this warning's visibility, so the view itself serves as the validation flag.
        findViewById<EditTextCustom>(R.id.nameEditText).onTextChanged { editable ->
            findViewById<TextView>(R.id.tvTitleMaxCount).text = String.format(
                "%d/%s %s",
                editable?.length ?: 0,
                "30",
                dataManager.getDict("character_limit")
            )
            // Typing only hides this message. Only the exit checks make it visible.
            if ((editable?.length ?: 0) != 0) {
                findViewById<TextView>(R.id.tvInputNameTitle).visibility = View.GONE
            }
            if (!editable.isNullOrEmpty()) {
                val hasEmoji = containsEmoji(editable.toString())
                findViewById<TextView>(R.id.tvEmojiValidate).visibility =
                    if (!hasEmoji) View.GONE else View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvEmojiValidate).visibility = View.GONE
            }
        }

        //setup description
        findViewById<EditTextCustom>(R.id.descEditText).onTextChanged { editable ->
            findViewById<TextView>(R.id.tvDescriptionCount).text = String.format(
                "%d/%s %s",
                editable?.length ?: 0,
                "300",
                dataManager.getDict("character_limit")
            )

            // Applies the same emoji rule to the description. Its warning view is a second flag,
            // and the exit checks read it alongside the name's warning.
            if (!editable.isNullOrEmpty()) {
                val hasEmoji = containsEmoji(editable.toString())
                findViewById<TextView>(R.id.tvWarningEmoji).visibility =
                    if (!hasEmoji) View.GONE else View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvWarningEmoji).visibility = View.GONE
            }
        }
        // The hint is built by inserting the dictionary word for message into the input_xx
        // pattern.
        findViewById<EditText>(R.id.descEditText).hint =
            String.format(dataManager.getDict("input_xx"), dataManager.getDict("message"))

        findViewById<EditText>(R.id.descEditText).setText(flashCardMain.desc)

        // A null creator leaves the text empty.
        findViewById<TextView>(R.id.tvCreator).text = flashCardMain.createdBy?.name

        // The update time is normalized once, then shown as the formatted date followed by the
        // time-of-day text.
        val updateAt = DateTimeHelper.normalizeDateTime(
            flashCardMain.datetimeUpdate
        )
        findViewById<TextView>(R.id.tvDateTimeCreate).text =
            String.format(
                "%s %s",
                DateTimeHelper.formatDateTimeOrEmpty(updateAt),
                DateTimeHelper.getTimeOfDay(updateAt),
            )

        // A non-null request status means a request exists. In that case the status is mapped to a
        // color id and a wording code, the action button is relabeled, and the form is locked.
        // Without a request, the editing controls are wired instead.
        if (flashCardMain.contentRequest?.status != null) {
            var stsId = 0
            var stsCode = ""
            // Statuses 0 and 21 both become waiting with color id 1. Status 30 becomes approved
            // and keeps 30 as its color id. Any other status keeps its own number and uses the
            // server's statusLabel as the code; only through this branch can the rejected case or
            // the fallback case below be reached. Example: status 21 gives stsId 1 and stsCode
            // waiting_approve.
            when (flashCardMain.contentRequest?.status) {
                0 -> {
                    stsId = 1
                    stsCode = "waiting_approve"
                }
                21 -> {
                    stsId = 1
                    stsCode = "waiting_approve"
                }
                30 -> {
                    stsId = flashCardMain.contentRequest?.status ?: 0
                    stsCode = "approved"
                }
                else -> {
                    stsId = flashCardMain.contentRequest?.status ?: 0
                    stsCode = flashCardMain.contentRequest?.statusLabel ?: ""
                }
            }
            findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.requestStatusTextView).visibility = View.VISIBLE

            // The badge color comes from the mapped id. The badge background uses that color at
            // opacity 30, and the text uses the full color.
            val statusColor = ThemeUtils.getProgressColor(
                dataManager,
                stsId
            )
            findViewById<TextViewCustom>(R.id.requestStatusTextView)
                .setBackgroundTintHex(
                    ThemeUtils.withOpacity(
                        statusColor,
                        30
                    )
                )
            findViewById<TextViewCustom>(R.id.requestStatusTextView).setTextColorHex(statusColor)
            // These branches set only labels and the button's enabled state. Approved disables and
            // grays the submit button, rejected and unknown codes offer resubmission, and waiting
            // offers cancellation. What a click actually does is decided later from statusLabel.
            when (stsCode) {
                "approved" -> {
                    findViewById<TextView>(R.id.submitButton).apply {
                        text = dataManager.getDict("submit_to_approve")
                    }
                    findViewById<TextView>(R.id.requestStatusTextView).text =
                        dataManager.getDict(flashCardMain.contentRequest?.statusLabel.orEmpty())

                    findViewById<TextViewCustom>(R.id.submitButton).setBackgroundTintHex(
                        dataManager.buttonDisableColor
                    )
                    findViewById<TextView>(R.id.tv_dont_select_to_learn).text =
                        dataManager.getDict("request_approved_remark")

                    findViewById<TextView>(R.id.submitButton).isEnabled = false
                }
                "rejected" -> {
                    findViewById<TextView>(R.id.submitButton).text = dataManager.getDict("submit_to_approve")
                    findViewById<TextView>(R.id.requestStatusTextView).text =
                        dataManager.getDict(flashCardMain.contentRequest?.statusLabel.orEmpty())
                    findViewById<TextView>(R.id.tv_dont_select_to_learn).text =
                        dataManager.getDict("request_failed_remark")
                }
                "waiting_approve" -> {
                    findViewById<TextView>(R.id.requestStatusTextView).text =
                        dataManager.getDict("waiting_approve")
                    findViewById<TextView>(R.id.submitButton).text =
                        dataManager.getDict("cancel_request")
                    findViewById<TextView>(R.id.tv_dont_select_to_learn).text =
                        dataManager.getDict("request_waiting_remark")
                }
                else -> {
                    findViewById<TextView>(R.id.submitButton).text =
                        dataManager.getDict("submit_to_approve")
                    findViewById<TextView>(R.id.requestStatusTextView).text =
                        dataManager.getDict(flashCardMain.contentRequest?.statusLabel.orEmpty())
                    findViewById<TextView>(R.id.tv_dont_select_to_learn).text =
                        dataManager.getDict("request_expired_remark")
                }
            }
            findViewById<LinearLayout>(R.id.llBtnRequest).visibility = View.VISIBLE

            // Locks the name, description, category and tag areas while a request exists. The
            // minus, plus and photo icons are not wired in this branch.
            findViewById<EditTextCustom>(R.id.nameEditText).isEnabled = false
            findViewById<EditTextCustom>(R.id.descEditText).isEnabled = false
            findViewById<TextView>(R.id.tvCategory).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_tags).isEnabled = false
        } else {
            findViewById<TextView>(R.id.submitButton).text =
                dataManager.getDict("submit_to_approve")
            // The minute stepper gets its handlers only when no request exists.
            findViewById<ImageView>(R.id.ivMinus).setOnClickListener {
                decreaseMinutes()
            }

            findViewById<ImageView>(R.id.ivPlus).setOnClickListener {
                increaseMinutes()
            }
            // Only flashcards may replace their image. For video and audio the add-photo icon is
            // hidden.
            if (flashCardMain.contentType?.code == "flashcard.flashcard") {
                findViewById<ImageView>(R.id.ivAddPhoto).setOnClickListener {
                    pickImage()
                }
            } else {
                findViewById<ImageView>(R.id.ivAddPhoto).visibility = View.GONE
            }
        }

        // Submit checks, in fixed order, for a blank name, then for missing required tags, then
        // for a visible emoji warning; the last check blocks silently with no extra message. Only
        // when all three pass does it save and open the confirm dialog, whose answer arrives in
        // onOption.
        findViewById<TextViewCustom>(R.id.submitButton).setOnDebounceClickListener {
            if (findViewById<EditTextCustom>(R.id.nameEditText).text.isNullOrBlank()) {
                findViewById<TextView>(R.id.tvInputNameTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvInputNameTitle).text =
                    String.format(
                        dataManager.getDict("input_xx_name"),
                        dataManager.getDict("title").lowercase()
                    )
            } else if (dataManager.tagMaterialIsRequired && selectedTags.isEmpty()) {
                findViewById<TextView>(R.id.tvMustSelectTags).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMustSelectTags).text = String.format(
                    "%s %s ",
                    dataManager.getDict("please_select"),
                    dataManager.getDict("tag").lowercase()
                )
            } else if (findViewById<TextView>(R.id.tvEmojiValidate).visibility == View.VISIBLE ||
                findViewById<TextView>(R.id.tvWarningEmoji).visibility == View.VISIBLE
            ) {
            } else {
                saveChanges()

                // 8 asks to cancel a pending request, 9 asks to submit a new one
                var messageCode = 9
                // Both pending labels lead to the cancel prompt. Every other label, including the
                // case with no request at all, leads to the submit prompt.
                if (flashCardMain.contentRequest?.statusLabel == "waiting_for_approve") {
                    messageCode = 8
                } else if (flashCardMain.contentRequest?.statusLabel == "in_progress") {
                    messageCode = 8
                }

                // The second argument registers this activity as the dialog's listener, so the
                // choice comes back through onConfirm and onOption.
                ConfirmDialog(this, dataManager, "").show(messageCode, this)
            }
        }

        // The label depends on where the screen was opened from. The click handler below compares
        // against this text to decide what the button does.
        if (isFromHome) {
            findViewById<TextView>(R.id.goToMaterialButton).text =
                String.format("%s", dataManager.getDict("go_to_homepage"))
        } else {
            findViewById<TextView>(R.id.goToMaterialButton).text = String.format(
                dataManager.getDict("go_to_xx"),
                dataManager.getDict("my_material")
            )
        }
        // Runs the same three checks as submit before taking any action.
        findViewById<TextView>(R.id.goToMaterialButton).setOnClickListener {
            if (findViewById<EditTextCustom>(R.id.nameEditText).text.isNullOrBlank()) {
                findViewById<TextView>(R.id.tvInputNameTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvInputNameTitle).text =
                    String.format(
                        dataManager.getDict("input_xx_name"),
                        dataManager.getDict("title").lowercase()
                    )
            } else if (dataManager.tagMaterialIsRequired && selectedTags.isEmpty()) {
                findViewById<TextView>(R.id.tvMustSelectTags).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMustSelectTags).text = String.format(
                    "%s %s ",
                    dataManager.getDict("please_select"),
                    dataManager.getDict("tag").lowercase()
                )
            } else if (findViewById<TextView>(R.id.tvEmojiValidate).visibility == View.VISIBLE ||
                findViewById<TextView>(R.id.tvWarningEmoji).visibility == View.VISIBLE
            ) {
            } else {
                // Branches on the displayed text rather than on isFromHome, so the label set above
                // and this comparison must use the same dictionary key.
                if (findViewById<TextView>(R.id.goToMaterialButton).text == dataManager.getDict(
                        "go_to_homepage"
                    )
                ) {
                    // leaveWithoutSaving reruns the checks, saves, and closes with
                    // RESULT_CANCELED.
                    leaveWithoutSaving()
                } else {
                    saveChanges()

                    // Otherwise it saves and replaces the content of frameLayout with the list
                    // fragment. The activity itself stays open.
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.frameLayout,
                            ObviLinListFragment.FACTORY.create()
                        )
                        .commit()
                }
            }
        }

        // The hint is visible only while no category name has been set as text.
        findViewById<TextView>(R.id.tvCategory).hint = String.format(
            dataManager.getDict("select_xx"),
            dataManager.getDict("category")
        )

        // The stored name is shown when a name exists or when the id is non-zero. The id is also
        // kept for the picker's preselection and for uploads.
        categoryId = flashCardMain.category?.id ?: 0
        if (!flashCardMain.category?.name.isNullOrBlank() || categoryId != 0) {
            findViewById<TextView>(R.id.tvCategory).text = flashCardMain.category?.name ?: ""
        }
        findViewById<TextView>(R.id.tvCategory).setOnClickListener {
            openCategoryPicker()
        }

        // The tag section appears only when configuration enables it. When tags are required, a
        // red asterisk marks the title.
        if (dataManager.tagMaterialIsDisplay) {
            if (dataManager.tagMaterialIsRequired) {
                findViewById<TextView>(R.id.tvMarkRed).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMarkRed).text = "*"
            }
            // With no stored tags the placeholder and its hint are shown; otherwise the tags
            // appear as chips.
            if (flashCardMain.tagList.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvTeg).visibility = View.VISIBLE
                findViewById<FlexboxLayout>(R.id.flexboxLayout).visibility = View.GONE
                findViewById<TextView>(R.id.tvTeg).hint = String.format(
                    dataManager.getDict("select_xx"),
                    dataManager.getDict("tag")
                )
            } else {
                findViewById<TextView>(R.id.tvTeg).visibility = View.GONE
                findViewById<FlexboxLayout>(R.id.flexboxLayout).visibility = View.VISIBLE
                selectedTags = flashCardMain.tagList ?: arrayListOf()
                showSelectedTags()
            }
            // Assigned again outside the branch, so an item without tags starts from an empty list
            // rather than from a selection left over from an earlier run.
            selectedTags = flashCardMain.tagList ?: arrayListOf()
            findViewById<LinearLayout>(R.id.ll_tags).setOnClickListener {
                openTagPicker()
            }
        } else {
            // When tags are turned off, both the tag row and its title are hidden, so no picker
            // can be opened.
            findViewById<LinearLayout>(R.id.ll_tags).visibility = View.GONE
            findViewById<TextView>(R.id.tvTitleTegs).visibility = View.GONE
        }
    }

    /**
     * Sets the static section titles from the dictionary. setupViews later overwrites the go-to
     * button label set here according to isFromHome.
     */
    private fun bindTexts() {
        findViewById<TextView>(R.id.tvTitleName).text = dataManager.getDict("title_name_material")
        findViewById<TextView>(R.id.tvTitleContentId).text = dataManager.getDict("content_id")
        findViewById<TextView>(R.id.tvTitleDescription).text = dataManager.getDict("description")
        findViewById<TextView>(R.id.tvTitleCreator).text = dataManager.getDict("create_by")
        findViewById<TextView>(R.id.tvTitleDateTime).text = dataManager.getDict("update_date")
        findViewById<TextView>(R.id.tvTitleTimer).text = dataManager.getDict("estimate_time")
        findViewById<TextView>(R.id.tvTitleCategory).text = dataManager.getDict("category")
        findViewById<TextView>(R.id.tvTitleTegs).text = dataManager.getDict("tag")
        findViewById<TextView>(R.id.tvTitleUnderReview).text = dataManager.getDict("status")
        findViewById<TextView>(R.id.goToMaterialButton).text = String.format(
            dataManager.getDict("go_to_xx"),
            dataManager.getDict("my_material")
        )
        findViewById<TextView>(R.id.goToMaterialButton).text = String.format(
            dataManager.getDict("go_to_xx"),
            dataManager.getDict("my_material")
        )
    }

    /**
     * Minutes never go below zero: 1 becomes 0, and 0 stays 0. The number and its plural unit are
     * updated together.
     */
    private fun decreaseMinutes() {
        if (minutes != 0) minutes--
        findViewById<TextView>(R.id.tvMinutes).text = minutes.toString()
        findViewById<TextView>(R.id.tvUnit).text =
            PluralFormatter.pickChoice(dataManager.getDict("minutes"), minutes)
        findViewById<TextView>(R.id.tvMinutes).invalidate()
        findViewById<TextView>(R.id.tvUnit).invalidate()
    }

    /**
     * Has no upper bound. Each tap adds one minute and refreshes the number and its unit.
     */
    private fun increaseMinutes() {
        minutes++
        findViewById<TextView>(R.id.tvMinutes).text = minutes.toString()
        findViewById<TextView>(R.id.tvUnit).text =
            PluralFormatter.pickChoice(dataManager.getDict("minutes"), minutes)
        findViewById<TextView>(R.id.tvMinutes).invalidate()
        findViewById<TextView>(R.id.tvUnit).invalidate()
    }

    /**
     * Order matters here. The base onCreate runs first, injection must come before
     * presenter.attach, and both dataManager and flashCardMain must be set before setupViews reads
     * them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attach(this)

        dataManager = dataManagerUtils.dataManager
        readIntentExtras()
        setupViews()
    }

    /**
     * Detaches the presenter that was attached in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    /**
     * Called from onOption before each refresh request; onLoadFinished switches back to the
     * content.
     */
    override fun showEmptyLoading() {
        findViewById<EmptyView>(R.id.emptyView).showLoading()
    }

    override fun onLoadFinished() {
        findViewById<EmptyView>(R.id.emptyView).showContent()
    }

    /**
     * Error codes are shown through ServiceResult using this activity and the dictionary.
     */
    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * Logs the message, shows it as a toast, and then hands the throwable to ServiceResult. A
     * throwable without a message shows the text null.
     */
    override fun onError(throwable: Throwable) {
        Timber.e(throwable.message.toString())
        showToast2(throwable.message.toString())

        ServiceResult.onThrowableException(
            this,
            throwable
        )
    }

    /**
     * A text contains an emoji when countEmojis finds at least one.
     */
    private fun containsEmoji(text: String): Boolean {
        return countEmojis(text) != 0
    }

    /**
     * Runs EmojiCompat over the whole text with no limit on the count and replace strategy 1,
     * which is REPLACE_STRATEGY_ALL, and then counts the EmojiSpans it added. EmojiCompat must
     * already be initialized, or get throws IllegalStateException.
     */
    fun countEmojis(txt: CharSequence): Int {
        val processed = EmojiCompat.get().process(txt, 0, txt.length, Int.MAX_VALUE, 1)
        var size = 0
        // When nothing is replaced, process can return a result that is not Spannable; that case
        // counts as zero.
        if (processed is Spannable) {
            size = processed.getSpans(0, processed.length - 1, EmojiSpan::class.java).size
        }
        return size
    }

    /**
     * Tints every menu icon with the header text color. mutate keeps the tint from spreading to
     * other users of the same drawable. The icon is force-unwrapped, so an item without an icon
     * throws. The first item is hidden when the label is approve, waiting_for_approve or
     * in_progress.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_approval_result, menu)
        val count = menu.size()
        if (count > 0) {
            for (i in 0 until count) {
                val drawable = menu.getItem(i).icon!!
                drawable.mutate()
                drawable.setColorFilter(
                    Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                if (i == 0) {
                    if (flashCardMain.contentRequest?.statusLabel == "approve") {
                        menu.getItem(i).isVisible = false
                    } else if (flashCardMain.contentRequest?.statusLabel == "waiting_for_approve") {
                        menu.getItem(i).isVisible = false
                    } else if (flashCardMain.contentRequest?.statusLabel == "in_progress") {
                        menu.getItem(i).isVisible = false
                    }
                }
            }
        }
        return true
    }

    /**
     * The edit and preview actions run the same three checks as submit before acting. Home goes
     * through onBackPressed and its checks. The method then returns whatever the base
     * implementation returns.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_edit -> {
                if (findViewById<EditTextCustom>(R.id.nameEditText).text.isNullOrBlank()) {
                    findViewById<TextView>(R.id.tvInputNameTitle).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInputNameTitle).text =
                        String.format(
                            dataManager.getDict("input_xx_name"),
                            dataManager.getDict("title").lowercase()
                        )
                } else if (dataManager.tagMaterialIsRequired && selectedTags.isEmpty()) {
                    findViewById<TextView>(R.id.tvMustSelectTags).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvMustSelectTags).text = String.format(
                        "%s %s ",
                        dataManager.getDict("please_select"),
                        dataManager.getDict("tag").lowercase()
                    )
                } else if (findViewById<TextView>(R.id.tvEmojiValidate).visibility == View.VISIBLE ||
                    findViewById<TextView>(R.id.tvWarningEmoji).visibility == View.VISIBLE
                ) {
                } else {
                    // For flashcards the screen finishes first and the card-id list is fetched
                    // afterwards. The detail screen opens only when the list is not empty. The
                    // saveChanges call below still runs because finish only schedules the close.
                    when (flashCardMain.contentType?.code) {
                        "flashcard.flashcard" -> {
                            finish()
                            presenter.fetchFlashCardList(flashCardMain.id ?: 0) {
                                flashCardIdList.clear()
                                val type = object :
                                    TypeToken<ArrayList<UgcMainResponse.FlashResponseCardIdResponse>>() {}.type
                                // Serializes the raw results back into JSON and parses them with
                                // Gson into card-id entries, which replace the earlier contents of
                                // flashCardIdList.
                                val json = JSONArray(it.results).toString()
                                flashCardIdList.addAll(
                                    Gson().fromJson<ArrayList<UgcMainResponse.FlashResponseCardIdResponse>>(
                                        json,
                                        type
                                    )
                                )
                                if (flashCardIdList.isNotEmpty()) {
                                    // Starts the detail screen with the item id, the first card's
                                    // id (0 when null), the number of cards and a starting index
                                    // of 0.
                                    ObviLinFlashCardDetailActivity.start(
                                        this,
                                        flashCardMain.id ?: 0,
                                        flashCardIdList[0]?.id ?: 0,
                                        flashCardIdList.size,
                                        0,
                                        flashCardMain
                                    )
                                }
                            }
                        }
                        "video.video" -> {
                            // Video and audio items open the shared editor with a type string and
                            // then close this screen.
                            UGCMaterialCreateActivity.startWithoutSelection(
                                this,
                                flashCardMain, false, "video"
                            )
                            finish()
                        }
                        "audio.audio" -> {
                            UGCMaterialCreateActivity.startWithoutSelection(
                                this, flashCardMain, false, "audio"
                            )
                            finish()
                        }
                    }
                    saveChanges()
                }
            }
            // Preview saves first. Only the flashcard preview closes this screen; the video and
            // audio previews return here afterwards.
            R.id.menu_preview -> {
                if (findViewById<EditTextCustom>(R.id.nameEditText).text.isNullOrBlank()) {
                    findViewById<TextView>(R.id.tvInputNameTitle).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvInputNameTitle).text =
                        String.format(
                            dataManager.getDict("input_xx_name"),
                            dataManager.getDict("title").lowercase()
                        )
                } else if (dataManager.tagMaterialIsRequired && selectedTags.isEmpty()) {
                    findViewById<TextView>(R.id.tvMustSelectTags).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvMustSelectTags).text = String.format(
                        "%s %s ",
                        dataManager.getDict("please_select"),
                        dataManager.getDict("tag").lowercase()
                    )
                } else if (findViewById<TextView>(R.id.tvEmojiValidate).visibility == View.VISIBLE ||
                    findViewById<TextView>(R.id.tvWarningEmoji).visibility == View.VISIBLE
                ) {
                } else {
                    saveChanges()
                    when (flashCardMain.contentType?.code) {
                        "flashcard.flashcard" -> {
                            ObviLinFlashCardPreviewActivity.LAUNCHER.startPreview(
                                this, flashCardMain.id ?: 0, true
                            )
                            finish()
                        }
                        "video.video" -> {
                            // Video and audio previews receive the item's image and url, with
                            // missing values turned into empty strings.
                            PreviewMaterialActivity.start(
                                this,
                                flashCardMain.image.orEmpty(),
                                flashCardMain.url.orEmpty()
                            )
                        }
                        "audio.audio" -> {
                            PreviewMaterialActivity.start(
                                this,
                                flashCardMain.image.orEmpty(),
                                flashCardMain.url.orEmpty()
                            )
                        }
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back runs the same checks, and a failed check keeps the screen open. An approved item leaves
     * through leaveWithoutSaving with RESULT_CANCELED; any other item is saved and returns
     * RESULT_OK to the caller.
     */
    override fun onBackPressed() {
        if (findViewById<EditTextCustom>(R.id.nameEditText).text.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvInputNameTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInputNameTitle).text =
                String.format(
                    dataManager.getDict("input_xx_name"),
                    dataManager.getDict("title").lowercase()
                )
        } else if (dataManager.tagMaterialIsRequired && selectedTags.isEmpty()) {
            findViewById<TextView>(R.id.tvMustSelectTags).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMustSelectTags).text = String.format(
                "%s %s ",
                dataManager.getDict("please_select"),
                dataManager.getDict("tag").lowercase()
            )
        } else if (findViewById<TextView>(R.id.tvEmojiValidate).visibility == View.VISIBLE ||
            findViewById<TextView>(R.id.tvWarningEmoji).visibility == View.VISIBLE
        ) {
        } else {
            if (flashCardMain.contentRequest?.statusLabel == "approve") {
                leaveWithoutSaving()
            } else {
                saveChanges()
                // The result is set before the base back handling finishes the activity, so the
                // caller receives it.
                setResult(Activity.RESULT_OK)

                super.onBackPressed()
                finish()
            }
        }
    }

    private var learningPathType: String = ""

    /**
     * Writes the extras that readIntentExtras reads and starts the screen with request code 999,
     * so the caller gets the result set on exit.
     */
    companion object Launcher {
        const val EXTRAS_FLASHCARD_RESPONSE = "EXTRAS_FLASHCARDRESPONSE"
        const val EXTRAS_CONTENT_CODE = "EXTRAS_CONTENT_CODE"
        const val EXTRAS_IS_FROM_HOME = "EXTRAS_IS_FROM_HOME"

        fun start(
            activity: Activity,
            mFlashCardMain: UgcMainResponse,
            contentCode: String,
            isFromHome: Boolean
        ) {
            val intent = Intent(activity, RequestApprovalActivity::class.java)
            intent.putExtra(RequestApprovalActivity.EXTRAS_FLASHCARD_RESPONSE, mFlashCardMain)
            intent.putExtra(RequestApprovalActivity.EXTRAS_IS_FROM_HOME, isFromHome)
            intent.putExtra(RequestApprovalActivity.EXTRAS_CONTENT_CODE, contentCode)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Decides the go-to button's label and action. It stays false unless the launch extra sets it.
     */
    private var isFromHome = false

    /**
     * When PermissionUtil.needsStoragePermissions returns true, the gallery chooser opens with
     * request code 7. Otherwise, on API 23 and later, read and write storage permissions are
     * requested with code 5.
     */
    private fun pickImage() {
        val hasPermission = PermissionUtil.needsStoragePermissions(this)

        if (hasPermission) {
            val getIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(Intent.createChooser(getIntent, "Select image"), 7)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 5
                )
            }
        }
    }

    /**
     * Opens the category picker with the current id preselected. The chosen id and name come back
     * through onActivityResult.
     */
    private fun openCategoryPicker() {
        SelectCategoryActivity.launcher.launch(
            this,
            categoryId
        )
    }

    /**
     * Passes the current selection to the tag picker so it starts with those tags checked.
     */
    private fun openTagPicker() {
        SelectTagActivity.startWithSelection(this, selectedTags)
    }

    /**
     * Dispatches on the request code: 7 is the gallery pick, 18 is the returned tag list and 17 is
     * the chosen category. Any other code is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            7 -> if (resultCode == RESULT_OK) {
                // The returned Uri is force-unwrapped, so a successful result without data throws.
                val filePath = data!!.data!!
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(filePath, filePathColumn, null, null, null)
                val hasRow = cursor?.moveToFirst() == true
                val columnIndex = cursor?.getColumnIndex(filePathColumn[0])
                if (hasRow && columnIndex != null && columnIndex >= 0) cursor?.getString(columnIndex)
                cursor?.close()

                // Sends the picked image to the crop screen. The crop has a fixed 270:150 aspect
                // ratio, guidelines, a snap radius of 5 and no auto zoom, and its image source
                // allows the gallery but not the camera. The result arrives in cropImage.
                cropImage.launch(
                    options(data.data) {
                        setGuidelines(CropImageView.Guidelines.ON)
                        setFixAspectRatio(true)
                        setAutoZoomEnabled(false)
                        setImageSource(true, false)
                        setAspectRatio(270, 150)
                        setSnapRadius(5f)
                    }
                )
            }
            18 -> if (resultCode == RESULT_OK && data != null) {
                // A missing extra becomes an empty list. An empty result clears the chips, shows
                // the placeholder and hides the required-tag message; the message reappears only
                // when an exit check runs again.
                selectedTags = data.getParcelableArrayListExtra("KEY_SELECTED_TAG_LIST") ?: arrayListOf()
                if (selectedTags.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvTeg).visibility = View.GONE
                    showSelectedTags()
                } else {
                    findViewById<TextView>(R.id.tvTeg).visibility = View.VISIBLE
                    findViewById<FlexboxLayout>(R.id.flexboxLayout).visibility = View.GONE

                    findViewById<TextView>(R.id.tvMustSelectTags).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTeg).hint = String.format(
                        dataManager.getDict("select_xx"),
                        dataManager.getDict("tag")
                    )
                }
            }
            17 -> if (resultCode == RESULT_OK && data != null) {
                // A missing id becomes 0 and a missing name becomes blank text.
                categoryId = data.getIntExtra("KEY_SELECTED_CATEGORY_ID", 0)
                findViewById<TextView>(R.id.tvCategory).text =
                    data.getStringExtra("KEY_SELECTED_CATEGORY_NAME") ?: ""
            }
        }
    }

    /**
     * This dialog callback does nothing here. Cancelling and submitting run from onOption.
     */
    override fun onConfirm() {
    }

    /**
     * Sends the current form values to the presenter call for the content type. The success
     * callbacks are empty, so callers move on (finishing or navigating) without waiting for the
     * result. Only flashcards send the image and minutes, and an unknown type sends nothing.
     */
    fun saveChanges() {
        tagIds = arrayListOf()
        for (i in selectedTags.indices) {
            tagIds.add(selectedTags[i].id ?: 0)
        }

        //Save
        when (flashCardMain.contentType?.code) {
            "flashcard.flashcard" -> {
                presenter.uploadFlashcardImage(
                    flashCardMain.id ?: 0,
                    UploadFlashcardImageRequest(
                        findViewById<EditTextCustom>(R.id.nameEditText).text.toString(),
                        encodedImage, minutes,
                        findViewById<EditTextCustom>(R.id.descEditText).text.toString(),
                        categoryId, tagIds
                    ),
                    onSuccess = {
                    }
                )
            }
            "video.video" -> {
                presenter.patchVideo(
                    flashCardMain.id ?: 0,
                    UploadUgcPatchRequest(
                        findViewById<EditTextCustom>(R.id.nameEditText).text.toString(),
                        findViewById<EditTextCustom>(R.id.descEditText).text.toString(),
                        categoryId, tagIds
                    ),
                    onSuccess = {
                    }
                )
            }
            "audio.audio" -> {
                presenter.patchAudio(
                    flashCardMain.id ?: 0,
                    UploadUgcPatchRequest(
                        findViewById<EditTextCustom>(R.id.nameEditText).text.toString(),
                        findViewById<EditTextCustom>(R.id.descEditText).text.toString(),
                        categoryId, tagIds
                    ),
                    onSuccess = {
                    }
                )
            }
        }
    }

    /**
     * Reruns the exit checks. When they pass it saves the form and closes with RESULT_CANCELED;
     * when any check fails the screen stays open.
     */
    fun leaveWithoutSaving() {
        if (findViewById<EditTextCustom>(R.id.nameEditText).text.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvInputNameTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInputNameTitle).text =
                String.format(
                    dataManager.getDict("input_xx_name"),
                    dataManager.getDict("title").lowercase()
                )
        } else if (dataManager.tagMaterialIsRequired && selectedTags.isEmpty()) {
            findViewById<TextView>(R.id.tvMustSelectTags).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMustSelectTags).text = String.format(
                "%s %s ",
                dataManager.getDict("please_select"),
                dataManager.getDict("tag").lowercase()
            )
        } else if (findViewById<TextView>(R.id.tvEmojiValidate).visibility == View.VISIBLE ||
            findViewById<TextView>(R.id.tvWarningEmoji).visibility == View.VISIBLE
        ) {
        } else {
            saveChanges()
            setResult(RESULT_CANCELED)
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Clears the chips and rebuilds them from selectedTags on every call, so repeated calls do not
     * duplicate chips.
     */
    fun showSelectedTags() {
        findViewById<FlexboxLayout>(R.id.flexboxLayout).visibility = View.VISIBLE
        findViewById<FlexboxLayout>(R.id.flexboxLayout).removeAllViews()
        for (tag in selectedTags) {
            // Inflated without a parent, so each chip receives FlexboxLayout's default layout
            // params when it is added.
            val tagView = LayoutInflater.from(this).inflate(R.layout.view_tag_for_select, null)
            tagView.findViewById<TextView>(R.id.tvTag).text = tag.name
            tagView.findViewById<TextView>(R.id.tvTag).setBackgroundResource(R.drawable.bg_tag_selected)
            findViewById<FlexboxLayout>(R.id.flexboxLayout).addView(tagView)
        }
    }

    /**
     * Filled by the card-id fetch in the edit action and read to open the flashcard detail screen.
     */
    private val flashCardIdList = arrayListOf<UgcMainResponse.FlashResponseCardIdResponse>()

    /**
     * Handles the confirm dialog's answer; the option value is not read. A pending request
     * (waiting_for_approve or in_progress) is cancelled. Otherwise the form is uploaded, and the
     * approval request is sent from the upload's success callback. Unknown content types do
     * nothing.
     */
    override fun onOption(option: Int) {
        when (flashCardMain.contentType?.code) {
            "flashcard.flashcard" -> {
                if (flashCardMain.contentRequest?.statusLabel == "waiting_for_approve" || flashCardMain.contentRequest?.statusLabel == "in_progress") {
                    presenter.cancelFlashCardRequest(flashCardMain.id ?: 0)
                } else {
                    tagIds = arrayListOf()
                    for (i in selectedTags.indices) {
                        tagIds.add(selectedTags[i].id ?: 0)
                    }
                    presenter.uploadFlashcardImage(
                        flashCardMain.id ?: 0,
                        UploadFlashcardImageRequest(
                            findViewById<EditTextCustom>(R.id.nameEditText).text.toString(),
                            encodedImage, minutes,
                            findViewById<EditTextCustom>(R.id.descEditText).text.toString(),
                            categoryId, tagIds
                        ),
                        onSuccess = {
                            presenter.requestFlashCardApproval(flashCardMain.id ?: 0)
                        }
                    )
                }
                // After a fixed 2000 ms delay, independent of when the calls above finish, this
                // shows the loading view, refetches the item, stores it in flashCardMain and
                // reruns setupViews to redraw the status and buttons.
                Handler().postDelayed({
                    showEmptyLoading()
                    presenter.approveFlashCard(flashCardMain.id ?: 0) {
                        flashCardMain = it
                        setupViews()
                    }
                }, 2000)
            }
            "video.video" -> {
                // Applies the same cancel-or-submit rule as the flashcard branch, using the video
                // presenter calls.
                if (flashCardMain.contentRequest?.statusLabel == "waiting_for_approve" || flashCardMain.contentRequest?.statusLabel == "in_progress") {
                    presenter.cancelVideoRequest(flashCardMain.id ?: 0)
                } else {
                    tagIds = arrayListOf()
                    for (i in selectedTags.indices) {
                        tagIds.add(selectedTags[i].id ?: 0)
                    }
                    presenter.patchVideo(
                        flashCardMain.id ?: 0,
                        UploadUgcPatchRequest(
                            findViewById<EditTextCustom>(R.id.nameEditText).text.toString(),
                            findViewById<EditTextCustom>(R.id.descEditText).text.toString(),
                            categoryId, tagIds
                        ),
                        onSuccess = {
                            presenter.requestVideoApproval(flashCardMain.id ?: 0)
                        }
                    )
                }
                // Refreshes the video item after 2000 ms and redraws the screen from the response.
                Handler().postDelayed({
                    showEmptyLoading()
                    presenter.approveVideo(flashCardMain.id ?: 0) {
                        flashCardMain = it
                        setupViews()
                    }
                }, 2000)
            }
            "audio.audio" -> {
                // Applies the same cancel-or-submit rule, using the audio presenter calls.
                if (flashCardMain.contentRequest?.statusLabel == "waiting_for_approve" || flashCardMain.contentRequest?.statusLabel == "in_progress") {
                    presenter.cancelAudioRequest(flashCardMain.id ?: 0)
                } else {
                    tagIds = arrayListOf()
                    for (i in selectedTags.indices) {
                        tagIds.add(selectedTags[i].id ?: 0)
                    }
                    presenter.patchAudio(
                        flashCardMain.id ?: 0,
                        UploadUgcPatchRequest(
                            findViewById<EditTextCustom>(R.id.nameEditText).text.toString(),
                            findViewById<EditTextCustom>(R.id.descEditText).text.toString(),
                            categoryId, tagIds
                        ),
                        onSuccess = {
                            presenter.requestAudioApproval(flashCardMain.id ?: 0)
                        }
                    )
                }
                Handler().postDelayed({
                    showEmptyLoading()
                    // The audio refresh calls the presenter's retryVideoApproval with the item id
                    // and redraws the screen from the returned item.
                    presenter.retryVideoApproval(flashCardMain.id ?: 0) {
                        flashCardMain = it
                        setupViews()
                    }
                }, 2000)
            }
            else -> {
            }
        }
    }
}
