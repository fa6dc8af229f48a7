/*
 * A five-second countdown that does nothing on each one-second tick and, when it finishes, resets
 * the camera activity's stableFrames to zero and gives the advice text a yellow background.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.os.CountDownTimer
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom

class CountdownFinishTimer(private val activity: IdentificationPhotoCameraActivity) : CountDownTimer(5000, 1000) {

    override fun onFinish() {
        activity.stableFrames = 0
        activity.findViewById<TextViewCustom>(ViewIds.tvAdvice).setBackgroundResource(R.drawable.bg_yellow_rad_16)
    }

    override fun onTick(millisUntilFinished: Long) {
        //do nothing
    }
}
