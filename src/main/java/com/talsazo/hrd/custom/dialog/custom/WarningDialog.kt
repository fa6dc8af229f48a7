/*
 * Shows a non-cancelable time-up notice with an alert icon and one submit button, and reports
 * dismissal through onAcknowledged. show fills the content, wires all three button views, stores
 * the listener and opens the dialog. Every button handler dismisses the dialog and then notifies
 * the listener in the same way.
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
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.applyButtonColor

class WarningDialog (private val context: Context,val mDataManager: DataManager) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_warning_custom, null, false)
    val dialog:Dialog
    /**
     * This is lateinit and set in show before the dialog is displayed, so a click before then
     * would throw.
     */
    private lateinit var clickListener: WarningClickListener
    interface WarningClickListener {
        fun onAcknowledged()
    }
    init {
        dialog = Dialog(context)
        setupWindow()
    }

    /**
     * bindListeners binds this handler and the second-button one, but bindContent sets their views
     * to GONE, so in this flow only onSubmitClick can be reached by a tap.
     */
    private fun onFirstButtonClick(view: View){
        dialog.dismiss()
        clickListener.onAcknowledged()
    }

    private fun onSecondButtonClick(view: View){
        dialog.dismiss()
        clickListener.onAcknowledged()
    }

    private fun onSubmitClick(view: View){
        dialog.dismiss()
        clickListener.onAcknowledged()
    }

    fun setClickListener(clickListener: WarningClickListener){
        this.clickListener=clickListener
    }
    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(view)
        // The back key does not close the dialog; closing through any button calls onAcknowledged.
        dialog.setCancelable(false)

    }

    fun  bindListeners(){
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit).setOnClickListener {onFirstButtonClick(it)}
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).setOnClickListener {onSecondButtonClick(it)}
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).setOnClickListener {onSubmitClick(it)}
    }

    fun bindContent(){
        // Only tvSubmit3 stays visible, and the sub-message is hidden below, leaving the icon, the
        // time-up text and one button.
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit).visibility = View.GONE
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).visibility = View.GONE
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).visibility = View.VISIBLE

        view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_v2_alert)
        view.findViewById<TextViewCustom>(ViewIds.tvMessage).text=mDataManager.getDict("time_up")

        // applyButtonColor gives the button the primary color, and its text is set to white.
        applyButtonColor(view.findViewById<ButtonCustom>(ViewIds.tvSubmit3), mDataManager.getPrimaryColor())
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).text=mDataManager.getDict("submit")
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).setTextColor(Color.WHITE)
        view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.GONE
    }
    fun show(clickListener: WarningClickListener){
        bindContent()
        bindListeners()
        setClickListener(clickListener)
        dialog.show()
    }
}
