/*
 * Feeds a RecyclerView with one summary row followed by survey slot rows. setData must run before
 * setMode, onCreateViewHolder or onBindViewHolder, because each of them reads the lateinit list or
 * data manager. setMode then fixes how many slot rows show, and getItemCount adds one row for the
 * summary. Binding maps adapter position p to slot p-1 and styles the final row according to the
 * mode.
 */
package adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.survey4.SurveySlotViewHolder
import app.survey4.SurveySummaryViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

class SurveySlotAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var surveySlotList:ArrayList<SurveySlot>
    private lateinit var mDataManager: DataManager
    private var mode = 0
    lateinit var context:Context
    private var clickListener: SurveySlotViewHolder.SurveySlotListener? = null
    /**
     * Number of slot rows shown, not counting the summary row; it stays 0 until setMode runs.
     */
    private var itemCount = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SurveySlotViewHolder) {
            val showItem = surveySlotList[position-1]
            holder.bindSurveySlot(showItem)
        }else if(holder is SurveySummaryViewHolder){
            holder.bindTotalText()
        }

        // The last row sits at position itemCount because position 0 is the summary. For example,
        // mode 2 with five slots gives itemCount 2 and rows 0 to 2. With no slots, the summary row
        // itself counts as the last row.
        if(position == itemCount){
            // Mode 2 hides the body zone of the last row instead of adding a bottom margin
            if(mode!=2) {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                val actionBarHeight = ViewDimens.instance.getActionBarSize(context)
                ViewDimens.instance.setMargins2(context, layoutParams, 0, 0, 0, actionBarHeight, holder.itemView)
            }else{
                val bodyZone = holder.itemView.findViewById<View>(ViewIds.bodyZone)
                bodyZone?.visibility = View.GONE
            }
        }else{
            // Holders are recycled and may still carry the last-row margin or a hidden body, so
            // every other row resets both.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.instance.setMargins2(context, layoutParams, 0, 0, 0, 0, holder.itemView)
            holder.itemView.findViewById<View>(ViewIds.bodyZone)?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType==0) {
            val view = ViewInflater.inflate(parent, R.layout.view_total)
            SurveySummaryViewHolder(view,mDataManager, surveySlotList)
        }
        else {
            val view = ViewInflater.inflate(parent, R.layout.vh_survey_item)
            SurveySlotViewHolder(
                view, mDataManager, clickListener
            )
        }
    }

    fun setActivity(activity: Activity) {}

    fun setData(
        context: Context,
        mDataManager: DataManager,
        surveySlotList: ArrayList<SurveySlot>,
        mode: Int,
    ) {
            this.context = context
            setActivity(context as Activity)
            this.mDataManager = mDataManager
            this.surveySlotList = surveySlotList
    }


    fun setClickListener(clickListener: SurveySlotViewHolder.SurveySlotListener) {
        this.clickListener = clickListener
    }

    fun setMode(resultMode: Int) {
        mode = resultMode
        // Mode 2 caps the visible slots at two: three slots give 2, and one slot gives 1.
        itemCount = if(mode == 2){
            if(surveySlotList.size < 2) surveySlotList.size else 2
        }else{
            surveySlotList.size
        }
    }

    override fun getItemCount(): Int {
        return itemCount + 1
    }

    /**
     * Type 0 makes onCreateViewHolder build the summary holder, and type 1 builds a slot holder.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position==0) 0 else 1
    }

    companion object
}
