/*
 * Fills the summary row with its total text: the total dictionary label, followed by the survey
 * count run through PluralFormatter.formatChoice with the survey_unit text lower-cased in the
 * default locale. The count is the list size at the moment of the call, so bindTotalText must run
 * again after the list changes.
 */
package app.survey4

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import app.decoration.PluralFormatter
import java.util.Locale

class SurveySummaryViewHolder(
    itemView: View,
    val dataManager: DataManager,
    val surveySlotList: ArrayList<SurveySlot>
) : RecyclerView.ViewHolder(itemView) {

    fun bindTotalText() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotal).text = "%s %s".format(dataManager.getDict("total"), PluralFormatter.formatChoice(dataManager.getDict("survey_unit").lowercase(Locale.getDefault()), surveySlotList.size))
    }
}
