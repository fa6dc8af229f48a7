/*
 * Serves as the base for the app's screen fragments. It gives each fragment a numeric id that is
 * written to the saved state and read back in onCreate, and uses that id as the key to a static
 * cache of ConfigPersistentComponent. A fragment recreated after a configuration change therefore
 * reuses its parent component, and onDestroy drops the entry only when the host is not changing
 * configuration. onCreate must run before fragmentComponent is read. The helpers colour the
 * toolbar and status bar from DataManager header colours and fill bottom bars for courses,
 * checklist activities and classes. Their click handlers, kept in the companion, open course
 * material, checklist details or the QR check-in screen.
 */
package com.talsazo.hrd.base.mvp

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.collection.LongSparseArray
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import app.checklist2.ChecklistItemViewHolder.ChecklistActionListener
import app.download.FileItemListener
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.di.component.ConfigPersistentComponent
import com.talsazo.hrd.di.component.DaggerConfigPersistentComponent
import com.talsazo.hrd.di.component.FragmentComponent
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.DataManagerHolder
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MaterialSlotHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ThemeUtils
import extensions.ViewStyler
import di2.FragmentScope
import logging.Logger
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject

abstract class BaseFragment : Fragment() {
    /**
     * Inflated only once per instance; onCreateView hands back this same view on every later call.
     */
    private var rootView: View? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * Key into componentCache: read back from saved state in onCreate, otherwise taken fresh from
     * fragmentIdCounter.
     */
    private var fragmentId: Long = 0
    /**
     * The JvmName keeps the generated getter from clashing with the explicit
     * getFragmentComponent() below. The property is assigned in onCreate, and reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @get:JvmName("fragmentComponentRef")
    lateinit var fragmentComponent: FragmentComponent
        private set
    /**
     * Set in onAttach only when the host context implements FragmentCallbacks; otherwise it stays
     * null.
     */
    protected var callbacks: FragmentCallbacks? = null
        private set
    /**
     * The renamed accessors avoid JVM signature clashes with the explicit
     * getVisibleFlag/setVisibleFlag functions.
     */
    protected var visibleFlag = false
        @JvmName("visibleFlagRef") get
        @JvmName("visibleFlagSet") set
    protected var fragmentNavigation: FragmentNavigation? = null
        private set
    @Inject
    lateinit var dataManagerUtils: DataManagerHolder

    val fragmentComponent_: FragmentComponent get() = fragmentComponent as FragmentComponent

    /** Host that opens a screen over the current one (the main screen's tabs). */
    interface FragmentNavigation {
        fun pushFragment(fragment: Fragment)
    }

    interface FragmentCallbacks {
        fun onFragmentAttached(fragment: Fragment?)

        fun onResult(resultCode: Int)
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached. The toolbar
     * helpers, showToast, the click handlers and onDestroy all reach the host through this method.
     */
    fun getHostActivity(): android.app.Activity {
        return requireActivity()
    }

    fun getFragmentComponent(): FragmentComponent = fragmentComponent

    val hostActivity: android.app.Activity
        /**
         * Renamed so its getter does not clash with getHostActivity().
         */
        @JvmName("hostActivityRef") get() = getHostActivity()

    val baseActivity: android.app.Activity get() = getHostActivity()

    protected fun getVisibleFlag(): Boolean = visibleFlag

    protected fun setVisibleFlag(flag: Boolean) { visibleFlag = flag }

    /**
     * The host must be an AppCompatActivity, or the cast throws. After setSupportActionBar the
     * action bar is non-null, so the !! holds. The default title is hidden in favour of the
     * layout's custom title view, coloured with the header text colour.
     */
    protected fun setupToolbar(toolBar: Toolbar, titleName: String, mDataManager: DataManager) {
        (getHostActivity() as AppCompatActivity).setSupportActionBar(toolBar)
        val actionBar = (getHostActivity() as AppCompatActivity).supportActionBar
        actionBar!!.setDisplayShowTitleEnabled(false)

        // view is null until onCreateView has returned, so calling this earlier skips the title
        // but still colours the toolbar.
        val tvToolbarTitle: TextViewCustom? = view?.findViewById<TextViewCustom>(ViewIds.tvToolbarTitle)
        if (tvToolbarTitle != null) {
            with(tvToolbarTitle) {
                visibility = View.VISIBLE
                text = titleName
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_22)
                )

                ViewStyler.applyTextColor(this, mDataManager.headerTextColor)
            }
        }

        ViewStyler.applyBackgroundColor(toolBar, mDataManager.headerBackgroundColor)
        ThemeUtils.setStatusBarColor2(getHostActivity(), mDataManager.headerBackgroundColor)
    }
    /**
     * Works like setupToolbar and adds an up arrow tinted with the header text colour.
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
     */
    protected fun setupBackToolbar(toolBar: Toolbar, titleName: String, mDataManager: DataManager) {
        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_left, null)
        // The drawable is wrapped so that the tint applies to the drawable used as the up
        // indicator.
        val utils = DrawableCompat.wrap(drawable!!)
        DrawableCompat.setTint(
            utils, Color.parseColor(mDataManager.headerTextColor)
        )

        (getHostActivity() as AppCompatActivity).setSupportActionBar(toolBar)
        val actionBar = (getHostActivity() as AppCompatActivity).supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(utils)
        actionBar.setDisplayShowTitleEnabled(false)

        // Set Title Toolbar Custom
        val tvToolbarTitle: TextViewCustom? = view?.findViewById<TextViewCustom>(ViewIds.tvToolbarTitle)
        if (tvToolbarTitle != null) {
            with(tvToolbarTitle) {
                visibility = View.VISIBLE
                text = titleName
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_22)
                )

                ViewStyler.applyTextColor(this, mDataManager.headerTextColor)
            }
        }

        ViewStyler.applyBackgroundColor(toolBar, mDataManager.headerBackgroundColor)
        ThemeUtils.setStatusBarColor2(getHostActivity(), mDataManager.headerBackgroundColor)
    }

    /**
     * The label is the dictionary text for the course's enroll_condition code, coloured with that
     * condition's colour. A null enroll_condition throws here. A click goes to onCourseSlotClick.
     */
    protected fun bindCourseBottom(
        tvNameBottom: TextView,
        btnBottom: Button,
        mCourse: Course,
        mDataManager: DataManager,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        learningPathSectionId: Int,
        learningPathType: Int,
        listener: FileItemListener
    ) {
        btnBottom.text = mDataManager.getDict(mCourse.enroll_condition!!.code)
        ViewStyler.applyButtonColor(btnBottom, mCourse.enroll_condition.color)
        tvNameBottom.text = mCourse.name
        btnBottom.setOnClickListener { view ->
            onCourseSlotClick(
                mCourse,
                this,
                onboardId,
                onboardSectionId,
                learningPathId,
                learningPathSectionId,
                learningPathType,
                listener,
                view
            )
        }
    }

    /**
     * Same pattern for a checklist activity; a click goes to onChecklistClick.
     */
    protected fun bindBottomButton(
        tvNameBottom: TextView,
        btnBottom: Button,
        mActivity: Activity,
        mDataManager: DataManager,
        clickListener: ChecklistActionListener
    ) {
        btnBottom.text = mDataManager.getDict(mActivity.enroll_condition!!.code)
        ViewStyler.applyButtonColor(btnBottom, mActivity.enroll_condition.color)
        tvNameBottom.text = mActivity.name
        btnBottom.setOnClickListener { view ->
            onChecklistClick(
                mActivity,
                clickListener,
                view
            )
        }
    }

    protected fun bindClassBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        mClasses: Classes,
        mDataManager: DataManager,
        hasIntegration: Boolean,
        onboardId: Int,
        onboardSectionId: Int
    ) {
        // Without progress the name text is left as it was. Missing counts print as 0, so
        // user_check_in=2 with count_check_in=5 gives "<you_have_checkedin> 2 <out_of> 5".
        val transaction = mClasses.transaction
        val progress = transaction?.progress
        if (progress != null) {
            val userCheckIn = progress.user_check_in ?: 0
            val countCheckIn = progress.count_check_in ?: 0
            val details = String.format(
                "%s %d %s %d",
                mDataManager.getDict("you_have_checkedin"),
                userCheckIn,
                mDataManager.getDict("out_of"),
                countCheckIn
            )
            tvNameBottom.text = details
        }

        // Pending or cancelled enrolments get a check-in button. With integration it is enabled
        // only when is_allow_check_in is true; otherwise the enroll condition's label, colour and
        // clickability apply.
        if (EnrollStatusHelper.isPendingOrCancelled(mClasses.transaction)) {
            btnBottom.text = mDataManager.getDict("check_in")
            if (hasIntegration) {
                if (mClasses.is_allow_check_in == true) {
                    btnBottom.isEnabled = true
                    ViewStyler.applyButtonColor(btnBottom, mDataManager.buttonCheckInColor)
                } else {
                    btnBottom.text = mDataManager.getDict(mClasses.enroll_condition?.code ?: "")
                    ViewStyler.applyButtonColor(
                        btnBottom,
                        mClasses.enroll_condition?.color ?: mDataManager.buttonDisableColor
                    )
                    btnBottom.isEnabled = mClasses.enroll_condition?.is_clickable == true
                }
            } else {
                val enrollCondition = mClasses.enroll_condition
                // For expired_on the label becomes the uppercased dictionary text plus the
                // uppercased end date of the transaction.
                if (enrollCondition?.code == "expired_on") {
                    val endDateTime = DateTimeHelper.normalizeDateTime(mClasses.transaction?.datetime_end)
                    val expiredText = mDataManager.getDict(enrollCondition.code).uppercase(Locale.getDefault())
                    val formattedDate =
                        DateTimeHelper.formatDateTimeOrEmpty(endDateTime).uppercase(Locale.getDefault())
                    btnBottom.text = String.format("%s %s", expiredText, formattedDate)
                }

                // The class end time decides the state. A class that has ended, or one that allows
                // check-in, keeps the label set above. Any other case replaces it with the
                // condition text and disables the button.
                if (DateTimeHelper.hasPassed(mClasses.datetime_end)) {
                    btnBottom.isEnabled = false
                    ViewStyler.applyButtonColor(btnBottom, mDataManager.buttonDisableColor)
                } else if (mClasses.is_allow_check_in == true) {
                    btnBottom.isEnabled = true
                    ViewStyler.applyButtonColor(btnBottom, mDataManager.buttonCheckInColor)
                } else {
                    btnBottom.text = mDataManager.getDict(mClasses.enroll_condition?.code ?: "")
                    btnBottom.isEnabled = false
                    ViewStyler.applyButtonColor(btnBottom, mDataManager.buttonDisableColor)
                }
            }
        } else {
            // Other enrolment states follow enroll_condition. If it is missing, the label is
            // getDict(""), the colour is the disable colour and the button is disabled.
            btnBottom.text = mDataManager.getDict(mClasses.enroll_condition?.code ?: "")
            ViewStyler.applyButtonColor(
                btnBottom,
                mClasses.enroll_condition?.color ?: mDataManager.buttonDisableColor
            )
            btnBottom.isEnabled = mClasses.enroll_condition?.is_clickable == true
        }

        // Set in every branch; a disabled button does not deliver the click.
        btnBottom.setOnClickListener { view ->
            onCheckInClick(
                this,
                mClasses,
                hasIntegration,
                onboardId,
                onboardSectionId,
                view
            )
        }
    }

    protected fun showToast(message: String) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Host roles are detected by type, so an activity may implement either interface, both or
     * neither.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentCallbacks) {
            callbacks = context
        }
        if (context is FragmentNavigation) {
            fragmentNavigation = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts into options-menu callbacks for this fragment.
        setHasOptionsMenu(true)
        // After process death the counter restarts at 0 while restored ids remain. Reserving the
        // restored id stops a new fragment from getting it: a restored id of 7 moves the counter
        // to 8.
        fragmentId = savedInstanceState?.getLong(KEY_FRAGMENT_ID)?.also { reserveFragmentId(it) }
            ?: fragmentIdCounter.getAndIncrement()

        // Hit when the fragment is recreated after a configuration change with the same saved id.
        // A miss after process death, because the static map starts empty, builds a new component
        // from the application component.
        val configPersistentComponent: ConfigPersistentComponent = if (componentCache.get(fragmentId) == null) {
            Logger.d("Creating new ConfigPersistentComponent id=%d", fragmentId)
            DaggerConfigPersistentComponent.builder()
                .appComponent(BaseApplication.get(requireContext()).appComponent)
                .build()
                .also { componentCache.put(fragmentId, it) }
        } else {
            Logger.d("Reusing ConfigPersistentComponent id=%d", fragmentId)
            componentCache.get(fragmentId)!!
        }

        // A fresh fragment component is built on every onCreate, even when its parent component is
        // reused.
        fragmentComponent = configPersistentComponent.plus(FragmentScope(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false)
        }
        return rootView
    }

    /**
     * During rotation isChangingConfigurations is true, so the entry survives for the recreated
     * fragment. Otherwise it is removed so the cache does not keep finished components.
     */
    override fun onDestroy() {
        if (!getHostActivity().isChangingConfigurations) {
            Logger.d("Clearing ConfigPersistentComponent id=%d", fragmentId)
            componentCache.remove(fragmentId)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate find the same cache entry after recreation.
        outState.putLong(KEY_FRAGMENT_ID, fragmentId)
    }

    companion object {
        private const val KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID"

        // Components survive configuration changes, keyed by the saved fragment id
        private val componentCache: LongSparseArray<ConfigPersistentComponent> = LongSparseArray()
        private val fragmentIdCounter = AtomicLong(0)

        // Moves the counter past a restored id so later fragments never receive it.
        private fun reserveFragmentId(id: Long) {
            while (true) {
                val current = fragmentIdCounter.get()
                if (current > id || fragmentIdCounter.compareAndSet(current, id + 1)) return
            }
        }

        /**
         * Does nothing when checklist_id is null; a null enroll_condition throws.
         */
        private fun onChecklistClick(
            mActivity: Activity,
            clickListener: ChecklistActionListener,
            view: View
        ) {
            mActivity.enroll_condition!!.checklist_id?.let {
                clickListener.onDetailClicked(it.toInt())
            }
        }

        /**
         * Opens the QR check-in screen for this class with the integration flag and the onboarding
         * ids.
         */
        private fun onCheckInClick(
            fragment: BaseFragment,
            mClasses: Classes,
            hasIntegration: Boolean,
            onboardId: Int,
            onboardSectionId: Int,
            view: View
        ) {
            QRCodeActivity.startWithExtras(
                fragment.getHostActivity(),
                mClasses.id,
                hasIntegration,
                onboardId,
                onboardSectionId
            )
        }

        /**
         * Material opens only when section_id and slot_id are both set and both match an entry.
         * With duplicate ids the first match wins, and any miss makes the click do nothing.
         * section_list must be non-null whenever both ids are set, or the !! throws.
         */
        private fun onCourseSlotClick(
            mCourse: Course,
            fragment: BaseFragment,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            listener: FileItemListener,
            view: View
        ) {
            MaterialSlotHelper.ifBothNotNull(
                mCourse.enroll_condition!!.section_id,
                mCourse.enroll_condition!!.slot_id
            ) { sectionId: Int, slotId: Int ->
                val material =
                    mCourse.section_list!!.asSequence().firstOrNull { it.id == sectionId }
                val mMaterialSlot = material?.slot_list?.asSequence()?.firstOrNull { it.id == slotId }
                MaterialSlotHelper.ifBothNotNull(
                    material,
                    mMaterialSlot
                ) { mSection: Material, mMaterialSlot2: Slot ->
                    SlotUtils.openCourseMaterial(
                        fragment.getHostActivity(),
                        mCourse,
                        mSection,
                        mMaterialSlot2,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        "course.course",
                        listener
                    )
                }
            }
        }
    }
}
