/*
 * Asks for a passcode in a full-screen dialog whose texts come from DataManager.getDict. A
 * non-empty entry is handed to a PasscodeListener and the dialog closes. show() binds the texts
 * and handlers, stores the listener and then displays the dialog. The listener is only read inside
 * the submit handler, so it is always set before any tap can reach it. The cancel text and the
 * clear icon both just dismiss, without calling the listener.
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
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class PasscodeDialog(context: Context, val dataManager:DataManager) {
    val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_passcode, null, true)
    /**
     * Set through setClickListener or show(). If submit ran before either, accessing it would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var clickListener:  PasscodeListener
    

    init{
        initWindow()
    }

    fun initWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
    }


    interface  PasscodeListener{
        fun onPasscodeSubmitted(passcode: String)
    }


    fun setClickListener(clickListener: PasscodeListener) {
        this.clickListener = clickListener

    }

    /**
     * When incorrectInserted is true, the error line shows the incorrect-passcode message as soon
     * as the dialog opens. Otherwise that line keeps whatever text the layout gives it.
     */
    fun bindViews(incorrectInserted: Boolean) {
        if(incorrectInserted){
            view.findViewById<TextViewCustom>(R.id.tv_error_msg).text =  dataManager.getDict("the_passcode_you_entered_is_incorrect")
        }
        view.findViewById<TextViewCustom>(R.id.tv_cancel).text =  dataManager.getDict("cancel")
        view.findViewById<ButtonCustom>(R.id.btn_submit).text =  dataManager.getDict("submit")
        view.findViewById<TextViewCustom>(R.id.tv_msg).text =  dataManager.getDict("enter_passcode_to_access_the_test")
        view.findViewById<TextViewCustom>(R.id.tv_passcode).text =  dataManager.getDict("passcode")

        view.findViewById<ButtonCustom>(R.id.btn_submit).setOnClickListener {
            val passcode = view.findViewById<EditTextCustom>(R.id.ed_passcode).text.toString()
            // Empty input keeps the dialog open and puts the entry prompt in the error line. Any
            // non-empty text, including whitespace, is passed on unchanged, and then the dialog
            // closes.
            if(passcode.length>0){
                clickListener.onPasscodeSubmitted(passcode)
                dialog.dismiss()
            } else{
                view.findViewById<TextViewCustom>(R.id.tv_error_msg).text =  dataManager.getDict("enter_passcode_to_access_the_test")
            }
        }
        view.findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<TextViewCustom>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

    }

    fun show(incorrectInserted: Boolean, clickListener: PasscodeListener){
        bindViews(incorrectInserted)
        setClickListener(clickListener)
        dialog.show()
    }
}
