/*
 * Fills one profile header card in one of three modes, chosen by the type string fixed at
 * construction. bind stores the profile and calls bindContent. bindContent sets the header from a
 * dictionary lookup of the type, greys both title labels and fills each title/description pair for
 * its mode. In organization mode it may call addDepartmentLevels, which rebuilds a list of
 * parent-level rows, one per row built by createDepartmentView. All labels come from
 * mDataManager.getDict, and values that are null or empty show as "-".
 */
package myprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.base.Parent
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.DateTimeHelper
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader
import extensions.ViewStyler
import java.util.ArrayList

class ProfileHeaderHolder(private val context: Context, itemView: View, val type: String, val mDataManager: DataManager): RecyclerView.ViewHolder(itemView) {
    /**
     * Set in bind and read by bindContent and addDepartmentLevels, so bind must run before either.
     */
    private lateinit var mBaseMyProfile: BaseMyProfile

    /**
     * RecyclerView reuses holders across positions of the same type, so each bind overwrites the
     * stored profile and redraws every view that bindContent touches.
     */
    fun bind(mBaseMyProfile: BaseMyProfile, mMyProfileList: ArrayList<MyProfile>) {
        this.mBaseMyProfile = mBaseMyProfile
        bindContent()
    }

    /**
     * Inflating with a null root means the layout_* attributes on the XML root are not applied.
     * The title is the localized "organization" word plus the level number; a dictionary value
     * "Organization" with index 3 gives "Organization 3". A null name shows as empty text.
     */
    fun createDepartmentView(parent: Parent, index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view__my_profile_organization, null)

        val tvTitle = view.findViewById<View>(R.id.tvTitle) as TextViewCustom
        val tvDesc = view.findViewById<View>(R.id.tvDesc) as TextViewCustom

        tvTitle.text = String.format("%s %s", mDataManager.getDict("organization"), index)
        tvDesc.text = parent.name ?: ""

        return view
    }

    fun addDepartmentLevels() {
        // Clears earlier rows first; without this, a reused holder would stack new level rows
        // under the old ones on every bind.
        itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).removeAllViews()

        // Each of parent1 to parent10 is checked on its own. A null level is skipped and later
        // levels are still added, and the number shown is the field's number, not the row's place
        // in the list: with only parent1 and parent3 set, the rows read 1 and 3. The department!!
        // calls throw if department is null; bindContent calls this only when department and its
        // parent are non-null.
        if (mBaseMyProfile.department!!.parent1 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent1!!, 1))
        }

        if (mBaseMyProfile.department!!.parent2 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent2!!, 2))
        }

        if (mBaseMyProfile.department!!.parent3 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent3!!, 3))
        }

        if (mBaseMyProfile.department!!.parent4 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent4!!, 4))
        }

        if (mBaseMyProfile.department!!.parent5 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent5!!, 5))
        }

        if (mBaseMyProfile.department!!.parent6 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent6!!, 6))
        }

        if (mBaseMyProfile.department!!.parent7 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent7!!, 7))
        }

        if (mBaseMyProfile.department!!.parent8 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent8!!, 8))
        }

        if (mBaseMyProfile.department!!.parent9 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent9!!, 9))
        }

        if (mBaseMyProfile.department!!.parent10 != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).addView(createDepartmentView(mBaseMyProfile.department!!.parent10!!, 10))
        }
    }

    fun bindContent() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvHeaderTitle).text = mDataManager.getDict(type)
        // Both title labels get the same grey on every bind, whatever the mode.
        ViewStyler.setColor(itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1), "#AFB1B4")
        ViewStyler.setColor(itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2), "#AFB1B4")

        // A type that matches none of the branches leaves everything except the header and title
        // colours unchanged.
        when(type) {
            "employee" -> {
                // All three modes share one layout, so each mode sets the visibility of both
                // tvDesc1 and layoutDesc1. Employee mode shows the avatar-and-name layout instead
                // of the plain description.
                itemView.findViewById<TextViewCustom>(ViewIds.tvDesc1).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDesc1).visibility = View.VISIBLE

                if (mBaseMyProfile.supervisor != null) {
                    // A null first or last name becomes empty text, so a supervisor with only a
                    // first name shows that name followed by a trailing space.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvSupervisorName).text = String.format("%s %s", mBaseMyProfile.supervisor!!.first_name ?: "", mBaseMyProfile.supervisor!!.last_name ?: "")
                    itemView.findViewById<CircleImageView>(ViewIds.imgDesc1).visibility = View.VISIBLE
                    ImageLoader.load(itemView.findViewById<CircleImageView>(ViewIds.imgDesc1), mBaseMyProfile.supervisor?.image)
                } else {
                    // Visibility is set on both branches so that a reused holder does not keep a
                    // previous supervisor's avatar showing.
                    itemView.findViewById<CircleImageView>(ViewIds.imgDesc1).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvSupervisorName).text = "-"
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1).text = mDataManager.getDict("manager")
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2).text = mDataManager.getDict("onboard_date")

                // A null or empty start date shows "-". Otherwise the string is normalized and
                // then formatted as day, month and year by DateTimeHelper.
                if (mBaseMyProfile.date_start.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDesc2).text = "-"
                } else {
                    val s = DateTimeHelper.normalizeDateTime(mBaseMyProfile.date_start)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDesc2).text = DateTimeHelper.formatDayMonthYear(s)
                }
            }
            "organization" -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDesc1).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDesc1).visibility = View.GONE

                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1).text = mDataManager.getDict("organization")

                // There are three cases. With no department, the description is "-" and the level
                // list is hidden. With a department but no parent, the department name is shown.
                // With a parent, the single description is hidden and the list of parent levels is
                // shown.
                if (mBaseMyProfile.department == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDesc1).text = "-"
                    itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).visibility = View.GONE
                } else {
                    if (mBaseMyProfile.department!!.parent == null) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvDesc1).text = mBaseMyProfile.department!!.name ?: ""
                        itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).visibility = View.GONE
                    } else {
                        // In this case the department's own name is not shown; only its parent
                        // levels appear.
                        itemView.findViewById<TextViewCustom>(ViewIds.tvDesc1).visibility = View.GONE
                        itemView.findViewById<LinearLayout>(ViewIds.layoutOrganizationLevels).visibility = View.VISIBLE

                        addDepartmentLevels()
                    }
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2).text = mDataManager.getDict("position")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDesc2).text = if (mBaseMyProfile.position.isNullOrEmpty()) "-" else mBaseMyProfile.position ?: "-"
            }
            "job" -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDesc1).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDesc1).visibility = View.GONE

                // Job mode shows the level name under "level" and the level group under
                // "job_band", each as "-" when null or empty.
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1).text = mDataManager.getDict("level")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDesc1).text = if (mBaseMyProfile.level_name.isNullOrEmpty()) "-" else mBaseMyProfile.level_name ?: "-"

                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2).text = mDataManager.getDict("job_band")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDesc2).text = if (mBaseMyProfile.level_group.isNullOrEmpty()) "-" else mBaseMyProfile.level_group ?: "-"
            }
        }
    }
}
