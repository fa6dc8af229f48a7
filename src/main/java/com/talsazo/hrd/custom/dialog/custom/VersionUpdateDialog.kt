/*
 * Announces a new app version in a full-screen dialog that cannot be cancelled. Its texts are
 * localized and its title and update label are tinted with the primary color. Two buttons each
 * dismiss the dialog and report the type to a VersionUpdateListener. The type decides whether the
 * update button is shown. show() binds the texts and buttons, stores the listener and then
 * displays the dialog; the listener is read only inside the click handlers.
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
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.ViewStyler

class VersionUpdateDialog(context: Context, val mDataManager: DataManager) {
    val dialog = Dialog(context)
    private val view: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_version_custom, null, false
    )
    private lateinit var clickListener:  VersionUpdateListener

    companion object VersionUpdateCompanion

    init{
        initWindow()
    }

    fun initWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Non-cancelable, so the back key and touches outside do nothing, and only the update and
        // skip buttons close the dialog.
        dialog.setCancelable(false)
    }


    interface  VersionUpdateListener{
        fun onUpdateSelected(type: Int)
        fun onSkipSelected(type: Int)
    }


    fun setClickListener(clickListener: VersionUpdateListener) {
        this.clickListener = clickListener

    }


    /**
     * The type passed here is captured by both lambdas and echoed back to the listener. Each
     * handler dismisses first, so the callback runs with the dialog already closed.
     */
    fun bindButtons(type: Int) {
        view.findViewById<RelativeLayout>(R.id.rl_update)!!.setOnClickListener {
            dialog.dismiss()
            clickListener.onUpdateSelected(type)
        }

        view.findViewById<RelativeLayout>(R.id.rl_skip)!!.setOnClickListener {
            dialog.dismiss()
            clickListener.onSkipSelected(type)
        }
    }

    fun bindViews(type: Int) {
        view.findViewById<TextViewCustom>(R.id.tv_title)!!.apply{
            text = mDataManager.getDict("new_version_available")
            ViewStyler.tintText(this, mDataManager.primaryColor)
        }

        view.findViewById<TextViewCustom>(R.id.tv_sub_title)!!.text = mDataManager.getDict("version_desc")

        view.findViewById<TextViewCustom>(R.id.tvNothanks)!!.apply{
            text = mDataManager.getDict("no_thanks")
        }

        view.findViewById<TextViewCustom>(R.id.tvUpdate)!!.apply{
            text = mDataManager.getDict("updates")
        }

        // Types 1 and 3 hide the update button and relabel tvUpdate with "ok". Type 4 only hides
        // the update button. Any other type leaves both buttons visible.
        when(type){
            1,3 -> {
                view.findViewById<RelativeLayout>(R.id.rl_update)!!.apply{
                    visibility = View.GONE
                }
                view.findViewById<TextViewCustom>(R.id.tvUpdate)!!.apply{
                    text = mDataManager.getDict("ok")
                }
            }
            4 -> {
                view.findViewById<RelativeLayout>(R.id.rl_update)!!.apply{
                    visibility = View.GONE
                }
            }
        }

        // Colors are applied after the type branch, so they hold for every type.
        ViewStyler.setTextColorRes(view.findViewById<TextViewCustom>(R.id.tvNothanks)!!, R.color.gray)
        ViewStyler.tintText(view.findViewById<TextViewCustom>(R.id.tvUpdate)!!,mDataManager.primaryColor)
    }

    fun show(type: Int, clickListener: VersionUpdateListener){
        bindViews(type)
        bindButtons(type)
        setClickListener(clickListener)
        dialog.show()
    }
}
