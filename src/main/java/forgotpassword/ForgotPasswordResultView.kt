/*
 * Screen contract whose members default to empty bodies, so a screen overrides only the steps it
 * uses; createProgressDialog and navigateToOtp have no default and must be implemented.
 */
package forgotpassword

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of its screen (NewForgotPasswordResultActivity, ForgotPasswordResultActivity).
 */
interface ForgotPasswordResultView : MvpView {
    fun createProgressDialog()

    fun loadData() {}

    fun applyTheme(mDataManager: DataManager) {}

    fun applyBackground() {}

    fun bindClickListeners() {}

    fun updateLabels() {}

    fun renderContent() {}

    fun navigateToOtp(referenceId: String)

    fun setupViewsByType() {}

    fun applyDataManager(mDataManager: DataManager) {}

    fun setupClickListeners() {}

    fun setupTexts() {}

    fun setBackground() {}
}
