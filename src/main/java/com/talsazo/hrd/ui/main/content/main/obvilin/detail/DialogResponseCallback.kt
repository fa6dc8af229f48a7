/*
 * On a label list response, closes the dialog, stores the list on the detail screen and rebinds
 * its labels.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Dialog
import com.talsazo.hrd.data.model.response.base.BaseResponseList

internal class DialogResponseCallback(
    private val dialog: Dialog, private val activity: ObviLinDetailActivity
) : (BaseResponseList) -> Unit {
    override fun invoke(response: BaseResponseList) {
        dialog.dismiss()
        activity.responseList = response
        activity.bindLabels()
    }
}
