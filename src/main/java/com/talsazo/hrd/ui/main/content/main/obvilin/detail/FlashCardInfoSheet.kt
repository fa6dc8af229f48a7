/*
 * Shows one flash card's details in a bottom sheet: image, title, view count, description,
 * provider, category, first instructor and tags. When both answer lists are non-empty, it also
 * offers a quiz view with two answer grids. onViewCreated calls resetExpanded, which goes through
 * setExpandedState(0) to updateUi(true) and fills the card-info container from flashCard.
 * onShowAnswersClick and onShowCardInfoClick swap between the card-info and quiz containers inside
 * the same inflated view. Every lookup force-unwraps view, so none of these methods may run before
 * onCreateView has returned.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.ImageLoader
import app.obvilin.ui.QuizAnswerAdapter
import app.obvilin.ui.QuizUserAdapter
import logging.Logger

/**
 * newInstance sets the fields and keeps the flash card and both answer lists in the arguments. A
 * sheet the system recreates with the empty constructor reads them again in onCreate, and the
 * DataManager from the application.
 */
class FlashCardInfoSheet : BottomSheetDialogFragment(), TagHelper.TagListener {
    /**
     * Set only by newInstance and never put into the arguments, so a sheet rebuilt from the bundle
     * keeps false here.
     */
    private var answersShown = false
    /**
     * These four lateinit fields must be set before onViewCreated, either by newInstance or by
     * onCreate reading the arguments; updateUi throws if any is still unset.
     */
    private lateinit var answerList: ArrayList<UgcMainResponse.QuizAnswer>
    private lateinit var userAnswerList: ArrayList<UgcMainResponse.UserAnswerQuiz>
    private lateinit var flashCard: UgcMainResponse
    private lateinit var dataManager: DataManager
    /**
     * Passed to RelatedMaterialActivity.start on every tag tap; nothing in this class puts entries
     * into it, so it stays empty.
     */
    private val extras = HashMap<String, Any?>()

    companion object Factory {
        // Fills the fields directly so that onCreate's isInitialized check skips the bundle on
        // first creation. The same card and lists also go into the arguments for recreation. The
        // DataManager is not stored there, so a recreated sheet takes the application's one
        // instead of dataModel.
        fun newInstance(
            dataModel: DataManager,
            flashCard: UgcMainResponse,
            answersShown: Boolean,
            answerList: ArrayList<UgcMainResponse.QuizAnswer>,
            userAnswerList: ArrayList<UgcMainResponse.UserAnswerQuiz>
        ): FlashCardInfoSheet =
            FlashCardInfoSheet().apply {
                this.flashCard = flashCard
                this.answersShown = answersShown
                this.answerList = answerList
                this.userAnswerList = userAnswerList
                this.dataManager = dataModel
                arguments = Bundle().apply {
                    putParcelable("FLASH_CARD", flashCard)
                    putParcelableArrayList("ANSWER_LIST", answerList)
                    putParcelableArrayList("USER_ANSWER_LIST", userAnswerList)
                }
            }
    }

    /**
     * Bound to the expand icon only while updateUi runs in the expanded state; the clicked view is
     * ignored.
     */
    private fun onDismissClick(clicked: View) {
        dismiss()
    }

    /**
     * Redraws the whole card info in the expanded state, which turns the icon's next click into a
     * dismiss.
     */
    private fun onExpandClick(clicked: View) {
        setExpandedState(0)
    }

    /**
     * Switches to quiz mode. answerList is copied into a fresh ArrayList for its adapter, while
     * userAnswerList is handed over as it is. The expand icon is hidden, and the back arrow is
     * wired to return to card info.
     */
    private fun onShowAnswersClick(clicked: View) {
        view?.findViewById<TextViewCustom>(ViewIds.tvBottomSheetTitle)!!.text = dataManager.getDict("quiz")
        view?.findViewById<LinearLayout>(ViewIds.llCardInfoContainer)!!.visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIds.llQuizContainer)!!.visibility = View.VISIBLE
        view?.findViewById<TextViewCustom>(ViewIds.tvQuizContainerTitle)!!.text = dataManager.getDict("answer")
        view?.findViewById<GridView>(ViewIds.gvQuizContainer)!!.adapter =
            QuizAnswerAdapter(requireContext(), ArrayList(answerList))
        view?.findViewById<GridView>(ViewIds.gvQuizDynamicContainer)!!.adapter =
            QuizUserAdapter(requireContext(), userAnswerList)

        view?.findViewById<ImageView>(ViewIds.ivBack)!!.visibility = View.VISIBLE
        view?.findViewById<ImageView>(ViewIds.ivExpand)!!.visibility = View.GONE
        view?.findViewById<ImageView>(ViewIds.ivBack)!!.setImageResource(R.drawable.ic_arrow_left_black)
        view?.findViewById<ImageView>(ViewIds.ivBack)!!.setOnClickListener { onShowCardInfoClick(it) }
    }

    /**
     * Resets only the title, both containers and the back arrow; the grid adapters stay as set,
     * and the next onShowAnswersClick replaces them.
     */
    private fun onShowCardInfoClick(clicked: View) {
        view?.findViewById<TextViewCustom>(ViewIds.tvBottomSheetTitle)!!.text = dataManager.getDict("card_info")
        view?.findViewById<LinearLayout>(ViewIds.llCardInfoContainer)!!.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(ViewIds.llQuizContainer)!!.visibility = View.GONE
        view?.findViewById<ImageView>(ViewIds.ivBack)!!.visibility = View.GONE
    }

    /**
     * Only 0 means expanded: setExpandedState(0) gives a down arrow that dismisses, while
     * setExpandedState(3) gives a left arrow whose click calls onExpandClick.
     */
    fun setExpandedState(state: Int) {
        updateUi(state == 0)
    }

    /**
     * Rebinds every card field on each call, so it can be rerun after any mode change. The old
     * click listener is cleared before the branch sets a new one.
     */
    fun updateUi(isExpanded: Boolean) {
        view?.findViewById<LinearLayout>(ViewIds.llCardInfoContainer)!!.visibility = View.VISIBLE
        view?.findViewById<ImageView>(ViewIds.ivExpand)!!.visibility = View.VISIBLE
        view?.findViewById<ImageView>(ViewIds.ivExpand)!!.setOnClickListener(null)
        if (isExpanded) {
            view?.findViewById<ImageView>(ViewIds.ivExpand)!!.setImageResource(R.drawable.ic_arrow_down)
            view?.findViewById<ImageView>(ViewIds.ivExpand)!!.setOnClickListener { onDismissClick(it) }
        } else {
            view?.findViewById<ImageView>(ViewIds.ivExpand)!!.setImageResource(R.drawable.ic_arrow_left_black)
            view?.findViewById<ImageView>(ViewIds.ivExpand)!!.setOnClickListener { onExpandClick(it) }
        }
        view?.findViewById<TextViewCustom>(ViewIds.tvBottomSheetTitle)!!.text = dataManager.getDict("card_info")

        ImageLoader.loadImage(
            view?.findViewById<ImageView>(ViewIds.imgContent)!!,
            flashCard.image
        )
        view?.findViewById<TextViewCustom>(ViewIds.tvContentTitle)!!.text = flashCard.name_content
        // A null count_view shows "0" rather than an empty text.
        if (flashCard.count_view != null) {
            view?.findViewById<TextViewCustom>(ViewIds.tvViewCount)!!.text = flashCard.count_view.toString()
        } else {
            view?.findViewById<TextViewCustom>(ViewIds.tvViewCount)!!.text = "0"
        }
        view?.findViewById<TextViewCustom>(ViewIds.tvContentDescription)!!.text = flashCard.desc

        //CONTENT PROVIDER
        if (flashCard.provider != null) {
            // When provider exists but its name is null, the let block is skipped and the provider
            // text keeps whatever it already held.
            flashCard.provider?.name?.let { providerName ->
                view?.findViewById<TextViewCustom>(ViewIds.tvCardProvider)!!.text =
                    String.format(
                        "%s: %s",
                        dataManager.getDict("content_provider"),
                        providerName
                    )
            }
        } else {
            view?.findViewById<TextViewCustom>(ViewIds.tvCardProvider)!!.text = String.format(
                "%s: %s",
                dataManager.getDict("content_provider"),
                "-"
            )
        }

        //category
        if (flashCard.category != null) {
            // Same rule as the provider: a category with a null name leaves the category text
            // unchanged.
            flashCard.category?.name?.let { categoryName ->
                view?.findViewById<TextViewCustom>(ViewIds.tvCardCategory)!!.text = String.format(
                    "%s: %s",
                    dataManager.getDict("category"),
                    categoryName
                )
            }
        } else {
            view?.findViewById<TextViewCustom>(ViewIds.tvCardCategory)!!.text = String.format(
                "%s: %s",
                dataManager.getDict("category"),
                "-"
            )
        }

        //INSTRUCTOR
        if (flashCard.instructor_list.isNullOrEmpty().not()) {
            // Only index 0 is shown: with three instructors, just the first one's name appears
            // after the "instructor" label.
            val instructorName = flashCard.instructor_list?.get(0)?.name
            view?.findViewById<TextViewCustom>(ViewIds.tvCardInstructor)!!.text = String.format(
                "%s: %s",
                dataManager.getDict("instructor"),
                instructorName
            )
        } else {
            view?.findViewById<TextViewCustom>(ViewIds.tvCardInstructor)!!.text = String.format(
                "%s: %s",
                dataManager.getDict("instructor"),
                "-"
            )
        }

        // QUIZ
        if (answerList.isNullOrEmpty().not()) {
            // The quiz link appears only when both lists have items. Otherwise its visibility and
            // that of the arrow are left as they are, and no click handler is attached.
            if (userAnswerList.isNullOrEmpty().not()) {
                view?.findViewById<TextViewCustom>(ViewIds.tvShowQuiz)!!.visibility = View.VISIBLE
                view?.findViewById<ImageView>(ViewIds.ivArrow)!!.visibility = View.VISIBLE
                view?.findViewById<TextViewCustom>(ViewIds.tvShowQuiz)!!.setOnClickListener {
                    onShowAnswersClick(
                        it
                    )
                }
            }
        }

        if (flashCard.tag_list.isNullOrEmpty()
                .not()
        ) {
            // TagHelper fills the flexbox from tag_list and reports taps back to onTagClick
            // through this sheet as its listener.
            view?.findViewById<ConstraintLayout>(ViewIds.clTags)!!.visibility = View.VISIBLE
            val tagHelper = TagHelper(requireContext())
            val flexLayout = view?.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
            tagHelper.addTagContents(flexLayout!!, flashCard.tag_list, dataManager, this)
        } else {
            // With no tags, the whole tag block is hidden so no empty header remains.
            view?.findViewById<ConstraintLayout>(ViewIds.clTags)!!.visibility = View.GONE
        }
    }

    /**
     * Called from onViewCreated, so every new view starts in the expanded card-info state.
     */
    fun resetExpanded() {
        setExpandedState(0)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An instance built by newInstance already has flashCard set, so only a sheet recreated
        // with the empty constructor reads the arguments. Missing keys make the !! calls throw.
        if (!::flashCard.isInitialized) {
            flashCard = requireArguments().getParcelable("FLASH_CARD")!!
            answerList = requireArguments().getParcelableArrayList("ANSWER_LIST")!!
            userAnswerList = requireArguments().getParcelableArrayList("USER_ANSWER_LIST")!!
            dataManager = BaseApplication[requireContext()].getAppComponent().dataManager()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_bottom_sheet_flash_card_information, container)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogCustom
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Keeps FLAG_DIM_BEHIND set but with a dimAmount of 0, so the content behind the sheet is
        // not darkened. This runs on each onStart, after the dialog exists.
        dialog!!.window!!.attributes = dialog!!.window!!.attributes.apply {
            dimAmount = 0.0f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, the first point where updateUi's view lookups can succeed.
        resetExpanded()
    }

    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        Logger.log("dddd")
        // Opens related material for the tapped tag with the type "tag". A null card id or tag id
        // is sent as 0, and the cast fails if the sheet is no longer attached to an activity.
        RelatedMaterialActivity.start(
            activity as Activity,
            tagItem.name,
            "tag",
            flashCard.id ?: 0,
            false,
            extras,
            tagItem.id ?: 0
        )
    }


}
