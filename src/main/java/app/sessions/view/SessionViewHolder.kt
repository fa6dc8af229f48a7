/*
 * Binds one class session into a list row by showing, hiding and tinting the row's views from the
 * session, its parent class and app settings read through DataManager. All of the work happens in
 * bindView, which the constructor calls, so a holder shows exactly the session it was built with.
 * bindView runs in blocks in a fixed order, and later blocks overwrite what earlier ones set. The
 * type-specific styling block and the final type 1 block depend on that order to take precedence
 * over the location, QR code, instructor and attendance settings made before them.
 */
package app.sessions.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper

import extensions.IconBinder
import extensions.ViewStyler

class SessionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val classes: Classes,
    val session: Session,
    private val qrcodeListener: SessionCallbacks,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws ClassCastException when the given context is not an Activity. The activity
     * is only used here to resolve a color resource for the type 1 live icon.
     */
    val activity: Activity = context as Activity
    /**
     * Binding happens once, during construction, because the session and class are fixed
     * constructor values. A different session needs a new holder.
     */
    init {
        bindView()
    }
    /**
     * Reads views by id from itemView each time rather than caching them. Every visibility it sets
     * is explicit, so calling it again reapplies the same state.
     */
    fun bindView(){
        // Both normalized values are used only to build the time range text further down.
        val startDateTime = DateFormatter.normalizeDateTime(session.datetime_start);
        val endDateTime = DateFormatter.normalizeDateTime(session.datetime_end);

        // Every type except 1 starts with a white location line. The type 5 and type 4/0 branches
        // below then hide it or recolor it gray.
        if(session.type!=1){
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE;
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvLocation),R.color.white);
            ViewStyler.setImageTintRes(itemView.findViewById(ViewIds.iconLocation),R.color.white);
            // Missing parts become empty strings, so a null room with location "Hall" renders as
            // ", Hall".
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).text = String.format("%s, %s",session.room ?: "",session.location ?: "");
        }else{
            // INVISIBLE keeps the line's space in the row, so type 1 rows keep the same height as
            // others.
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.INVISIBLE;
        }

        // Comparing with true treats a null is_display_qr_code as false.
        if(EnrollStatusHelper.isPending(classes.transaction) && session.is_display_qr_code==true){
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.VISIBLE;
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.GONE;
        }

        // Instructors are shown only when the session has a list and the setting read from
        // dataManager is enabled. An empty list still shows the view with empty text.
        if(session.instructor_list!=null && dataManager.getInstructorIsEnabled()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.VISIBLE;
            val instructors: StringBuilder = StringBuilder()
            // The first name is written without a separator and every later name with ", ". Null
            // names are written as empty strings, so names A, null, C give "A, , C", and a null
            // first name followed by B gives ", B".
            for ((index, sessionInstructor) in session.instructor_list!!.withIndex()) {
                if (index === 0) {
                    if (sessionInstructor.name != null) instructors.append(sessionInstructor.name);
                } else {
                    instructors.append(
                        java.lang.String.format(
                            ", %s",
                            sessionInstructor.name ?: ""
                        )
                    );
                }
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).text=instructors.toString();
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE;
        }


        // Type 5 uses a fixed dictionary key. Other types look up type_display, and the !! throws
        // NullPointerException if it is null.
        if(session.type==5){
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict("external_conference");
        }else if(session.type!=1){
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(session.type_display!!);
        }else{
            // A live session with status 5 is shown as a rerun
            if(session.live?.status==5){
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict("rerun");
            }else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(session.type_display!!);
            }
        }


        // Only type 1 looks at live status. Status 1 or 2 shows the type icon tinted with
        // status_live. Status 5 hides both icons. Any other status, including a null live object,
        // shows only the status image.
        if(session.type==1){
            ViewStyler.setBackgroundTintRes(itemView.findViewById(ViewIds.layoutItem),R.color.session_live);
            if(session.live?.status==1 ||  session.live?.status==2){
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE;
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(ContextCompat.getColor(activity, R.color.status_live));
                itemView.findViewById<ImageView>(ViewIds.imgStatus).visibility = View.GONE;
            }else if(session.live?.status==5){
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE;
                itemView.findViewById<ImageView>(ViewIds.imgStatus).visibility = View.GONE;
            }else{
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE;
                itemView.findViewById<ImageView>(ViewIds.imgStatus).visibility = View.VISIBLE;
            }
        }else if(session.type==2){
            ViewStyler.setBackgroundTintRes(itemView.findViewById(ViewIds.layoutItem),R.color.session_conference);
            itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE;
        }else if(session.type==5){
            ViewStyler.setBackgroundTintRes(itemView.findViewById(ViewIds.layoutItem),R.color.session_conference_external);
            itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE;
            // Type 5 replaces the type icon, tints it white and hides the location that the first
            // block had made visible.
            IconBinder.setIconRes(itemView.findViewById<ImageView>(ViewIds.imgType),R.drawable.ic_zoom_app);
            ViewStyler.setImageTintRes(itemView.findViewById(ViewIds.imgType),R.color.white);
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.GONE;
        }else if(session.type==3){
            ViewStyler.setBackgroundTintRes(itemView.findViewById(ViewIds.layoutItem),R.color.session_classroom);
            itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE;
        }else if(session.type==4 || session.type==0){
            // Types 4 and 0 use a stroked background in place of a tint, switch text to black and
            // gray, and hide the instructor, extra, QR code and attendance views. Because this
            // runs after the earlier blocks, it overrides their choices for these types.
            itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_rad_3);
            itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE;
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvName),R.color.black);
            itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE;
            ViewStyler.setSecondaryTextColorRes(itemView.findViewById(ViewIds.tvTime),R.color.gray);
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvTime),R.color.black);
            itemView.findViewById<LinearLayout>(ViewIds.layoutInstructor).visibility = View.GONE;
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE;

            itemView.findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE;
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE;
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvLocation),R.color.gray);
            ViewStyler.setImageTintRes(itemView.findViewById(ViewIds.iconLocation),R.color.gray);

            itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.GONE;
            itemView.findViewById<LinearLayout>(ViewIds.layoutAttendance).visibility = View.GONE;
        }
        // Both ends are rendered as time of day only, joined as "start - end".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = String.format("%s - %s", DateFormatter.getTimeOfDay(startDateTime), DateFormatter.getTimeOfDay(endDateTime));
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = session.name;
        // The extra layout is hidden for every type, whatever any earlier branch did.
        itemView.findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE;

        // Attendance views are only changed here. When the transaction is neither pending nor
        // cancelled, they keep whatever visibility the layout or the type 4/0 branch gave them.
        if(EnrollStatusHelper.isPendingOrCancelled(classes.transaction)){
            // Check-in and checkout are both shown for live sessions and for check-in type 1 on types 5 and 3
            if((classes.check_in_type==1 && (session.type==5 || session.type==3)) || session.type==1){
                itemView.findViewById<LinearLayout>(ViewIds.layoutAttendance).visibility = View.VISIBLE;
                if(session.type!=1){
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.VISIBLE;
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = dataManager.getDict("check_in");
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).text = dataManager.getDict("checkout");
                // Each of the four true/false combinations of the check-in and check-out flags
                // colors its label and icon pairs separately. #00DB85 marks a flag that is true,
                // and #DDDDDD one that is false or whose QR code object is null.
                if(session.session_qr_code?.is_check_in()==true && session.session_qr_code?.is_check_out()==true){
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckIn),"#00DB85");
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckout),"#00DB85");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckin),"#00DB85");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckout),"#00DB85");
                }else if(session.session_qr_code?.is_check_in()==true){
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckIn),"#00DB85");
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckout),"#DDDDDD");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckin),"#00DB85");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckout),"#DDDDDD");
                }else if(session.session_qr_code?.is_check_out()==true){
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckIn),"#DDDDDD");
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckout),"#00DB85");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckin),"#DDDDDD");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckout),"#00DB85");
                }else{
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckIn),"#DDDDDD");
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckout),"#DDDDDD");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckin),"#DDDDDD");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckout),"#DDDDDD");
                }
            }else if(classes.check_in_type == 0) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAttendance).visibility = View.VISIBLE;
                // A null session_qr_code counts as not checked in.
                if (session.session_qr_code?.is_check_in() == true) {
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckIn),"#00DB85");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckin),"#00DB85");
                } else {
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvCheckIn),"#DDDDDD");
                    ViewStyler.setImageTintHex(itemView.findViewById(ViewIds.imgCheckin),"#DDDDDD");
                }
            }
        }
        // This runs last, so type 1 rows end with attendance and checkout hidden, even though the
        // branch above made them visible and set their text and colors.
        if(session.type==1){
            itemView.findViewById<LinearLayout>(ViewIds.layoutAttendance).visibility = View.GONE;
            itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.GONE;
        }
    }
}
