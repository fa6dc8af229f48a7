/*
 * Edits a single card of a flash card set. It rebuilds the card's saved components as draggable
 * views, and lets the user add text, shapes, stickers, uploaded images, one uploaded video and a
 * quiz box, then writes the views back through the presenter. On create it reads the intent
 * extras, then loadShapesAndStickers fetches the shape and sticker lists, then the card's
 * components, and only then calls setupViews, which needs flashCardComponent and the measured card
 * size. Positions and sizes travel as percentages of layoutCard (of frameLayoutt for images),
 * taken at each view's center, and collectComponents reverses what setupViews does. componentList,
 * formQuestion, quizLayout and backgroundColor are shared by the builders, the quiz adapter
 * callbacks and collectComponents, which runs before each save, preview, navigation or back press.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.WarningDialog3
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.FlashCardComponentRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent
import com.talsazo.hrd.data.model.response.success.flashcard.QuizLayout
import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.stickerview.StickerImageView
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.stickerview.StickerTextView
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.stickerview.StickerVideoView
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.setBackgroundColorRes
import extensions.setBackgroundColorString
import flashcard.ColorPickerAdapter
import flashcard.FlashCardToolsSheet
import files.FileDigest
import java.io.ByteArrayOutputStream
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_learning_material_flash_card.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import app.obvilin.ui.QuizOptionHolder
import kotlin.math.roundToInt

/**
 * Receives tool picks (onTextRequested, onShapeSelected, onMediaRequested, onColorSelected,
 * onQuizChanged) and quiz option edits (onOptionChecked, onOptionTextChanged, onFocusNext) as
 * overrides, and gets presenter results through the callbacks passed to each presenter call.
 */
@Suppress("PLUGIN_WARNING")
class ObviLinFlashCardDetailActivity : BaseMvpActivity(), FlashCardFileView, FlashCardToolsSheet.FlashCardToolsListener, QuizOptionHolder.QuizOptionListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_learning_material_flash_card
    }

    /**
     * Fills the header and navigation, binds the button listeners, then rebuilds every saved
     * component of flashCardComponent inside frameLayoutt. It runs from the loadFlashCardComponent
     * callback, and the width and height of layoutCard and frameLayoutt scale every stored
     * percentage, so both must already be measured. Component types the when does not list are
     * skipped.
     */
    @SuppressLint("ResourceType")
    fun setupViews() {
        v_title_card.text = flashCardMain.name_content ?: ""
        // The counter is one-based: cardPosition 2 with cardSize 5 shows "3/5".
        v_card_position.text = String.format("%s/%s", cardPosition + 1, cardSize)
        // On the last card v_back is hidden and v_next is shown; on any other card v_back is
        // shown. A set of one card also hides v_back.
        if (cardPosition + 1 == cardSize){
            v_back.visibility = View.GONE
            v_next.visibility = View.VISIBLE
        }else{
            v_back.visibility = View.VISIBLE
        }
        if (cardSize == 1){
            v_back.visibility = View.GONE
        }
        v_next.setOnClickListener {
            // Adding stops at 24 cards: with cardSize 24 the warning opens and no card is created.
            // Otherwise the current card is first sent through collectComponents, a new card is
            // created at the next position, and this screen closes with RESULT_OK.
            if (cardSize >= 24){
                WarningDialog3(this, mDataManager).show(1, mDataManager.getDict("warning_maximum_card"))
            }else{
                collectComponents()
                presenter.createCard(flashCardId, cardPosition + 1) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        v_back.setOnClickListener {
            // v_back removes the card being edited. deleteIds is reset to hold only mResult, so
            // the request carries just this card's id.
            deleteIds.clear()
            deleteIds.add(mResult)
            presenter.deleteCard(flashCardId, deleteIds) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        v_set_value.setOnClickListener {
            // collectComponents already sends its own update with an empty callback; the update
            // below sends the same data again with FlashCardListLauncher as the callback.
            collectComponents()
            // Once the card is saved, the card list opens in place of this screen.
            val componentRequest = UgcMainResponse.FlashCardData(componentList, backgroundColor)
            presenter.updateComponent(flashCardId, mResult, FlashCardComponentRequest(componentRequest, null, cardPosition + 1),
                FlashCardListLauncher(this))
        }
        v_close.setOnClickListener {
            collectComponents()
            ObviLinFlashCardPreviewActivity.startPreview(this, flashCardId, true)
        }
        setupTabs()
        // When the callback passed here reports isOpen as true, the text tool bar appears unless
        // the quiz box is shown, the style and color panels close and the first tab is selected.
        // If a view holds focus, the bold, italic, underline and alignment buttons are refreshed
        // from it, and the cast requires the focused child of frameLayoutt to be a
        // StickerTextView. A false value changes nothing.
        ym.b_2.c(activty, object : ym.c_2 {
            override fun a(isOpen: Boolean) {
                if(isOpen){
                    if (questionnaireShown){
                        ll_text_tools.visibility = View.GONE
                    }else{
                        ll_text_tools.visibility = View.VISIBLE
                        if (frameLayoutt.focusedChild != null){
                            val view = frameLayoutt.focusedChild as StickerTextView
                            updateTextStyleIcons(view)
                            updateStyleButtons(view)
                        }
                    }
                    ll_text_style.visibility = View.GONE
                    rv_color.visibility = View.GONE
                    tl_text.getTabAt(0)?.select()
                }
            }
        })
        tv_close_keyboard.setOnClickListener {
            ll_text_tools.visibility = View.GONE
            hideKeyboard(activty)
        }
        v_open_text.setOnClickListener {
            // The sheet receives the loaded shape and sticker lists and the current quiz state,
            // and reports picks back to this activity.
            val toolsSheet = FlashCardToolsSheet.create(mDataManager, shapeList, stickerList, questionnaireShown, this)
            toolsSheet.show(supportFragmentManager, toolsSheet.tag)
        }
        v_close_quiz_option.setOnClickListener {
            // Closing the quiz box only hides it and clears the flags. formQuestion keeps its
            // options, and collectComponents leaves out the questionnaire while questionnaireShown
            // is false.
            v_quiz_option.visibility = View.GONE
            quizLayout.show = false
            questionnaireShown = false
        }

        val flashCardColor = flashCardComponent.data.bg_color?.cl_code
        // A null or empty cl_code paints the card white and leaves backgroundColor at its default.
        // A code without "#" gets one for display only, so "FF8800" is shown as "#FF8800", while
        // backgroundColor keeps the raw cl_code, with "white" as the code when code is null.
        if(flashCardColor.isNullOrEmpty()){
            layoutCard?.setBackgroundColorString(String.format("%s", "#FFFFFF"))
        }else{
            if (flashCardComponent.data.bg_color?.cl_code?.contains("#") == false){
                layoutCard?.setBackgroundColorString(String.format("#%s", flashCardComponent.data.bg_color?.cl_code))
            }else{
                layoutCard?.setBackgroundColorString(String.format("%s", flashCardComponent.data.bg_color?.cl_code))
            }
            backgroundColor = UgcMainResponse.BackgroundColor(flashCardComponent.data.bg_color?.code?:"white",
                    flashCardComponent.data.bg_color?.cl_code?:"#FFFFFF")
        }
        val component = flashCardComponent.data.component
        if(component != null){
            // Each stored component carries its center as position_x and position_y percents and
            // its size as width and height percents. Each branch turns these into pixels of
            // layoutCard and then shifts the view from its center to its top-left corner.
            for (dataComponent in component){
                when(dataComponent.type){
                    "sticker"->{
                        // Example: on a 1000 x 600 card, a sticker with width 20, height 10,
                        // position_x 50 and position_y 50 gets a 200 x 60 box, x = 500 - 100 = 400
                        // and y = 300 - 30 = 270, so its center lands back at 50% and 50%.
                        val widthPx = layoutCard.width * dataComponent.width / 100
                        val heightPx = layoutCard.height * dataComponent.height / 100
                        val positionX = dataComponent.position_x / 100 * layoutCard.width
                        val widthInCard = dataComponent.width / 100 * layoutCard.width
                        val positionY = dataComponent.position_y / 100 * layoutCard.height - dataComponent.height / 100 * layoutCard.height / 2
                        val imageView = StickerImageView(this)
                        imageView.setImageFitCenter(dataComponent.src)
                        imageView.setTag(R.string.sticker_key, dataComponent.src)
                        imageView.contentDescription = "sticker"
                        imageView.x = positionX - widthInCard / 2
                        imageView.y = positionY
                        imageView.rotation = dataComponent.rotation
                        imageView.setTag(R.string.view_scale, dataComponent.scale)
                        // The id is layoutCard.childCount plus a per-type offset, and
                        // collectComponents reads the view back through this id.
                        imageView.id = layoutCard.childCount + 200 + 1
                        val params = RelativeLayout.LayoutParams(widthPx.roundToInt(), heightPx.roundToInt())
                        imageView.layoutParams = params
                        frameLayoutt.addView(imageView, params)
                    }
                    "questionnaire"->{
                        questionnaireShown = true
                        tv_quiz_question.text = String.format("%s: ", mDataManager.getDict("question"))
                        v_quiz_option.visibility = View.VISIBLE
                        v_quiz_option.bringToFront()
                        // An empty saved question shows the dictionary placeholder instead.
                        // collectComponents reads v_question_edit as the description, so the
                        // placeholder is saved if the user leaves it.
                        if (dataComponent.detail.value.isNullOrEmpty()){
                            v_question_edit.setText(mDataManager.getDict("write_your_question"))
                        }else{
                            v_question_edit.setText(dataComponent.detail.value)
                        }
                        val choice = dataComponent.detail.choice
                        // Saved choice ids are one-based and formQuestion keys are zero-based, and
                        // the correct choice's index is also stored as a string under key 99.
                        // Example: choices (1, "Paris") and (2, "Rome", is_answer) give {0:
                        // "Paris", 1: "Rome", 99: "1"} and quizLayout.answer "1".
                        choice?.forEach {
                            formQuestion[it.id - 1] = it.value
                            if (it.is_answer){
                                quizLayout.answer = (it.id - 1).toString()
                                formQuestion[99] =  (it.id - 1).toString()
                            }
                        }
                        quizLayout.option1 = formQuestion[0]
                        quizLayout.option2 = formQuestion[1]
                        quizLayout.option3 = formQuestion[2]
                        quizLayout.option4 = formQuestion[3]
                        val choices = dataComponent.detail.choice
                        // The adapter is sized one past the saved choices, so two choices give 3
                        // items and a missing choice list gives 1.
                        setupQuizAdapter(if(choices == null) 1 else (choices.size + 1))
                        setupRecycler()
                        // This is posted so that v_quiz_option has been measured. The saved center
                        // percent becomes a top edge, and a box that would start above the card is
                        // pinned to 0. Example: position_y 10 on a 600 px card with a 200 px box
                        // gives 60 - 100 = -40, so y becomes 0.
                        v_quiz_option.post {
                            val positionY = (dataComponent.position_y / 100 * layoutCard.height) - (v_quiz_option.height / 2)
                            if (positionY < 0){
                                v_quiz_option.setY(0f)
                            }else{
                                v_quiz_option.setY(positionY)
                            }
                        }
                        v_quiz_option.setOnTouchListener(onTouchListener)
                    }
                    "text"->{
                        val widthPx = layoutCard.width * dataComponent.width / 100
                        val heightPx = layoutCard.height * dataComponent.height / 100
                        val positionX = dataComponent.position_x / 100 * layoutCard.width
                        val widthInCard = dataComponent.width / 100 * layoutCard.width
                        val positionY = dataComponent.position_y / 100 * layoutCard.height - dataComponent.height / 100 * layoutCard.height / 2
                        val newTextView = StickerTextView(this)
                        newTextView.setText(dataComponent.text)
                        newTextView.setTextColorExt(dataComponent.text_color!!)
                        newTextView.contentDescription = "text"
                        newTextView.id = layoutCard.childCount + 10 + 1
                        newTextView.x = positionX - widthInCard / 2
                        newTextView.y = positionY
                        newTextView.initView()
                        newTextView.rotation = dataComponent.rotation
                        newTextView.textSize = dataComponent.scale
                        newTextView.setTag(R.string.text_color, dataComponent.text_color)
                        newTextView.setTag(R.string.text_style, dataComponent.text_style)
                        newTextView.setTag(R.string.text_alignment, dataComponent.text_alignment)
                        newTextView.setAlignmentTextExt(dataComponent.text_alignment!!)
                        newTextView.setStyleTextExt(dataComponent.text_style?: arrayListOf())
                        newTextView.setTag(R.string.view_scale, dataComponent.scale)
                        val params = RelativeLayout.LayoutParams(widthPx.roundToInt(), heightPx.roundToInt())
                        newTextView.layoutParams = params
                        frameLayoutt.addView(newTextView,params)
                    }
                    "image"->{
                        // images are placed relative to the frame layout, not the card
                        val positionX = dataComponent.position_x / 100 * frameLayoutt.width - dataComponent.width / 100 * frameLayoutt.width / 2
                        val positionY = dataComponent.position_y / 100 * frameLayoutt.height - dataComponent.height / 100 * frameLayoutt.height / 2
                        // Sizes also come from frameLayoutt, matching the image branch of
                        // collectComponents.
                        val widthPx = frameLayoutt.width * dataComponent.width / 100
                        val heightPx = frameLayoutt.height * dataComponent.height / 100
                        val imageView = StickerImageView(this)
                        imageView.setImageFitCenter(dataComponent.src)
                        imageView.setTag(R.string.image_key, dataComponent.src)
                        imageView.contentDescription = "image"
                        imageView.x = positionX
                        imageView.y = positionY
                        imageView.rotation = dataComponent.rotation
                        imageView.setTag(R.string.view_scale, dataComponent.scale)
                        imageView.id = layoutCard.childCount + 30000 + 1
                        val params = RelativeLayout.LayoutParams(widthPx.roundToInt(), heightPx.roundToInt())
                        imageView.layoutParams = params
                        frameLayoutt.addView(imageView, params)
                    }
                    "shape"->{
                        val widthPx = layoutCard.width * dataComponent.width / 100
                        val heightPx = layoutCard.height * dataComponent.height / 100
                        val positionX = dataComponent.position_x / 100 * layoutCard.width
                        val widthInCard = dataComponent.width / 100 * layoutCard.width
                        val positionY = dataComponent.position_y / 100 * layoutCard.height - dataComponent.height / 100 * layoutCard.height / 2
                        val imageView = StickerImageView(this)
                        imageView.setImageFitCenter(dataComponent.src)
                        imageView.setTag(R.string.shape_key, dataComponent.src)
                        imageView.contentDescription = "shape"
                        imageView.x = positionX - widthInCard / 2
                        imageView.y = positionY
                        imageView.id = layoutCard.childCount + 400 + 1
                        imageView.setTag(R.string.view_scale, dataComponent.scale)
                        val params = RelativeLayout.LayoutParams(widthPx.roundToInt(), heightPx.roundToInt())
                        imageView.layoutParams = params
                        imageView.rotation = dataComponent.rotation
                        frameLayoutt.addView(imageView, params)
                    }
                    "video"->{
                        val widthPx = layoutCard.width * dataComponent.width / 100
                        val heightPx = layoutCard.height * dataComponent.height / 100
                        val positionX = dataComponent.position_x / 100 * layoutCard.width
                        val widthInCard = dataComponent.width / 100 * layoutCard.width
                        val positionY = dataComponent.position_y / 100 * layoutCard.height - dataComponent.height / 100 * layoutCard.height / 2
                        val videoView = StickerVideoView(this)
                        // The video view is built from the saved src path, and collectComponents
                        // reads that path back from the video_key tag.
                        videoView.setVideoPath(dataComponent.src)
                        videoView.contentDescription = "video"
                        videoView.id = layoutCard.childCount + 4000 + 1
                        videoView.x = positionX - widthInCard / 2
                        videoView.y = positionY
                        videoView.rotation = dataComponent.rotation
                        videoView.setTag(R.string.view_scale, dataComponent.scale)
                        videoView.setTag(R.string.video_key, dataComponent.src)
                        val params = RelativeLayout.LayoutParams(widthPx.roundToInt(), heightPx.roundToInt())
                        videoView.layoutParams = params
                        frameLayoutt.addView(videoView,params)
                    }
                }
            }
        }
    }

    // Drags the quiz option box vertically
    @SuppressLint("ClickableViewAccessibility")
    private val onTouchListener = View.OnTouchListener { view, event ->
        when (event.action) {
            // Raw screen coordinates are recorded so that the delta does not depend on the box's
            // own moving position.
            MotionEvent.ACTION_DOWN -> {
                touchX = event.rawX
                touchY = event.rawY
            }
            // Each move shifts the box by the change in rawY since the previous event, then resets
            // the reference point, so the steps add up. A press at rawY 500 followed by moves to
            // 520 and 530 moves the box down 20 px and then 10 px. Only y changes, and translatedY
            // keeps the last new top edge.
            MotionEvent.ACTION_MOVE -> {
                val dx: Float = event.rawX - touchX
                val dy: Float = event.rawY - touchY
                val newX: Float = view.x
                translatedY = view.y+dy
                val newY: Float = view.y + dy

                view.y = newY
                touchX = event.rawX
                touchY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        // Returning true consumes every event, so the box keeps receiving the move events of a
        // drag.
        true
    }

    /**
     * Adds a text view centered on layoutCard and sized by textWidthPercent and textHeightPercent
     * of the card. Example on a 1000 x 600 card: the width is 78199 / 100 = 781 px, the height is
     * 12483 / 100 = 124 px, x = 500 - 391.0 ≈ 109.0 and y = 300 - 62.4 ≈ 237.6. It starts with
     * black text, center alignment and scale 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTextRequested() {
        val newTextView = StickerTextView(this)
        newTextView.setText("type text here")
        newTextView.contentDescription = "text"
        newTextView.id = layoutCard.childCount + 10 + 1
        newTextView.setTag(R.string.text_color, "#000000")
        newTextView.setTag(R.string.text_style, textStyles)
        newTextView.setTag(R.string.text_alignment, "center")
        newTextView.setTag(R.string.view_scale,1.0f)
        newTextView.textSize = 1f
        newTextView.initView()
        val params = RelativeLayout.LayoutParams(
                (textWidthPercent * layoutCard.width).roundToInt() / 100, (textHeightPercent * layoutCard.height).roundToInt() / 100
        )
        newTextView.x = (layoutCard.width / 2).toFloat()- (textWidthPercent / 100 * layoutCard.width) / 2
        newTextView.y = layoutCard.height / 2 - textHeightPercent / 100 * layoutCard.height / 2
        newTextView.layoutParams = params
        frameLayoutt.addView(newTextView)
    }

    /**
     * typeStickerShape 98 makes a shape and any other value makes a sticker. The choice sets the
     * id offset and decides which tag (shape_key or sticker_key) holds the source that
     * collectComponents saves. On a 1000 x 600 card the box is 30 * 1000 / 100 = 300 px wide with
     * x = 500 - 150 = 350, and 120.6 px high, rounded to 121, with y = 300 - 60.3 = 239.7.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onShapeSelected(imageSrc: String, typeStickerShape: Int) {
        val imageStickerName = if (typeStickerShape==98) "shape" else "sticker"
        val imageView = StickerImageView(this)
        imageView.setImageFitCenter(imageSrc)
        imageView.contentDescription = imageStickerName
        if (imageStickerName == "shape"){
            imageView.id = layoutCard.childCount + 200 + 1
            imageView.setTag(R.string.shape_key,imageSrc)
        }else{
            imageView.id = layoutCard.childCount + 400 + 1
            imageView.setTag(R.string.sticker_key,imageSrc)
        }
        imageView.setTag(R.string.view_scale, 1f)
        val params = RelativeLayout.LayoutParams(
                (graphicWidthPercent * layoutCard.width / 100).toFloat().roundToInt(), (graphicHeightPercent * layoutCard.height / 100).roundToInt()
        )
        imageView.x = (layoutCard.width / 2).toFloat() - graphicWidthPercent * layoutCard.width / 100 / 2
        imageView.y = layoutCard.height / 2 - graphicHeightPercent / 100 * layoutCard.height / 2
        imageView.layoutParams = params
        frameLayoutt.addView(imageView)
    }

    override fun initToolbar() {
        setupToolbar(toolBar, flashCardMain.name_content ?: "", mDataManager)
    }

    /**
     * Without storage permission, devices on Android M or later are asked for read and write
     * access under request code 5, and onRequestPermissionsResult opens the picker once access is
     * granted. Older devices get neither a request nor a picker here. With permission, a chooser
     * for images and videos starts under request code 7.
     */
    override fun onMediaRequested() {
        if (!PermissionChecker.hasStoragePermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 5)
            }
        } else {
            val intent = Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(
                    "image/*", "video/*")
            )
            startActivityForResult(Intent.createChooser(intent, "Select Media"),
                    7)
        }
    }

    /**
     * Results are told apart by request code. 7 is the media pick, 777 closes this screen with
     * RESULT_OK, and 999 reloads the shape lists and card on RESULT_OK or leaves on
     * RESULT_CANCELED. Other codes and unsuccessful picks are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                val dataUri = data!!.data.toString()
                // The kind of media is read from the text of the picked URI. One containing
                // "image" or "img" is handled as an image; otherwise one containing "video" is
                // handled as a video; anything else does nothing.
                if (dataUri.contains("image") || dataUri.contains("img")) {
                    // A card holds at most 20 images: with 20 image children already present, the
                    // warning shows and nothing is uploaded.
                    if (frameLayoutt.children.filter { x->x.contentDescription == "image" }.count() > 19){
                        WarningDialog3(this@ObviLinFlashCardDetailActivity, mDataManager).show(1, mDataManager.getDict("warning_upload_card"))
                    }else{
                        val uri = data.data!!
                        val projection = arrayOf(MediaStore.Images.Media.DATA)
                        contentResolver.query(uri, projection, null, null, null)?.close()

                        val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data.data)
                        ImageEncoder.encode(bitmap)
                        val file = File(FilePathResolver.getFilePath(this,data.data!!))
                        val bmp = BitmapFactory.decodeFile(file.absolutePath)

                        val stream = ByteArrayOutputStream()
                        bmp.compress(Bitmap.CompressFormat.JPEG, 30, stream)
                        // The multipart part sends the picked file itself under the form name
                        // "image" with an image/jpg type.
                        val uploadedFile = MultipartBody.Part.createFormData(
                                "image",
                                file.name,
                                RequestBody.create(
                                        "image/jpg".toMediaTypeOrNull(),
                                        file
                                )
                        )

                        // The fields describe a one-chunk upload: chunk 1 of 1, with both the
                        // current size and the total size equal to the file length. The identifier
                        // is the length joined by "-" to FileDigest.digest of the file, and the
                        // same set is built for videos.
                        val params = HashMap<String, RequestBody>()
                        params["resumableChunkNumber"] = createRequestBody("1")
                        params["resumableChunkSize"] = createRequestBody("1048576")
                        params["resumableCurrentChunkSize"] = createRequestBody(file.length().toString())
                        params["resumableTotalSize"] = createRequestBody(file.length().toString())
                        params["resumableType"] = createRequestBody(FilePathResolver.getMimeTypeFromFile(file))
                        params["resumableIdentifier"] = createRequestBody(String.format("%s-%s", file.length().toString(), FileDigest.digest(file)))
                        params["resumableFilename"] = createRequestBody(file.name)
                        params["resumableRelativePath"] = createRequestBody(file.name)
                        params["resumableTotalChunks"] = createRequestBody("1")
                        // The size is counted in whole MiB by integer division, so only files
                        // under 10 MiB pass. 10,485,759 bytes gives 9 and passes, while 10,485,760
                        // bytes gives 10 and is refused.
                        val sizeInMb = file.length() / 1024 / 1024
                        if (sizeInMb < 10) {
                            if (NetworkChecker.checkNetworkConnected(this@ObviLinFlashCardDetailActivity, true, mDataManager)) {
                                presenter.uploadDropBoxFile(flashCardId, mResult, uploadedFile, params, file.name) { it ->
                                    this.imageCount += 1
                                    // On success the response becomes the only entry of
                                    // dropboxList, so lastIndex reads it back. The new view is
                                    // centered on the card at half the decoded bitmap's pixel
                                    // size: an 800 x 600 bitmap gets a 400 x 300 box with x =
                                    // cardWidth / 2 - 200.
                                    setDropboxComponent(it)
                                    val imageView = StickerImageView(this)
                                    imageView.setImageFitCenter(dropboxList[dropboxList.lastIndex].image?:"")
                                    imageView.contentDescription = "image"
                                    imageView.id = layoutCard.childCount + 30000 + 1
                                    imageView.setTag(R.string.image_key, it.image)
                                    imageView.setTag(R.string.view_scale, 1f)
                                    imageView.x = (layoutCard.width / 2).toFloat() - (bmp.width / 4).toFloat()
                                    imageView.y = (layoutCard.height / 2).toFloat() - (bmp.height / 4).toFloat()
                                    imageView.layoutParams = RelativeLayout.LayoutParams(bmp.width / 2, bmp.height / 2)
                                    frameLayoutt.addView(imageView)
                                }
                            }
                        } else {
                            WarningDialog3(this@ObviLinFlashCardDetailActivity, mDataManager).show(1, mDataManager.getDict("warning_upload_size"))
                        }
                    }
                } else if (dataUri.contains("video")) {
                    // A card holds only one video: any existing video child triggers the warning.
                    if (frameLayoutt.children.filter { x->x.contentDescription == "video" }.count() > 0){
                        WarningDialog3(this@ObviLinFlashCardDetailActivity, mDataManager).show(1, mDataManager.getDict("warning_upload_video_card"))
                    }else{
                        val videoPath = FilePathResolver.getFilePath(this,data.data!!)
                        val videoFile = File(videoPath)
                        val videoUri = Uri.parse(videoPath)
                        var videowidth = 0
                        var videoheight = 0
                        // MediaPlayer.create returns null when the file cannot be opened, and in
                        // that case the whole result handling ends without a message. Otherwise
                        // the clip's length and frame size are read, and the player is released
                        // before the upload.
                        val videoPlayer = MediaPlayer.create(this@ObviLinFlashCardDetailActivity,videoUri) ?: return
                        // Duration is counted in whole seconds by integer division. A 60,999 ms
                        // clip counts as 60 and passes the check below, while a 61,000 ms clip
                        // counts as 61 and is refused.
                        val duration = videoPlayer.duration/1000
                        videowidth = videoPlayer.videoWidth
                        videoheight = videoPlayer.videoHeight
                        videoPlayer.reset()
                        videoPlayer.release()

                        val uploadedFile = MultipartBody.Part.createFormData(
                                "file",
                                videoFile.name,
                                RequestBody.create(
                                        "video/mp4".toMediaTypeOrNull(),
                                        videoFile
                                )
                        )

                        val params = HashMap<String, RequestBody>()
                        params["resumableChunkNumber"] = createRequestBody("1")
                        params["resumableChunkSize"] = createRequestBody("1048576")
                        params["resumableCurrentChunkSize"] = createRequestBody(videoFile.length().toString())
                        params["resumableTotalSize"] = createRequestBody(videoFile.length().toString())
                        params["resumableType"] = createRequestBody(FilePathResolver.getMimeTypeFromFile(videoFile))
                        params["resumableIdentifier"] = createRequestBody(String.format("%s-%s", videoFile.length().toString(), FileDigest.digest(videoFile)))
                        params["resumableFilename"] = createRequestBody(videoFile.name)
                        params["resumableRelativePath"] = createRequestBody(videoFile.name)
                        params["resumableTotalChunks"] = createRequestBody("1")
                        if (duration < 61) {
                            if (NetworkChecker.checkNetworkConnected(this@ObviLinFlashCardDetailActivity, true, mDataManager)) {
                                presenter.uploadDropBoxFile(flashCardId, mResult, uploadedFile, params, videoFile.name) { it ->
                                    setDropboxComponent(it)
                                    this.videoCount += 1
                                    val videoView = StickerVideoView(this)
                                    videoView.setVideoPath( dropboxList[dropboxList.lastIndex].file?:"")
                                    videoView.contentDescription = "video"
                                    videoView.id = layoutCard.childCount + 4000 + 1
                                    videoView.setTag(R.string.video_key, it.file)
                                    videoView.setTag(R.string.view_scale, 1f)
                                    val videoParams = RelativeLayout.LayoutParams(
                                            videowidth / 2, videoheight / 2
                                    )
                                    videoView.x = (layoutCard.width / 2).toFloat() - (videowidth / 4).toFloat()
                                    videoView.y = (layoutCard.height / 2).toFloat() - (videoheight / 4).toFloat()
                                    videoView.layoutParams = videoParams
                                    frameLayoutt.addView(videoView)
                                }
                            }
                        } else {
                            WarningDialog3(this@ObviLinFlashCardDetailActivity, mDataManager).show(1, mDataManager.getDict("warning_upload_length"))
                        }
                    }
                }
            }
        } else if (requestCode == 777) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                loadShapesAndStickers()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // When the screen started under 999 is cancelled, this screen also closes with
                // RESULT_OK. super.onBackPressed bypasses this class's onBackPressed, so
                // collectComponents does not run on this path.
                setResult(Activity.RESULT_OK)
                super.onBackPressed()
                finish()
            }
        }
    }

    override fun hideLoading() {
    }

    /**
     * Wraps a plain string as a form field with the multipart/form-data media type; every
     * resumable upload field is built this way.
     */
    fun createRequestBody(content: String): RequestBody {
        return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), content)
    }

    /**
     * Copies the launch extras into fields, and keys that start does not put, such as the
     * material, path and course ids, read as 0 or false. If EXTRAS_MATERIAL_ID is 0, content_id is
     * parsed as an integer, which requires a numeric string. The second getInt of
     * EXTRAS_LEARNINGPATH_TYPE has no default, so it resets learningPathType to 0 when that key is
     * missing. flashCardMain is cast from EXTRAS_CARD_FLASH_CARD, which start fills with the
     * UgcMainResponse.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            materialId = it.getInt("EXTRAS_MATERIAL_ID")
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathSectionIsFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningPathContentIds = it.getParcelableArrayList<Parcelable>("EXTRAS_SCHEDULE_PATH_LIST")?: arrayListOf()
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            if (materialId == 0) {
                materialId = if (it.getString("content_id") == null) 0 else it.getString("content_id")!!.toInt()
            }
            courseId = it.getInt("EXTRAS_COURSE_ID")
            slotId = it.getInt("EXTRAS_SLOT_ID")
            onBoardId = it.getInt("EXTRAS_ONBOARD_ID")
            onBoardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            cardSize = it.getInt("EXTRAS_CARD_SIZE")
            cardPosition = it.getInt("EXTRAS_CARD_POSITION")
            cardLIst = it.getParcelableArrayList<Parcelable>("EXTRAS_CARD_FLASH_CARD")?: arrayListOf()
            flashCardId = it.getInt("EXTRAS_FLASH_CARD_ID")
            mResult = it.getInt("EXTRAS_MRESULT")
            flashCardMain = it.getParcelable<Parcelable>("EXTRAS_CARD_FLASH_CARD") as UgcMainResponse
            isFromHome = it.getBoolean("EXTRAS_IS_FROM_HOME")
        }
    }

    /**
     * onSaveInstanceState in this class writes only STATE_MATERIAL_ID, and keys missing from the
     * bundle read as 0 or false. onCreate calls readIntentExtras right after this, which
     * overwrites the fields it reads whenever extras exist.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        materialId = savedInstanceState.getInt("STATE_MATERIAL_ID")
        learningPathId = savedInstanceState.getInt("EXTRAS_LEARNINGPATH_ID")
        learningPathSectionId = savedInstanceState.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        learningPathSectionIsFromSchedule = savedInstanceState.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        learningPathContentIds = savedInstanceState.getParcelableArrayList<Parcelable>("EXTRAS_SCHEDULE_PATH_LIST")?: arrayListOf()
        learningPathType = savedInstanceState.getInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
        courseId = savedInstanceState.getInt("STATE_COURSE_ID")
        slotId = savedInstanceState.getInt("STATE_SLOT_ID")
        onBoardId = savedInstanceState.getInt("STATE_ONBOARD_ID")
        onBoardSectionId = savedInstanceState.getInt("STATE_ONBOARD_SECTION_ID")
    }

    /**
     * Tab 0 is for typing: the keyboard opens and the style and color panels close. Tab 1 shows
     * the style panel and binds the bold, italic, underline and alignment buttons again each time
     * it is selected. Tab 2 shows the color grid, which is built only on its first opening, as
     * tracked by gridShown.
     */
    fun setupTabs() {
        tl_text.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position){
                    0->{
                        showKeyboard(activty)
                        ll_text_style.visibility = View.GONE
                        rv_color.visibility = View.GONE
                        v_grid.visibility = View.GONE
                    }
                    1->{
                        hideKeyboard(activty)
                        ll_text_style.visibility = View.VISIBLE
                        v_grid.visibility = View.GONE
                        rv_color.visibility = View.GONE
                        ll_bold.setOnClickListener { toggleTextStyle("bold") }
                        ll_italic.setOnClickListener { toggleTextStyle("italic") }
                        ll_underline.setOnClickListener { toggleTextStyle("underline") }
                        iv_left.setOnClickListener { setTextAlignment("left") }
                        iv_center.setOnClickListener { setTextAlignment("center") }
                        iv_right.setOnClickListener { setTextAlignment("right") }
                        iv_justify.setOnClickListener { setTextAlignment("justify") }
                    }
                    2->{
                        hideKeyboard(activty)
                        ll_text_style.visibility = View.GONE
                        v_grid.visibility = View.VISIBLE
                        rv_color.visibility = View.VISIBLE
                        if (!isGridShown()) setupShapeGrid()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("SwitchIntDef")
    fun updateStyleButtons(selectedTextView: StickerTextView) {
        val textStyle = selectedTextView.getTag(R.string.text_style) as ArrayList<String>
        val editText = selectedTextView.focusedChild as EditTextCustom
        when (editText.gravity) {
            Gravity.CENTER, Gravity.TOP or Gravity.CENTER_HORIZONTAL -> {
                iv_left.setBackgroundResource(R.color.white)
                iv_center.setBackgroundResource(R.color.gray_light)
                iv_right.setBackgroundResource(R.color.white)
                iv_justify.setBackgroundResource(R.color.white)
            }
            Gravity.TOP or Gravity.FILL_HORIZONTAL, Gravity.FILL -> {
                iv_left.setBackgroundResource(R.color.white)
                iv_center.setBackgroundResource(R.color.white)
                iv_right.setBackgroundResource(R.color.white)
                iv_justify.setBackgroundResource(R.color.gray_light)
            }
            Gravity.START, Gravity.START or Gravity.TOP -> {
                iv_left.setBackgroundResource(R.color.gray_light)
                iv_center.setBackgroundResource(R.color.white)
                iv_right.setBackgroundResource(R.color.white)
                iv_justify.setBackgroundResource(R.color.white)
            }
            Gravity.END, Gravity.END or Gravity.TOP -> {
                iv_left.setBackgroundResource(R.color.white)
                iv_center.setBackgroundResource(R.color.white)
                iv_right.setBackgroundResource(R.color.gray_light)
                iv_justify.setBackgroundResource(R.color.white)
            }
        }
    }

    /**
     * Requires a focused StickerTextView in frameLayoutt. The tag keeps the alignment string that
     * collectComponents saves, and the buttons are then refreshed from the view's gravity.
     */
    fun setTextAlignment(alignment: String) {
        val selectedTextView = frameLayoutt.focusedChild as StickerTextView
        selectedTextView.setTag(R.string.text_alignment, alignment)
        selectedTextView.setAlignmentTextExt(alignment)
        updateStyleButtons(selectedTextView)
    }

    /**
     * Clicking a color applies it to the focused text and shows the imgSelected mark on the
     * clicked cell only, hiding it on every other child. gridShown makes setupTabs build this
     * adapter just once.
     */
    fun setupShapeGrid() {
        v_grid.setAdapter(ColorPickerAdapter(this))
        v_grid.setOnItemClickListener { adapterView, view, i, l ->
            setTextColor(adapterView.getItemAtPosition(i).toString())
            val count = adapterView.getCount()
            if (count > 0) {
                for (j in 0 until count) {
                    if (j == i) adapterView.getChildAt(j).findViewById<ImageView>(R.id.imgSelected).visibility = View.VISIBLE else adapterView.getChildAt(j).findViewById<ImageView>(R.id.imgSelected).visibility = View.INVISIBLE
                }
            }
        }
        rv_color.visibility = View.VISIBLE
        gridShown = true
    }

    fun isGridShown(): Boolean {
        return gridShown
    }

    /**
     * The tag is what collectComponents saves as text_color; the color shown on screen is set
     * separately by setTextColorExt.
     */
    fun setTextColor(color: String) {
        val selectedTextView = frameLayoutt.focusedChild as StickerTextView
        selectedTextView.setTextColorExt(color)
        selectedTextView.setTag(R.string.text_color, color)
    }

    /**
     * textStyles is one list shared by the whole screen. The same instance is tagged onto the
     * focused view and onto every text added by onAddText. A toggle works on a copy of the
     * focused view's own list, so other views keep their stored styles.
     */
    @Suppress("UNCHECKED_CAST")
    fun toggleTextStyle(style: String) {
        val selectedTextView = frameLayoutt.focusedChild as StickerTextView
        val styles = ArrayList(selectedTextView.getTag(R.string.text_style) as? ArrayList<String> ?: arrayListOf())
        // Example: styles ["bold"] toggled with "italic" become ["bold", "italic"], and toggling
        // "bold" then leaves ["italic"]. The new list is tagged back onto the view, so
        // collectComponents saves it.
        if (styles.contains(style)) styles.remove(style) else styles.add(style)
        selectedTextView.setTag(R.string.text_style, styles)
        selectedTextView.setStyleTextExt(styles)
        updateTextStyleIcons(selectedTextView)
    }

    /**
     * Shows the rejected file name followed by the dictionary message and a fixed list of the
     * accepted types.
     */
    override fun showDownloadedFile(fileName: String) {
        WarningDialog3(this, mDataManager).show(1, String.format("%s %s %s", fileName, mDataManager.getDict("upload_invalid_file_type"), "please upload files of type,mp4,jpg,jpeg and png"))
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("SwitchIntDef")
    fun updateTextStyleIcons(selectedTextView: StickerTextView) {
        val textStyle = selectedTextView.getTag(R.string.text_style) as ArrayList<String>
        val editText = selectedTextView.focusedChild as EditTextCustom
        val typefaceStyle = editText.typeface.style
        val paintFlags = editText.paintFlags

        when (typefaceStyle) {
            Typeface.BOLD -> {
                imgBold.setBackgroundColorRes(R.color.gray_light)
                imgItalize.setBackgroundColorRes(R.color.white)
            }
            Typeface.ITALIC -> {
                imgItalize.setBackgroundColorRes(R.color.gray_light)
                imgBold.setBackgroundColorRes(R.color.white)
            }
            Typeface.BOLD_ITALIC -> {
                imgItalize.setBackgroundColorRes(R.color.gray_light)
                imgBold.setBackgroundColorRes(R.color.gray_light)
            }
            else -> {
                imgItalize.setBackgroundColorRes(R.color.white)
                imgBold.setBackgroundColorRes(R.color.white)
            }
        }

        // This is a bit mask check, so the icon lights whenever the underline flag is set.
        if (paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0) {
            imgUnderline.setBackgroundColorRes(R.color.gray_light)
        } else {
            imgUnderline.setBackgroundColorRes(R.color.white)
        }
    }

    /**
     * With nothing focused, a new unattached View is used, and its windowToken is null.
     */
    fun hideKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: View(activity)
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it, targeting the current focus or a new
     * unattached View.
     */
    fun showKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: View(activity)
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun showInvalidFileType(code: Int) {
        WarningDialog3(this, mDataManager).show(1, mDataManager.getDict("upload_invalid_file_type"))
    }

    /**
     * Only request code 5 is handled, and only the first result is checked, which belongs to
     * READ_EXTERNAL_STORAGE. When it is granted, the same chooser as onMediaRequested starts under
     * code 7.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(
                        "image/*", "video/*")
                )
                startActivityForResult(Intent.createChooser(intent, "Select Media"),
                        7)
            }
        }
    }

    /**
     * The order matters. Injection must come before presenter and adapter are used, activty must
     * be set before setupViews reaches the keyboard helpers, and mDataManager must exist before
     * loadShapesAndStickers checks the network with it. Both branches then read the extras and
     * load the data; a restored instance only restores its fields first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        activty = this
        presenter.attachView(this)
        mDataManager = dataManagerUtils.dataManager()
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            readIntentExtras()
            presenter.loadData()
            loadShapesAndStickers()
        } else {
            readIntentExtras()
            presenter.loadData()
            loadShapesAndStickers()
        }
    }

    /**
     * Rebuilds componentList from the children of frameLayoutt and sends it, with backgroundColor,
     * through presenter.updateComponent for card mResult at position cardPosition + 1 with an
     * empty callback. Only children whose untyped tag is non-null are read, and unlisted
     * contentDescriptions are skipped. Each view's center becomes position percents and its
     * laid-out size becomes width and height percents, the inverse of setupViews.
     */
    @Suppress("UNCHECKED_CAST")
    fun collectComponents() {
        componentList.clear()
        answerList.clear()
        quizLayout.description = v_question_edit.text.toString()
        for (view in frameLayoutt.children) {
            if (view.tag != null) {
                when (view.contentDescription) {
                    "text" -> {
                        // findViewById on a view returns the view itself when its id matches, so
                        // this is a typed lookup of view through the id it was given when added.
                        val textView = view.findViewById<StickerTextView>(view.id)
                        // text size is stored relative to the screen density
                        val scale = if (resources.displayMetrics.densityDpi == 420) textView.textSize / 27f else textView.textSize / 36f
                        // Example: a view at x 400 and y 270 measuring 200 x 60 px on a 1000 x 600
                        // card gives position 50, 50 and size 20, 10 percent.
                        val positionX = (view.x + view.width / 2) / layoutCard.width * 100
                        val positionY = (view.y + view.height / 2) / layoutCard.height * 100
                        val rotation = view.rotation
                        val widthPercent = view.width.toFloat() / layoutCard.width * 100
                        val heightPercent = view.height.toFloat() / layoutCard.height * 100
                        val text = textView.getText().toString()
                        val textStyle = textView.getTag(R.string.text_style) as ArrayList<String>
                        val textColor = textView.getTag(R.string.text_color).toString()
                        val textAlignment = textView.getTag(R.string.text_alignment).toString()
                        componentList.add(UgcMainResponse.FlashCardComponent(positionX, positionY, scale, rotation, 0, "text", widthPercent, heightPercent, "", text,
                                textStyle, textColor, textAlignment, "",
                                UgcMainResponse.QuizChoice(null, null, null)
                        ))
                    }
                    "shape" -> {
                        val imageView = view.findViewById<StickerImageView>(view.id)
                        val positionX = (view.x + view.width / 2) / layoutCard.width * 100
                        val positionY = (view.y + view.height / 2) / layoutCard.height * 100
                        // The view_scale tag must hold a Float; setupViews and the add methods set
                        // it when each view is created.
                        val scale = imageView.getTag(R.string.view_scale) as Float
                        val rotation = view.rotation
                        val widthPercent = view.width.toFloat() / layoutCard.width * 100
                        val heightPercent = view.height.toFloat() / layoutCard.height * 100
                        val src = imageView.getTag(R.string.shape_key).toString()
                        componentList.add(UgcMainResponse.FlashCardComponent(positionX, positionY, scale, rotation, 0, "shape", widthPercent, heightPercent, src, "",
                                arrayListOf(), "", "", "",
                                UgcMainResponse.QuizChoice(null, null, null)
                        ))
                    }
                    "sticker" -> {
                        val imageView = view.findViewById<StickerImageView>(view.id)
                        val positionX = (view.x + view.width / 2) / layoutCard.width * 100
                        val positionY = (view.y + view.height / 2) / layoutCard.height * 100
                        val scale = imageView.getTag(R.string.view_scale) as Float
                        val rotation = view.rotation
                        val widthPercent = view.width.toFloat() / layoutCard.width * 100
                        val heightPercent = view.height.toFloat() / layoutCard.height * 100
                        val src = imageView.getTag(R.string.sticker_key).toString()
                        componentList.add(UgcMainResponse.FlashCardComponent(positionX, positionY, scale, rotation, 0, "sticker", widthPercent, heightPercent, src, "",
                                arrayListOf(), "", "", "",
                                UgcMainResponse.QuizChoice(null, null, null)
                        ))
                    }
                    "image" -> {
                        val imageView = view.findViewById<StickerImageView>(view.id)
                        // Images are measured against frameLayoutt, like the image branch of
                        // setupViews.
                        val positionX = (view.x + view.width / 2) / frameLayoutt.width * 100
                        val positionY = (view.y + view.height / 2) / frameLayoutt.height * 100
                        val scale = imageView.getTag(R.string.view_scale) as Float
                        val rotation = view.rotation
                        val widthPercent = view.width.toFloat() / frameLayoutt.width * 100
                        val heightPercent = view.height.toFloat() / frameLayoutt.height * 100
                        val src = imageView.getTag(R.string.image_key).toString()
                        componentList.add(UgcMainResponse.FlashCardComponent(positionX, positionY, scale, rotation, 0, "image", widthPercent, heightPercent, src, "",
                                arrayListOf(), "", "", "",
                                UgcMainResponse.QuizChoice(null, null, null)
                        ))
                    }
                    "video" -> {
                        val videoView = view.findViewById<StickerVideoView>(view.id)
                        val positionX = (view.x + view.width / 2) / layoutCard.width * 100
                        val positionY = (view.y + view.height / 2) / layoutCard.height * 100
                        val scale = videoView.getTag(R.string.view_scale) as Float
                        val rotation = view.rotation
                        val widthPercent = view.width.toFloat() / layoutCard.width * 100
                        val heightPercent = view.height.toFloat() / layoutCard.height * 100
                        val src = videoView.getTag(R.string.video_key).toString()
                        componentList.add(UgcMainResponse.FlashCardComponent(positionX, positionY, scale, rotation, 0, "video", widthPercent, heightPercent, src, "",
                                arrayListOf(), "", "", "",
                                UgcMainResponse.QuizChoice(null, null, null)
                        ))
                    }
                }
            }
        }
        // Only options whose quizLayout text is non-empty become answers, numbered 1 to 4, and the
        // option whose zero-based index equals formQuestion[99] is marked correct. Example:
        // options "A", "B", "" and none, with key 99 "1", give answers (1, "A", false) and (2,
        // "B", true).
        if (questionnaireShown){
            if (!quizLayout.option1.isNullOrEmpty()) answerList.add(UgcMainResponse.QuizAnswer(1, formQuestion[0].toString(), formQuestion[99]=="0",0f))
            if (!quizLayout.option2.isNullOrEmpty()) answerList.add(UgcMainResponse.QuizAnswer(2, formQuestion[1].toString(), formQuestion[99]=="1",0f))
            if (!quizLayout.option3.isNullOrEmpty()) answerList.add(UgcMainResponse.QuizAnswer(3, formQuestion[2].toString(), formQuestion[99]=="2",0f))
            if (!quizLayout.option4.isNullOrEmpty()) answerList.add(UgcMainResponse.QuizAnswer(4, formQuestion[3].toString(), formQuestion[99]=="3",0f))

            // The quiz box keeps only a vertical position, its center as a percent of card height,
            // while x, scale, rotation and size are fixed values. Example: y 200 with a 200 px box
            // on a 600 px card gives 50.
            val positionY = (((v_quiz_option.y + v_quiz_option.height / 2) / layoutCard.height) * 100).toDouble()
            componentList.add(UgcMainResponse.FlashCardComponent(
                    50f,positionY.toFloat(),1f,0f,0,"questionnaire",89.84127f,47.438732f,"","", arrayListOf(),"","","",
                    UgcMainResponse.QuizChoice(answerList,quizLayout.description, null)
            ))
        }
        val componentRequest = UgcMainResponse.FlashCardData(componentList, backgroundColor)
        presenter.updateComponent(flashCardId, mResult, FlashCardComponentRequest(componentRequest,null,cardPosition+1),{

        })
    }

    /**
     * Only the material id is saved; onCreate takes the card being edited from the intent again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("STATE_MATERIAL_ID", materialId)
    }

    /**
     * The results are turned into JSON text with JSONArray and parsed by Gson into card id
     * entries, which replace any earlier list.
     */
    fun setCardIdList(mCardlistResponse: UgcMainResponse.FlashCardList) {
        flashCardIdList.clear()
        flashCardIdList.addAll(Gson().fromJson<ArrayList<UgcMainResponse.FlashResponseCardIdResponse>>(
                JSONArray(mCardlistResponse.results).toString(),
                object : TypeToken<ArrayList<UgcMainResponse.FlashResponseCardIdResponse>>() {}.type))
    }

    /**
     * Keeps only the latest upload result, so the upload callbacks can read it at lastIndex.
     */
    fun setDropboxComponent(mDropBoxComponent: DropboxComponent) {
        dropboxList.clear()
        dropboxList.add(mDropBoxComponent)
    }

    /**
     * Runs only when NetworkChecker reports a connection; otherwise nothing loads, and setupViews
     * is not reached from this call. Shape and sticker results are added to shapeList and
     * stickerList with addAll, so each call appends to what earlier calls loaded. Then the card's
     * components are fetched, and setupViews builds the screen from them.
     */
    fun loadShapesAndStickers() {
        if (NetworkChecker.checkNetworkConnected(this@ObviLinFlashCardDetailActivity,true, mDataManager)){
            presenter.loadShapeList { mShape, mSticker ->
                shapeResponse = mShape
                stickerResponse = mSticker
                shapeList.addAll(Gson().fromJson<ArrayList<ShapeList>>(
                        JSONArray(mShape.results).toString(),
                        object : TypeToken<ArrayList<ShapeList>>() {}.type))
                stickerList.addAll(Gson().fromJson<ArrayList<ShapeList>>(
                        JSONArray(mSticker.results).toString(),
                        object : TypeToken<ArrayList<ShapeList>>() {}.type))
                presenter.loadFlashCardComponent(flashCardId, mResult) {
                    flashCardComponent = it
                    setupViews()
                }
            }
        }
    }

    /**
     * The adapter receives this activity's formQuestion map and reports edits back through
     * onOptionChecked, onOptionTextChanged and onFocusNext.
     */
    fun setupQuizAdapter(itemCount: Int) {
        adapter.setupQuiz(this, mDataManager, itemCount, formQuestion, this)
    }

    /**
     * Each call creates a new LinearLayoutManager and reattaches the adapter, so the rows are
     * bound again after the adapter's setup changes.
     */
    fun setupRecycler() {
        layoutManager = LinearLayoutManager(this)
        v_questioner.setLayoutManager(layoutManager)
        v_questioner.setAdapter(adapter)
    }

    /**
     * The adapter's map replaces formQuestion, and its key 99 becomes the answer index that
     * collectComponents compares with each option.
     */
    override fun onOptionChecked(formQuestion: HashMap<Int, String>, itemCount: Int, position: Int) {
        this.formQuestion = formQuestion
        quizLayout.answer = formQuestion[99]
        setupQuizAdapter(itemCount)
        setupRecycler()
    }

    /**
     * Copies the first four option texts into quizLayout; collectComponents checks whether each is
     * empty to decide which answers to send.
     */
    override fun onOptionTextChanged(formQuestion: HashMap<Int, String>) {
        this.formQuestion = formQuestion
        quizLayout.option1 = formQuestion[0]
        quizLayout.option2 = formQuestion[1]
        quizLayout.option3 = formQuestion[2]
        quizLayout.option4 = formQuestion[3]
    }

    /**
     * Copies the options the same way as onOptionTextChanged, then rebuilds the adapter with the
     * new item count.
     */
    override fun onFocusNext(formQuestion: HashMap<Int, String>, itemCount: Int) {
        this.formQuestion = formQuestion
        quizLayout.option1 = formQuestion[0]
        quizLayout.option2 = formQuestion[1]
        quizLayout.option3 = formQuestion[2]
        quizLayout.option4 = formQuestion[3]
        setupQuizAdapter(itemCount)
        setupRecycler()
    }

    /**
     * Turning the quiz off hides the box and clears every option and the answer. Turning it on
     * starts with two options, "Option 1" and "Option 2", with the first as the answer (key 99
     * "0"), an adapter of 3 items, the placeholder question and a draggable box.
     */
    override fun onQuizChanged(isShown: Boolean) {
        questionnaireShown = isShown
        if (!isShown){
            v_quiz_option.visibility = View.GONE
            quizLayout.show = false
            formQuestion.clear()
        }else{
            v_quiz_option.visibility = View.VISIBLE
            tv_quiz_question.text = String.format("%s: ", mDataManager.getDict("question"))
            v_question_edit.setText(mDataManager.getDict("write_your_question"))
            quizLayout.show = true
            formQuestion[0] = "Option 1"
            formQuestion[1] = "Option 2"
            formQuestion[99] = "0"
            quizLayout.option1 = formQuestion[0]
            quizLayout.option2 = formQuestion[1]
            quizLayout.answer = formQuestion[99]
            v_quiz_option.bringToFront()
            setupQuizAdapter(3)
            setupRecycler()
            v_quiz_option.setOnTouchListener(onTouchListener)
        }
    }
    /**
     * Back saves the card first, then returns RESULT_OK to the opener.
     */
    override fun onBackPressed() {
        collectComponents()
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onError(error: Throwable) {
    }

    /**
     * Home acts as back. menu_text saves the card, opens RequestApprovalActivity for flashCardMain
     * and closes this screen. In both cases the super result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menu_text -> {
                collectComponents()
                RequestApprovalActivity.start(this@ObviLinFlashCardDetailActivity,flashCardMain,
                        "flashcard.flashcard", isFromHome)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The first menu item's title is the "post" dictionary text, colored with getHeaderTextColor,
     * which Color.parseColor must accept, and sized to text_14.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)
        val item = menu?.getItem(0)
        val s = SpannableString(mDataManager.getDict("post"))
        s.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.getHeaderTextColor())), 0, s.length, 0)
        s.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_14)), 0, s.length, 0)
        item?.title = s
        return true
    }

    /**
     * Stores code "color" with the picked cl_code, and collectComponents sends it as the card
     * background.
     */
    override fun onColorSelected(cl_code: String) {
        layoutCard.setBackgroundColorString(cl_code)
        backgroundColor = UgcMainResponse.BackgroundColor("color",cl_code)
    }

    override fun showLoading() {
    }

    /**
     * Puts the extras that readIntentExtras reads and starts with request code 999, so the
     * caller's onActivityResult receives this screen's RESULT_OK under that code.
     */
    companion object launcher {
        fun start(activity: Activity, flashCardId: Int, mResult: Int, cardSize: Int, cardPosition: Int, mFlashCardMain: UgcMainResponse, isFromHome: Boolean = false){
            val intent = Intent(activity, ObviLinFlashCardDetailActivity::class.java)
            intent.putExtra("EXTRAS_FLASH_CARD_ID", flashCardId)
            intent.putExtra("EXTRAS_MRESULT", mResult)
            intent.putExtra("EXTRAS_CARD_SIZE", cardSize)
            intent.putExtra("EXTRAS_CARD_POSITION", cardPosition)
            intent.putExtra("EXTRAS_CARD_FLASH_CARD", mFlashCardMain)
            intent.putExtra("EXTRAS_IS_FROM_HOME", isFromHome)
            activity.startActivityForResult(intent, 999)
        }
    }


    /**
     * Set in onCreate and passed to the keyboard helpers.
     */
    private lateinit var activty: Activity
    private  var materialId = 0
    private  var learningPathId = 0
    private  var learningPathType = 0
    private  var learningPathSectionId = 0
    private  var learningPathSectionIsFromSchedule = false
    private  var courseId = 0
    private  var onBoardSectionId = 0
    private  var slotId = 0
    private lateinit var layoutManager: LinearLayoutManager
    private  var onBoardId = 0
    private var learningPathContentIds: ArrayList<Parcelable> = arrayListOf()
    var flashCardIdList = arrayListOf<UgcMainResponse.FlashResponseCardIdResponse>()
    private var cardLIst: ArrayList<Parcelable> = arrayListOf()
    @Inject
    lateinit var presenter:FlashCardPresenter
    @Inject
    lateinit var adapter: FlashCardAdapter
    private lateinit var shapeResponse: BaseResponseList
    private lateinit var stickerResponse: BaseResponseList
    /**
     * Id of the card being edited, which is loaded, updated, deleted and uploaded against together
     * with flashCardId.
     */
    private  var mResult = 0
    var flashCardId = 0
    var cardSize = 0
    private lateinit var mDataManager: DataManager
    private var textStyles = ArrayList<String>()
    private var deleteIds = ArrayList<Int>()
    private var gridShown: Boolean = false
    /**
     * Filled by loadShapesAndStickers and handed to the tools sheet.
     */
    private var shapeList = ArrayList<ShapeList>()
    private var stickerList = ArrayList<ShapeList>()
    private var videoCount = 0
    private var imageCount = 0
    private var dropboxList = ArrayList<DropboxComponent>()
    private var questionnaireShown = false
    /**
     * Rebuilt from scratch by each collectComponents call.
     */
    private var componentList = ArrayList<UgcMainResponse.FlashCardComponent>()
    private var answerList = ArrayList<UgcMainResponse.QuizAnswer>()
    /**
     * Keys 0 to 3 hold the option texts in adapter order, and key 99 holds the zero-based index of
     * the correct option as a string.
     */
    private var formQuestion = HashMap<Int,String>()
    /**
     * Carries quiz visibility, option texts, the answer and the question text between the adapter
     * callbacks and collectComponents.
     */
    private var quizLayout = QuizLayout()
    var backgroundColor = UgcMainResponse.BackgroundColor("white", "#FFFFFF")
    private var isFromHome = false
    /**
     * Zero-based index of this card in the set; the server receives cardPosition + 1.
     */
    private var cardPosition = 0
    /**
     * Last raw touch point of the quiz box drag.
     */
    private var touchX = -1f
    private var touchY = -1f
    private var translatedY = 0f
    private lateinit var flashCardComponent: UgcMainResponse.FlashCardComponentResponse
    lateinit var flashCardMain: UgcMainResponse
    /**
     * Size of new text views, in percent of the card.
     */
    private val textWidthPercent = 78.1994f
    private val textHeightPercent = 20.80497f
    /**
     * Width of new shapes and stickers in percent; it is an Int, so the pixel width uses integer
     * division.
     */
    private val graphicWidthPercent = 30
    private val graphicHeightPercent = 20.10296f

}
