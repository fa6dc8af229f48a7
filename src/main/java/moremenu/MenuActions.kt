package moremenu

import com.talsazo.hrd.data.model.response.success.home.Informative
import menutype.TeamDashboardMenu

/** What a click on a More menu row asks the More screen to do. */
object MenuActions {

    interface ClickListener {
        /** An informative page row. */
        fun onInformativeClicked(mInformative: Informative)

        /** A fixed row, identified by its request code. */
        fun handleActivityResult(requestCode: Int)
    }

    /** Request code of the row the main screen handles (team dashboard). */
    object RequestCode {
        fun code(): Int = TeamDashboardMenu.id()
    }
}
