/*
 * Shows one competency in a full-screen dialog with a transparent background: its name, code and
 * optional description, plus a pager over its score entries. Each entry pairs an achieved score
 * with a required score. The left and right arrows move one shared index, which both
 * bindScoreDetails and updateScoreNavigation read. The page label shows index + 1 over
 * count_score. The window is set up at construction, and show() binds the data and the close
 * button before displaying the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import extensions.ViewStyler

class CompetencyDetailDialog(context: Context, val mDataManager:DataManager, val mCompetency: Competency) {
    val dialog = Dialog(context)
    private val view: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_competency_detail, null, false
    )
    

    init{
        initWindow()
    }

    fun initWindow(){
        // requestFeature has to come before setContentView on an Android window, which is why the
        // content view is set last here.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    /**
     * Keeps the arrows inside 0..count_score-1 by disabling the arrow that would step out of
     * range, since a disabled view does not fire its click listener. With one score, both arrows
     * are off. At index 0, only right is on; at the last index, only left is on; anywhere between,
     * both are on. Example: with count_score 3 and index 2, the label reads "3/3" and the right
     * arrow is disabled.
     */
    fun updateScoreNavigation(index: Int) {
        val tvPage = view.findViewById<TextViewCustom>(R.id.tv_page)
        tvPage.text = String.format("%d/%d", index + 1, mCompetency.count_score)
        if (mCompetency.count_score == 1) {
            view.findViewById<ImageView>(R.id.iv_arrow_left).isEnabled = false
            view.findViewById<ImageView>(R.id.iv_arrow_right).isEnabled = false
        } else {
            if (index == 0) {
                view.findViewById<ImageView>(R.id.iv_arrow_left).isEnabled = false
                view.findViewById<ImageView>(R.id.iv_arrow_right).isEnabled = true
            } else if (index == mCompetency.count_score!!.minus(1)) {
                view.findViewById<ImageView>(R.id.iv_arrow_right).isEnabled = false
                view.findViewById<ImageView>(R.id.iv_arrow_left).isEnabled = true
            } else {
                view.findViewById<ImageView>(R.id.iv_arrow_left).isEnabled = true
                view.findViewById<ImageView>(R.id.iv_arrow_right).isEnabled = true
            }
        }
    }

    /**
     * Fills both halves from score_list[index]. The "scale" label goes with the achieved score's
     * short name and description, and the "proficiency_scale" label goes with the required
     * score's. A missing description shows as empty text rather than null.
     */
    fun bindScoreDetails(index: Int) {
        view.findViewById<TextViewCustom>(R.id.tv_level).text = mDataManager.getDict("scale")
        view.findViewById<TextViewCustom>(R.id.tvScoreShortName).text = mCompetency.score_list!![index].score?.short_name
        view.findViewById<TextViewCustom>(R.id.tv_level_description).text = mCompetency.score_list!![index].score?.desc ?: ""

        view.findViewById<TextViewCustom>(R.id.tv_proficiency_level).text = mDataManager.getDict("proficiency_scale")
        view.findViewById<TextViewCustom>(R.id.tvScoreRequireShortName).text = mCompetency.score_list!![index].score_require?.short_name
        view.findViewById<TextViewCustom>(R.id.tv_proficiency_level_description).text = mCompetency.score_list!![index].score_require?.desc ?: ""
    }
    
    fun bindCloseButton(){
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Sets the header and the short-name badge styling once, then opens the pager at the first
     * score entry.
     */
    fun bindViews(){
        view.findViewById<TextViewCustom>(R.id.tv_title).text = mCompetency.name
        val tvId = view.findViewById<TextViewCustom>(R.id.tvId)
        tvId.text = mCompetency.code ?: ""
        // A null or empty description hides the view entirely, so no blank line is left in the
        // layout.
        if(mCompetency.desc.isNullOrEmpty()){
            view.findViewById<TextViewCustom>(R.id.tv_description).visibility = View.GONE
        } else {
            view.findViewById<TextViewCustom>(R.id.tv_description).text = mCompetency.desc
        }
        ViewStyler.tintBackground(view.findViewById<TextViewCustom>(R.id.tvScoreShortName),mDataManager.primaryColor)
        ViewStyler.tintBackground(view.findViewById<TextViewCustom>(R.id.tvScoreRequireShortName),mDataManager.primaryColor)
        ViewStyler.setTextColorRes(tvId, R.color.black)
        ViewStyler.setStroke(tvId, 2, R.color.black)
        // Both arrow lambdas capture this one local variable, so they share a single counter. They
        // rely on updateScoreNavigation having disabled the arrow at each end.
        var index = 0
        bindScoreDetails(index)
        updateScoreNavigation(index)

        // Set click listeners for navigation
        view.findViewById<ImageView>(R.id.iv_arrow_right).setOnClickListener {
            index += 1
            bindScoreDetails(index)
            updateScoreNavigation(index)
        }

        view.findViewById<ImageView>(R.id.iv_arrow_left).setOnClickListener {
            index -= 1
            bindScoreDetails(index)
            updateScoreNavigation(index)
        }
       
    }

    /**
     * Binding runs before dialog.show() so the content is in place when the dialog appears.
     * Calling show() again rebinds the listeners and restarts the pager at index 0.
     */
    fun show(){
        bindViews()
        bindCloseButton()
        dialog.show()
    }
}
