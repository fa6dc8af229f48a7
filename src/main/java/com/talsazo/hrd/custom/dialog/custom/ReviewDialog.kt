/*
 * Collects a star rating and an optional comment in a cancelable dialog and hands both to a
 * listener. show prefills the comment and rating, starts a live character counter, wires the
 * confirm button, stores the listener and displays the dialog. Confirming requires a non-zero
 * rating. With zero stars the rating bar shakes and the dialog stays open; otherwise the dialog
 * dismisses and reports the text and rating.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.RatingBar
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class ReviewDialog(private val context: Context, val dataManager: DataManager) {

    lateinit var clickListener: ReviewListener
    val dialog = Dialog(context)
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_review_custom, null, false)

    init {
        configureDialog()
    }

    /**
     * Prefills the fields and paints the confirm button's background with the primary color using
     * SRC_IN, which keeps the drawable's shape and replaces its colors.
     */
    fun populate(comment: String, rating: Int) {

        rootView.findViewById<EditTextCustom>(ViewIds.edtComment).setText(comment)
        rootView.findViewById<RatingBar>(ViewIds.ratingBar).rating = rating.toFloat()

        // The counter shows the comment length over a fixed 500; for example, the comment "Great"
        // gives "5/500" followed by the dictionary label. The number is only displayed, and
        // nothing here limits input.
        rootView.findViewById<TextViewCustom>(ViewIds.tvCharacterLimit).text =
            String.format("%d/%d %s", comment.length, 500, dataManager.getDict("character_limit"))

        rootView.findViewById<ButtonCustom>(ViewIds.btnConfirm).apply {
            text = dataManager.getDict("confirm")
            background.setColorFilter(
                Color.parseColor(dataManager.getPrimaryColor()),
                PorterDuff.Mode.SRC_IN
            )
        }

    }

    private fun bindTextWatcher() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Recomputes the counter from the whole current text on every edit, using the same
            // format as populate.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                rootView.findViewById<TextViewCustom>(ViewIds.tvCharacterLimit).text =
                    String.format("%d/%d %s", s.length, 500, dataManager.getDict("character_limit"))
            }

            override fun afterTextChanged(s: Editable) {}
        }
        rootView.findViewById<EditTextCustom>(ViewIds.edtComment).addTextChangedListener(textWatcher)
    }

    fun bindSubmitButton() {
        val root = rootView
        rootView.findViewById<ButtonCustom>(ViewIds.btnConfirm).setOnClickListener { onSubmitClicked(root, it) }
    }

    private fun onSubmitClicked(root: View, v: View) {

        val RatingBar: RatingBar = root.findViewById(ViewIds.ratingBar)
        // Zero stars means no rating was chosen; the shake animation signals this, and the
        // listener is not called.
        if (RatingBar.rating == 0f) {
            val shake = AnimationUtils.loadAnimation(root.context, R.anim.shake)
            RatingBar.startAnimation(shake)
        } else {
            dialog.dismiss()

            // The rating is truncated to Int, so a half-star value such as 3.5 is reported as 3.
            clickListener.onReviewSubmitted(
                rootView.findViewById<EditTextCustom>(ViewIds.edtComment).text.toString(),
                rootView.findViewById<RatingBar>(ViewIds.ratingBar).rating.toInt()
            )
        }
    }

    fun configureDialog() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(true)
    }

    interface ReviewListener {
        fun onReviewSubmitted(s: String, r: Int)
    }

    fun show(comment: String, rating: Int, clickListener: ReviewListener) {

        populate(comment, rating)
        bindTextWatcher()
        bindSubmitButton()

        this.clickListener = clickListener
        dialog.show()
    }
}
