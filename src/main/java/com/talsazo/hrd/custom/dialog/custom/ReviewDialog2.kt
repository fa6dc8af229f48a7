/*
 * Shows a full-screen, cancellable dialog that collects a rating of 1 to 5 stars and an optional
 * comment, and fills in both from a review when one is given. The constructor inflates the layout
 * and sets up the window. show(listener) then binds the localized texts, attaches the character
 * counter, wires the clicks and stores the listener before it displays the dialog. The chosen
 * score lives in rating and changes only through setRating. Submitting hands the dialog, the
 * comment, the rating and an edit flag to the listener, which is left to dismiss the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import extensions.ViewStyler

class ReviewDialog2(private val context: Context, val dataManager: DataManager, val review: ReviewMessage?) {

    val view: View
    val dialog: Dialog
    /**
     * A rating of 0 means no star is chosen, and onSubmitClick refuses to submit while it stays 0.
     */
    private var rating: Int = 0
    /**
     * This must be set through show or setClickListener before submit is pressed, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: ReviewListener

    init {
        dialog = Dialog(context)
        view =
            LayoutInflater.from(context).inflate(R.layout.dialog_review_new_custom, null, false)
        setupWindow()
    }

    private fun onRatingFourClick(it: View?) {
        setRating(4)
    }

    private fun onRatingFiveClick(it: View?) {
        setRating(5)
    }

    /**
     * Here the dialog is not dismissed; it is passed to the listener, which decides whether to
     * close it. isEdit is true exactly when an existing review was passed in.
     */
    private fun onSubmitClick(rootView: View, it: View?) {
        if (rating != 0) {
            val comment = rootView.findViewById<EditTextCustom>(ViewIds.commentInput)
            clickListener.onReviewSubmitted(dialog, comment.text.toString(), rating, review != null)
        } else {
            // With no star chosen, the rating row shakes instead of submitting, and the dialog
            // stays open.
            val alertAnim = AnimationUtils.loadAnimation(rootView.context, R.anim.shake)
            rootView.findViewById<LinearLayout>(ViewIds.ratingLayout)
                .startAnimation(alertAnim)
        }
    }

    /**
     * Cancel and close only dismiss the dialog, and the listener is never told.
     */
    private fun onCancelClick(it: View?) {
        dialog.dismiss()
    }

    private fun onCloseClick(it: View?) {
        dialog.dismiss()
    }

    private fun onRatingOneClick(it: View?) {
        setRating(1)
    }

    private fun onRatingTwoClick(it: View?) {
        setRating(2)
    }

    private fun onRatingThreeClick(it: View?) {
        setRating(3)
    }

    /**
     * On every edit, the counter is rewritten as length/2000 plus the dictionary label; a
     * 12-character comment shows "12/2000 " followed by that label.
     */
    private fun addCommentWatcher() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                view.findViewById<TextViewCustom>(ViewIds.characterCountText).text =
                    String.format(
                        "%d/%d %s",
                        charSequence.length,
                        2000,
                        dataManager.getDict("character_limit")
                    )
            }

            override fun afterTextChanged(editable: Editable) {
            }
        }
        view.findViewById<EditTextCustom>(ViewIds.commentInput).addTextChangedListener(watcher)
    }

    /**
     * Visible texts come from dataManager.getDict keys. The counter is set here by hand for an
     * existing review because the watcher is only attached after this method, so setText below
     * does not trigger it.
     */
    fun bindTexts() {
        view.findViewById<EditTextCustom>(ViewIds.commentInput).hint =
            dataManager.getDict("Write a comment")
        view.findViewById<TextViewCustom>(ViewIds.titleText).text =
            dataManager.getDict("write_a_review")
        view.findViewById<TextViewCustom>(ViewIds.commentLabel).text =
            dataManager.getDict("comment")
        view.findViewById<TextViewCustom>(ViewIds.ratingLabel).text =
            dataManager.getDict("rating")
        view.findViewById<TextViewCustom>(ViewIds.cancelButton).text =
            dataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.reviewButtonText).text =
            dataManager.getDict("review")
        // Edit mode forces review.message and review.score to be non-null, so a review missing
        // either one throws here.
        if (review != null) {
            view.findViewById<TextViewCustom>(ViewIds.characterCountText).text =
                String.format(
                    "%d/%d %s",
                    review!!.message!!.length,
                    2000,
                    dataManager.getDict("character_limit")
                )
            view.findViewById<EditTextCustom>(ViewIds.commentInput).setText(review!!.message)
            // In edit mode the stars are disabled, so clicking them cannot change the saved score,
            // which setRating then paints.
            updateStarsEnabled()
            setRating(review!!.score!!)
        } else {
            updateStarsEnabled()
            // A new review starts with the stars enabled and no stars highlighted, so the user
            // must pick one before submitting.
            setRating(0)
        }
        // The submit button's background is tinted with the primary colour from dataManager on
        // every bind.
        ViewStyler.setBackgroundColorTint(
            view.findViewById<LinearLayout>(ViewIds.reviewButton),
            dataManager.getPrimaryColor()
        )
    }

    /**
     * The listener is stored after the click handlers are attached but before dialog.show(), so no
     * click can reach the lateinit field before it is set.
     */
    fun show(clickListener: ReviewListener) {
        bindTexts()
        addCommentWatcher()
        bindClickListeners()
        this.setClickListener(clickListener)
        dialog.show()
    }

    fun interface ReviewListener {
        fun onReviewSubmitted(dialog: Dialog, comment: String, rating: Int, isEdit: Boolean)
    }

    fun setClickListener(clickListener: ReviewListener) {
        this.clickListener = clickListener
    }

    /**
     * requestFeature has to come before setContentView, which is why this runs from init. Unlike
     * the alert, the dialog is cancellable, so back presses close it without a callback.
     */
    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    fun bindClickListeners() {
        view.findViewById<LinearLayout>(ViewIds.reviewButton).setOnClickListener {
            onSubmitClick(view, it)
        }
        view.findViewById<TextViewCustom>(ViewIds.cancelButton).setOnClickListener {
            onCancelClick(it)
        }
        view.findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            onCloseClick(it)
        }
        view.findViewById<ImageView>(ViewIds.iconStar1).setOnClickListener {
            onRatingOneClick(it)
        }
        view.findViewById<ImageView>(ViewIds.iconStar2).setOnClickListener {
            onRatingTwoClick(it)
        }
        view.findViewById<ImageView>(ViewIds.iconStar3).setOnClickListener {
            onRatingThreeClick(it)
        }
        view.findViewById<ImageView>(ViewIds.iconStar4).setOnClickListener {
            onRatingFourClick(it)
        }
        view.findViewById<ImageView>(ViewIds.iconStar5).setOnClickListener {
            onRatingFiveClick(it)
        }
    }

    /**
     * Stars are enabled only when there is no existing review, which makes the score read-only
     * while editing.
     */
    fun updateStarsEnabled() {
        if (review != null) {
            view.findViewById<ImageView>(ViewIds.iconStar1).isEnabled = false
            view.findViewById<ImageView>(ViewIds.iconStar2).isEnabled = false
            view.findViewById<ImageView>(ViewIds.iconStar3).isEnabled = false
            view.findViewById<ImageView>(ViewIds.iconStar4).isEnabled = false
            view.findViewById<ImageView>(ViewIds.iconStar5).isEnabled = false
        } else {
            view.findViewById<ImageView>(ViewIds.iconStar1).isEnabled = true
            view.findViewById<ImageView>(ViewIds.iconStar2).isEnabled = true
            view.findViewById<ImageView>(ViewIds.iconStar3).isEnabled = true
            view.findViewById<ImageView>(ViewIds.iconStar4).isEnabled = true
            view.findViewById<ImageView>(ViewIds.iconStar5).isEnabled = true
        }
    }

    // Highlights the first [id] stars and shows the rating value; other values leave the stars as they are.
    fun setRating(id: Int) {
        // The value is stored even when it lies outside 0–5, so such a value would still be
        // submitted. The label shows it as a float, so 3 shows "3.0".
        this.rating = id
        view.findViewById<TextViewCustom>(ViewIds.ratingValueText).text = id.toFloat().toString()
        // Case n gives the first n stars the first tint and the remaining 5−n stars the second
        // tint. For example, 2 colours stars 1–2 with the first tint and stars 3–5 with the other,
        // and 0 resets all five.
        when (id) {
            0 -> {
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar1), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar2), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar3), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
            }
            1 -> {
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar2), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar3), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
            }
            2 -> {
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar3), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
            }
            3 -> {
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
            }
            4 -> {
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar4), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
            }
            5 -> {
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar4), "#FFC700")
                ViewStyler.setTintColor(view.findViewById<ImageView>(ViewIds.iconStar5), "#FFC700")
            }
        }
    }
}
