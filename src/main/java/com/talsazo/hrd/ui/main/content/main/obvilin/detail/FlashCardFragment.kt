/*
 * Shows one flash card inside a fragment, built from components fetched for it. newInstance puts
 * the card summary, ids and flags into the arguments; onCreateView reads them back, and
 * onViewCreated then calls loadCard. loadCard asks the presenter for the card's components, stores
 * the result in mFlashCardComponent2 and calls renderCard. renderCard paints the card background
 * and adds one child view per component, sized and placed as percentages of the card containers.
 * It then reports back through ClickListener. Choosing a quiz answer submits it and reloads the
 * card, and pauseCard and resumeCard stop and restart any video children.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.NetworkChecker
import javax.inject.Inject
import app.pdf.MathUtils
import app.obvilin.ui.QuizAnswerViewHolder
import videoplayer.CustomVideoView
import extensions.ImageLoader
import extensions.ViewStyler

class FlashCardFragment : BaseFragment(),
        FlashCardPreviewView,
        QuizAnswerViewHolder.QuizClickListener {
    /**
     * True while the fragment is visible and its last user-visible hint was true. renderCard reads
     * it to decide whether a new video starts playing at once.
     */
    var visibleToUser = false
        private set

    @Inject
    lateinit var presenter: FlashCardPresenter

    @Inject
    lateinit var adapter: QuizChoiceAdapter

    @Inject
    lateinit var mDataManager: DataManager
    /**
     * Read from the STAT_COUNT argument. A value of 1 makes renderCard start videos even when
     * visibleToUser is false.
     */
    private var statCount: Int = 0

    /**
     * First id passed to the presenter for both loading the card and submitting answers. The
     * second id comes from mFlashCardComponent.
     */
    private var flashCardId: Int = 0
    /**
     * Passed to the quiz adapter with the questionnaire data.
     */
    var preview: Boolean = false
    /**
     * Set to true when a questionnaire component is rendered and passed to onCardRendered. Nothing
     * here sets it back to false, so it stays true for later renders.
     */
    private var hasQuestionnaire: Boolean = false
    private lateinit var clickListener: ClickListener
    /**
     * Card summary taken from the arguments. Its id identifies the card to the presenter, and its
     * image becomes the tag of image-like views.
     */
    private lateinit var mFlashCardComponent: UgcMainResponse.FlashResponseCardIdResponse
    /**
     * Components loaded by loadCard. It must be assigned before renderCard runs, or the lateinit
     * access throws.
     */
    private lateinit var mFlashCardComponent2: UgcMainResponse.FlashCardComponentResponse
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Makes every CustomVideoView directly inside frameLayout visible and starts it. It does
     * nothing if the view or frame is not available.
     */
    private fun showMediaPlayer() {
        if (view?.findViewById<FrameLayout>(ViewIds.frameLayout) != null) {
            view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.children.forEach{
                if (it is CustomVideoView){
                    it.visibility = View.VISIBLE
                    it.start()
                }
            }
        }
    }

    /**
     * Reverses showMediaPlayer: each video child is hidden with GONE and paused, so it keeps its
     * position for a later start.
     */
    private fun hideMediaPlayer() {
        if (view?.findViewById<FrameLayout>(ViewIds.frameLayout) != null) {
            view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.children.forEach{
                if (it is CustomVideoView){
                    it.visibility = View.GONE
                    it.pause()
                }
            }
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(error: Throwable) {
    }

    override fun showFlashCards() {
    }

    override fun showEmptyState() {
    }

    /**
     * Layout for the card. It must contain the frameLayout, cardLayout, questionnaire and
     * answerList views, because the code below looks them up with !! and throws if any is missing.
     */
    override fun getLayoutResId(): Int {
        return R.layout.view_flash_card_card
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Replaces the injected data manager with the one from dataManagerUtils. Saved state goes to
     * restoreState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        mDataManager = dataManagerUtils.getDataManager()
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
    }

    /**
     * Injects again and attaches the presenter before inflation. readArguments must run here,
     * ahead of onViewCreated, because loadCard needs flashCardId and mFlashCardComponent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentComponent.inject(this)
        presenter.attachView(this)

        mDataManager = dataManagerUtils.getDataManager()
        readArguments()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun onStatusChanged(status: Int) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
    }

    /**
     * Loads only on a fresh creation. When the fragment is recreated from saved state, no load
     * starts here, so mFlashCardComponent2 stays unset and nothing is rendered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            loadCard()
        }
    }

    /**
     * Reads the card views by id each time and builds all component views from
     * mFlashCardComponent2. It must run after layout, because the container widths and heights
     * drive every size.
     */
    fun renderCard() {
        // The background falls back to white when no colour code is given. A code without a
        // leading # gets one, so "FF0000" becomes "#FF0000", and a code that already starts with #
        // is used as it is.
        if (mFlashCardComponent2.data.bg_color?.cl_code.isNullOrEmpty()) {
            this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)?.let {
                ViewStyler.applyBackgroundColor(it, String.format("%s", "#FFFFFF"))
            }
        } else {
            if (mFlashCardComponent2.data.bg_color?.cl_code?.startsWith("#") == false) {
                this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)?.let {
                    ViewStyler.applyBackgroundColor(it, String.format("#%s", mFlashCardComponent2.data.bg_color?.cl_code))
                }
            } else {
                this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)?.let {
                    ViewStyler.applyBackgroundColor(it, String.format("%s", mFlashCardComponent2.data.bg_color?.cl_code))
                }
            }
        }

        // Removes the views left by an earlier render, so reloading after an answer does not stack
        // duplicate components.
        clearRenderedComponents()
        // Component sizes and positions are percentages of the card container
        mFlashCardComponent2.data.component?.let { components ->
            for (component in components) {
                // Shapes, images and stickers all become ImageViews in frameLayout. position_x and
                // position_y mark the component's centre, so half its size is subtracted to get
                // the left and top edge: for a 1000 px frame, position_x 50 and width 20, the view
                // spans 400 to 600 px.
                if (component.type == "shape") {
                    val view = ImageView(hostActivity)
                    val widthIV = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width * component.width / 100
                    val heightIV = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height * component.height / 100
                    val posXIV = component.position_x / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width - component.width / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width / 2
                    val posYIV = component.position_y / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height - component.height / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height / 2

                    ImageLoader.loadImage(view, component.src)
                    // The id is derived from the frame's current child count, so it grows as views
                    // are added.
                    view.id = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.childCount + 20 + 1
                    view.tag = mFlashCardComponent.image
                    view.rotation = component.rotation
                    view.x = posXIV.toFloat()
                    view.y = posYIV.toFloat()
                    // contentDescription records the component type. clearRenderedComponents uses
                    // it to find the views it must remove.
                    view.contentDescription = "shape"
                    val layoutParams = RelativeLayout.LayoutParams(MathUtils.ceilToInt(widthIV).toInt(), MathUtils.ceilToInt(heightIV).toInt())
                    view.layoutParams = layoutParams
                    this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.addView(view, layoutParams)
                } else if (component.type == "image") {
                    val widthIV = component.width / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width
                    val heightIV = component.height / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height
                    val posXIV = component.position_x / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width - component.width / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width / 2
                    val posYIV = component.position_y / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height - component.height / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height / 2
                    val view = ImageView(hostActivity)
                    ImageLoader.loadImage(view, component.src)
                    view.id = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.childCount + 20 + 1
                    view.tag = mFlashCardComponent.image
                    view.rotation = component.rotation
                    view.x = posXIV.toFloat()
                    view.y = posYIV.toFloat()
                    view.contentDescription = "image"
                    val layoutParams = RelativeLayout.LayoutParams(MathUtils.ceilToInt(widthIV).toInt(), MathUtils.ceilToInt(heightIV).toInt())
                    view.layoutParams = layoutParams
                    this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.addView(view, layoutParams)
                } else if (component.type == "text") {
                    // Text is sized and placed against cardLayout, unlike the other types, which
                    // use frameLayout.
                    val widthTV = this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)!!.width * component.width / 100
                    val heightTV = this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)!!.height * component.height / 100
                    val posXTV = component.position_x / 100 * this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)!!.width - component.width / 100 * this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)!!.width / 2
                    val posYTV = component.position_y / 100 * this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)!!.height - component.height / 100 * this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)!!.height / 2
                    val textView = TextViewCustom(hostActivity)
                    textView.setTypeface(textView.typeface, Typeface.NORMAL)
                    // The font scales with the component: a scale of 0.5 gives 22 dp text.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, component.scale * 44)
                    textView.text = component.text
                    // text_color is required here, and the !! throws if it is null. A missing # is
                    // added in the same way as for the background.
                    if (!component.text_color!!.startsWith("#")) {
                        ViewStyler.applyTextColor(textView, String.format("#%s", component.text_color))
                    } else {
                        ViewStyler.applyTextColor(textView, String.format("%s", component.text_color))
                    }
                    textView.contentDescription = "text"
                    textView.rotation = component.rotation
                    textView.x = posXTV.toFloat()
                    textView.y = posYTV.toFloat()

                    textView.setLineSpacing(0f, 0.9f)

                    // Both bold and italic give BOLD_ITALIC. The underline below is applied on its
                    // own, so it can combine with any of these.
                    if (component.text_style?.contains("bold") == true && component.text_style?.contains("italic") == true) {
                        textView.setTypeface(textView.typeface, Typeface.BOLD_ITALIC)
                    } else if (component.text_style?.contains("bold") == true) {
                        textView.setTypeface(textView.typeface, Typeface.BOLD)
                    } else if (component.text_style?.contains("italic") == true) {
                        textView.setTypeface(textView.typeface, Typeface.ITALIC)
                    }

                    if (component.text_style?.contains("underline") == true) {
                        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }

                    when {
                        component.text_alignment == "center" -> {
                            textView.gravity = Gravity.CENTER
                        }
                        component.text_alignment == "justify" -> {
                            textView.gravity = Gravity.FILL
                        }
                        component.text_alignment == "left" -> {
                            textView.gravity = Gravity.LEFT or Gravity.START
                        }
                        component.text_alignment == "right" -> {
                            textView.gravity = Gravity.END or Gravity.END
                        }
                    }

                    val layoutParams = RelativeLayout.LayoutParams(MathUtils.ceilToInt(widthTV).toInt(), MathUtils.ceilToInt(heightTV).toInt())
                    // Half of 14 dp, then doubled in setMargins. At 320 dpi, for example, 14 dp is
                    // 28 px, so the half is 14 px and the left and top margins are 28 px.
                    val pixelsMargin = dpToPx(14f, hostActivity) / 2
                    if (component.text_alignment == "left" && component.rotation == 0f) {
                        layoutParams.setMargins(pixelsMargin + pixelsMargin, pixelsMargin + pixelsMargin, 0, 0)
                    } else if (component.text_alignment == "left" && component.rotation != 0f) {
                        textView.gravity = Gravity.CENTER
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0)
                    }

                    textView.layoutParams = layoutParams
                    this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.addView(textView, layoutParams)
                } else if (component.type == "video") {
                    // Video uses the same percentage and centre maths as the images, but its ids
                    // are offset by 41 instead of 21.
                    val widthVideo = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width * component.width / 100
                    val heightVideo = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height * component.height / 100
                    val posXVideo = component.position_x / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width - component.width / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width / 2
                    val posYVideo = component.position_y / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height - component.height / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height / 2
                    val videoView = CustomVideoView(hostActivity)
                    videoView.setVideoPath(component.src)
                    videoView.id = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.childCount + 40 + 1
                    videoView.rotation = component.rotation
                    videoView.x = posXVideo.toFloat()
                    videoView.y = posYVideo.toFloat()
                    videoView.contentDescription = "video"
                    val layoutParams = RelativeLayout.LayoutParams(MathUtils.ceilToInt(widthVideo).toInt(), MathUtils.ceilToInt(heightVideo).toInt())
                    videoView.layoutParams = layoutParams
                    this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.addView(videoView, layoutParams)
                    // A new video starts at once only when the card is visible or statCount is 1.
                    // Otherwise resumeCard starts it later.
                    if (visibleToUser || statCount == 1) {
                        videoView.start()
                    }
                    // Restarting on completion makes the video loop.
                    videoView.setOnCompletionListener {
                        videoView.start()
                    }
                } else if (component.type == "sticker") {
                    val widthIV = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width * component.width / 100
                    val heightIV = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height * component.height / 100
                    val posXIV = component.position_x / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width - component.width / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.width / 2
                    val posYIV = component.position_y / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height - component.height / 100 * this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.height / 2

                    val view = ImageView(hostActivity)
                    ImageLoader.loadImage(view, component.src)
                    view.id = this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.childCount + 20 + 1
                    view.tag = mFlashCardComponent.image
                    view.rotation = component.rotation
                    view.x = posXIV.toFloat()
                    view.y = posYIV.toFloat()
                    view.contentDescription = "sticker"
                    // One extra pixel is added to each side before rounding up, for stickers only.
                    val layoutParams = RelativeLayout.LayoutParams(MathUtils.ceilToInt(widthIV + 1f).toInt(), MathUtils.ceilToInt(heightIV + 1f).toInt())
                    view.layoutParams = layoutParams
                    this.view?.findViewById<FrameLayout>(ViewIds.frameLayout)!!.addView(view, layoutParams)
                } else if (component.type == "questionnaire") {
                    // The questionnaire reuses the fixed layout views instead of adding new
                    // children, so clearRenderedComponents never removes it.
                    this.view?.findViewById<LinearLayout>(ViewIds.questionnaireLayout)!!.visibility = View.VISIBLE
                    this.view?.findViewById<LinearLayout>(ViewIds.questionnaireLayout)!!.bringToFront()
                    this.view?.findViewById<TextViewCustom>(ViewIds.questionTitle)!!.text = mDataManager.getDict("question")
                    this.view?.findViewById<TextViewCustom>(ViewIds.questionText)!!.text = component.detail.value
                    this.view?.findViewById<ImageView>(ViewIds.questionImage)!!.visibility = View.GONE
                    hasQuestionnaire = true
                    // The adapter gets this fragment as its click listener, so answer taps reach
                    // onAnswerSelected.
                    adapter.setData(requireContext(), mDataManager, component.detail, preview, this)
                    setupRecyclerView()
                    // The vertical position needs the laid-out height, which is only known once
                    // the post runs. The layout is centred on position_y percent of the card
                    // height and kept from going above the top: with an 800 px card, position_y 10
                    // and a 200 px questionnaire, 80 - 100 = -20, so y becomes 0.
                    this.view?.findViewById<LinearLayout>(ViewIds.questionnaireLayout)!!.post {
                        // Grab height after rendering is complete
                        val mQuestionnaireHeight = component.position_y / 100 * this.view?.findViewById<RelativeLayout>(ViewIds.cardLayout)!!.height
                        val mQuestionnaireMargin = this.view?.findViewById<LinearLayout>(ViewIds.questionnaireLayout)!!.height / 2
                        val desiredQuestionnaireY = mQuestionnaireHeight - mQuestionnaireMargin
                        if (desiredQuestionnaireY < 0) {
                            this.view?.findViewById<LinearLayout>(ViewIds.questionnaireLayout)!!.y = 0f
                        } else {
                            this.view?.findViewById<LinearLayout>(ViewIds.questionnaireLayout)!!.y = desiredQuestionnaireY.toFloat()
                        }
                    }
                }
            }
        }
        // Called after every component view has been added. It passes the loaded data, this
        // fragment, the questionnaire flag and the loaded component's id.
        clickListener.onCardRendered(mFlashCardComponent2, this, hasQuestionnaire, mFlashCardComponent2.id)
    }

    /**
     * Sends the user id, the answer id as text, two empty fields and the answer value. When the
     * presenter calls back and the network is connected, the card is reloaded so the render
     * reflects the submission.
     */
    override fun onAnswerSelected(mAnswer: UgcMainResponse.QuizAnswer) {
        val body = UgcMainResponse.QuizAnswerBody(mDataManager.userId, mAnswer.id.toString(), "", "", mAnswer.value)
        presenter.submitQuizAnswer(flashCardId, // id
                mFlashCardComponent.id ?: 0, // flashcard
                body) {
            if (NetworkChecker.instance.checkNetworkConnected(hostActivity, true, mDataManager)) {
                loadCard()
            }
        }
    }

    /**
     * The visibility hint is recorded only while the fragment is visible. A hint that arrives
     * while it is not visible leaves visibleToUser unchanged.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisible) {
            if (!isVisibleToUser) {
                visibleToUser = false
            }
            if (isVisibleToUser) {
                visibleToUser = true
            }
        }
    }

    private fun restoreState(bundle: Bundle) {

    }

    /**
     * ARGUMENT_CONTENT must be present, or the !! throws. Missing ints read as 0 and the preview
     * flag as false, which is Bundle's default. With no arguments at all, nothing is assigned.
     */
    fun readArguments() {
        arguments?.let { args ->
            mFlashCardComponent = args.getParcelable("ARGUMENT_CONTENT")!!
            flashCardId = args.getInt("ARG_FLASHCARDID")
            statCount = args.getInt("STAT_COUNT")
            preview = args.getBoolean("ARG_IS_PREVIEW")
        }
    }

    /**
     * Without a network connection nothing is requested, and the current render stays. On success,
     * the callback stores the components and then renders them, in that order, because renderCard
     * reads mFlashCardComponent2.
     */
    fun loadCard() {
        if (NetworkChecker.instance.checkNetworkConnected(hostActivity, true, mDataManager)) {
            presenter.loadFlashCardComponent(flashCardId, // id
                    mFlashCardComponent.id ?: 0 // flashcard_id
            ) {
                mFlashCardComponent2 = it
                renderCard()
            }
        }
    }

    /**
     * Public entry point that pauses and hides every video on the card.
     */
    fun pauseCard() {
        hideMediaPlayer()
    }

    /**
     * Public entry point that shows and starts every video on the card.
     */
    fun resumeCard() {
        showMediaPlayer()
    }

    /**
     * Runs on each questionnaire render and attaches a new LinearLayoutManager and the injected
     * adapter to answerList.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        view?.findViewById<RecyclerView>(ViewIds.answerList)!!.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(ViewIds.answerList)!!.adapter = adapter
    }

    /**
     * Only children whose contentDescription names a rendered component type are removed. The list
     * is copied first, because removing views while walking the frame's children would change the
     * sequence being walked. Videos are paused before removal.
     */
    private fun clearRenderedComponents() {
        val frame = view?.findViewById<FrameLayout>(ViewIds.frameLayout) ?: return
        val types = listOf("shape", "image", "text", "video", "sticker")
        frame.children.filter { it.contentDescription?.toString() in types }.toList().forEach {
            if (it is CustomVideoView) {
                it.pause()
            }
            frame.removeView(it)
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates: 14 dp at 480 dpi gives 42 px.
     */
    private fun dpToPx(dipValue: Float, context: Context): Int {
        val metrics = context.resources.displayMetrics
        return (dipValue * (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
    }

    /**
     * Receives the result of each completed renderCard.
     */
    interface ClickListener {
        fun onCardRendered(component: UgcMainResponse.FlashCardComponentResponse, fragment: Fragment, hasQuestionnaire: Boolean, id: Int)
    }

    companion object FragmentFactory {
        /**
         * Stores the values under the same keys that readArguments reads. clickListener is
         * assigned directly on the instance rather than through the arguments, and renderCard
         * needs it at its end.
         */
        fun newInstance(flashCardId: Int, mComponent: UgcMainResponse.FlashResponseCardIdResponse, statCount: Int, isPreview: Boolean, clickListener: ClickListener): FlashCardFragment {
            val f = FlashCardFragment()
            f.clickListener = clickListener
            val args = Bundle()
            args.putParcelable("ARGUMENT_CONTENT", mComponent)
            args.putInt("ARG_FLASHCARDID", flashCardId)
            args.putInt("STAT_COUNT", statCount)
            args.putBoolean("ARG_IS_PREVIEW", isPreview)
            f.arguments = args
            return f
        }
    }

}
