/*
 * Shows a cancelable profile card for one Learner: name, photo, code, email and several
 * organisational fields. show fills each view from the learner and wires the close icon. No result
 * is reported back, since the dialog has no listener. The view is inflated once, so each show
 * overwrites the previous learner's values.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader

class LearnerDescriptionDialog (private val context: Context,val mDataManager: DataManager) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_learner_description_custom, null, false)
    val dialog:Dialog
    init {
        dialog = Dialog(context)
        setupWindow()
    }

    private fun onCloseClick(view: View){
        dialog.dismiss()

    }

    /**
     * Each organisational line reads "label : value", with the label taken from the dictionary. A
     * null field shows as "-": for example, a null evp gives the evp label followed by " : -".
     */
    private fun bindLearner(learner: Learner) {
        view.findViewById<TextViewCustom>(ViewIds.tvOrganizationUnit).text =
            String.format("%s : %s", mDataManager.getDict("organization_unit"), learner.organization ?: "-")
        view.findViewById<TextViewCustom>(ViewIds.tvEvp).text =
            String.format("%s : %s", mDataManager.getDict("evp"), learner.evp ?: "-")
        view.findViewById<TextViewCustom>(ViewIds.tvJobBand).text =
            String.format("%s : %s", mDataManager.getDict("job_band"), learner.job_band ?: "-")
        view.findViewById<TextViewCustom>(ViewIds.tvDepartment).text =
            String.format("%s : %s", mDataManager.getDict("department"), learner.department ?: "-")
        view.findViewById<TextViewCustom>(ViewIds.tvBusinessUnit).text =
            String.format("%s : %s", mDataManager.getDict("bu"), learner.business ?: "-")
        view.findViewById<TextViewCustom>(ViewIds.tvCostCenter).text =
            String.format("%s : %s", mDataManager.getDict("cost_center"), learner.cost_center ?: "-")
        view.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format("%s %s", learner.first_name, learner.last_name)
        val image = view.findViewById<CircleImageView>(ViewIds.imgProfile)
        // Loading learner.image into the circular view is left to ImageLoader.
        ImageLoader.load(image, learner.image)

        // The code row appears only when a code exists. Visibility is set in both branches because
        // the view is reused across shows, so a row hidden for an earlier learner comes back.
        if (learner.code == null) {
            view.findViewById<TextViewCustom>(ViewIds.tvCode).visibility = View.GONE
        } else {
            view.findViewById<TextViewCustom>(ViewIds.tvCode).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvCode).text = String.format("%s : %s", mDataManager.getDict("id"), learner.code)
        }
        // A null email becomes an empty string, unlike the organisational fields, which show "-".
        view.findViewById<TextViewCustom>(ViewIds.tvEmail).text = learner.email ?: ""
    }

    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(view)
        // The back key closes the dialog, as does the close icon wired in bindListeners.
        dialog.setCancelable(true)

    }

    fun  bindListeners(){
        view.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener {onCloseClick(it)}
    }
    fun show(mLearner: Learner){
        bindLearner(mLearner)
        bindListeners()
        dialog.show()
    }
}
