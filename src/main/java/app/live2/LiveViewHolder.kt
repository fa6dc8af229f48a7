/*
 * Binds a Live item into a row and routes taps to a LiveAdapter.LiveClickListener. The row has no
 * playlist, zone or action-row handling. bind fills the views in a fixed order: status label,
 * type, category, date badge, provider image and name, time or state tag, free price tag, and
 * finally the click listener. Colours, dictionary text and the explore flag come from dataManager,
 * so it must be ready before binding.
 */
package app.live2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.home.live.LiveAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

class LiveViewHolder(context: Context, itemView: View, val dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    /**
     * Passes the whole Live object to the listener rather than an id.
     */
    private fun onLiveClick(clickListener: LiveAdapter.LiveClickListener, mLive: Live, view: View?) {
        clickListener.onLiveClick(mLive)
    }

    fun bind(mLive: Live, clickListener: LiveAdapter.LiveClickListener) {
        val dateFormatter = DateFormatter
        val startDateTime = dateFormatter.normalizeDateTime(mLive.datetime_start)
        val endDateTime = dateFormatter.normalizeDateTime(mLive.datetime_end)
        ImageLoader.loadImage(itemView.findViewById(ViewIds.imgItem),mLive.image)

        // Status 3 and 5 never show the label row. Other statuses show it only when label is
        // non-empty.
        if (mLive.status==3||mLive.status==5)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility=View.GONE
        else{
            if (!mLive.label.isNullOrEmpty()) {
                val label = LabelUtils().resolveLabel(itemView.context,dataManager,mLive.label)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).text = label.label
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility=View.VISIBLE
                // A full label gets white text on a label.color background. The icon starts hidden
                // in both branches and only status 1 turns it back on.
                if (mLive.label=="content_label_full"){
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility=View.GONE
                    ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvStatus_layoutStatus),R.color.white)
                    ViewStyler.setBackgroundColorHex(itemView.findViewById(ViewIds.tvStatus_layoutStatus),label.color)
                }else{
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility=View.GONE
                    // The background is cleared here so that a row recycled from a full label does
                    // not keep its coloured background.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).background = null
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvStatus_layoutStatus),label.color)
                }
                // Status 1 shows the tinted live icon and overrides the text colour set above with
                // black.
                if (mLive.status==1){
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility=View.VISIBLE
                    IconBinder.setIcon(itemView.findViewById(ViewIds.ic_layoutStatus), R.drawable.ic_live)
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).setColorFilter(Color.parseColor(dataManager.contentLiveColor))
                    ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvStatus_layoutStatus),R.color.black)
                }
            } else
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility=View.GONE
        }
        IconBinder.setIcon(itemView.findViewById(ViewIds.icType_layoutType), R.drawable.ic_new_live)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentLiveColor))
        ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvType_layoutType),dataManager.contentLiveColor)
        // Requires content_type and its code to be non-null; otherwise !! throws
        // NullPointerException.
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(mLive.content_type?.code!!);

        // A blank category hides the view entirely instead of leaving empty text.
        if (!mLive.category?.name.isNullOrBlank()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatCategory(mLive.category?.name)
        } else
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mLive.name

        // The badge is shown only for a non-empty start string. Status 0/1 is coloured and every
        // other status is grey.
        if (!mLive.datetime_start.isNullOrEmpty()){
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = dateFormatter.getDayOfMonth(startDateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text = dateFormatter.getMonthAbbrev(startDateTime)

            if (mLive.status==0||mLive.status==1){
                ViewStyler.setBackgroundColorHex(itemView.findViewById(ViewIds.layoutDate),dataManager.primaryColor)
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvDate),R.color.white)
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvMonth),R.color.white)
            }else{
                ViewStyler.setBackgroundColorRes(itemView.findViewById(ViewIds.layoutDate),R.color.gray_background)
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvDate),R.color.gray)
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvMonth),R.color.gray)
            }

        } else
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.GONE

        // The provider name is shown as is; a null provider sets null text, which a TextView
        // displays as empty.
        ImageLoader.loadProviderImage(itemView.findViewById(ViewIds.imgProvider),mLive.provider?.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = mLive.provider?.name
        // Status 0/1 shows the time range, 5 shows a red "rerun" tag, and all other statuses show
        // a grey "end" tag.
        when(mLive.status){
            0,1->{
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveState).visibility = View.GONE
                IconBinder.setIcon(itemView.findViewById(ViewIds.icTime_layoutTime), R.drawable.ic_time)
                itemView.findViewById<TextViewCustom>(ViewIds.tvTime_layoutTime).text = String.format("%s - %s",dateFormatter.getTimeOfDay(startDateTime),dateFormatter.getTimeOfDay(endDateTime))
            }
            5->{
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveState).apply { visibility=View.VISIBLE }.also {
                    it.text = dataManager.getDict("rerun")
                    ViewStyler.setBackgroundColorRes(it, R.color.red)
                }
            }
            else->{
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveState).apply { visibility=View.VISIBLE }.also {
                    it.text = dataManager.getDict("end")
                    ViewStyler.setBackgroundColorRes(it, R.color.gray_opacity_30)
                }
            }
        }

        // The "free" tag needs explore enabled and discount_price exactly 0f; otherwise the whole
        // price layout is hidden.
        if (dataManager.configExploreisEnable && mLive.discount_price==0f) {
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).text = dataManager.getDict("free")
        } else
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility=View.GONE

        // The listener is replaced on every bind, so a tap always reports the item bound most
        // recently.
        itemView.setOnClickListener { view: View? -> onLiveClick(clickListener, mLive, view) }
    }

}
