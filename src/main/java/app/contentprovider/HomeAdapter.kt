/*
 * Drives a home screen list of thirteen fixed sections, one row each, through a RecyclerView
 * adapter. Callers first hand over all section data and the DataManager through setData, and the
 * three listeners through setClickListeners. Every one of these is a lateinit property, so
 * creating or binding a row before both calls throws on the first one read. RecyclerView then asks
 * getItemViewType for a position's type, builds a section holder for that type in
 * onCreateViewHolder, and fills it in onBindViewHolder, which picks the data by the holder's
 * runtime class rather than by the type code.
 */
package app.contentprovider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.HighlightBannerAdapter
import app.banner.HighlightPagerViewHolder
import app.classes3.ClassesSectionViewHolder
import app.course.cards.CourseSectionViewHolder
import app.exam5.ExamViewHolder
import app.home.live.LiveViewHolder
import app.instructor.InstructorSectionViewHolder
import app.provider.ProviderViewHolder
import app.solvofen.SolvoFenSectionViewHolder
import app.survey.SurveySectionHolder
import activity2.ActivityCardHolder
import category.list.CategoryListViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.CategoryActionListener
import extensions.inflate
import obvilin.home.ObviLinViewHolder
import learningpath.home.LearningPathSectionHolder

/**
 * Row count and positions are fixed. Section lists are passed to their holders as given, so an
 * empty list still produces its row.
 */
class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Section data, assigned only by setData and read in onBindViewHolder for the matching holder.
     * mContentProvider goes to the provider row at position 11.
     */
    private lateinit var mHighlight : List<Highlight>
    private lateinit var mContentProvider : ContentProvider
    private lateinit var mCourse : List<Course>
    private lateinit var mClass : List<Classes>
    private lateinit var mSurvey : List<Survey>
    private lateinit var mExam : List<Exam>
    private lateinit var mLearningPath : List<LearningPath>
    private lateinit var mInstructorList : ArrayList<Instructor>
    private lateinit var mSolvoFen : List<SolvoFen>
    private lateinit var mCategory : List<Category>
    private lateinit var mActivity : List<Activity>
    private lateinit var mLive : List<Live>
    private lateinit var mObviLin : List<ObviLin>
    
    /**
     * Read in onCreateViewHolder for the dynamic-card flag and passed to most holders, so setData
     * has to run before the first layout pass.
     */
    private lateinit var mDataManager : DataManager
    /**
     * Set only by setClickListeners. The highlight and see-more listeners are handed to holders
     * when they are created; the instructor listener is handed over at each bind.
     */
    private lateinit var highlightClickListener: HighlightBannerAdapter.HighlightClickListener
    private lateinit var instructorClickListener: InstructorSectionViewHolder.OnSeeAllListener
    private lateinit var homeSeeMoreClickListener : CategoryActionListener
    /**
     * Matches the thirteen positions 0 to 12 that getItemViewType maps. Raising it without
     * extending that map would make the extra rows fall to type 0, the highlight banner.
     */
    private var itemCount :Int = 13
    

    /**
     * View type codes 0 to 12. SUBSCRIPTION has no branch in onCreateViewHolder, so it reaches the
     * else branch and yields the provider row, while CONTENTPROVIDER yields the category list.
     */
    companion object {
        const val HIGHLIGHT = 0
        const val CLASS = 1
        const val COURSE = 2
        const val SURVEY = 3
        const val INSTRUCTOR = 4
        const val LEARNINGPATH = 5
        const val EXAM = 6
        const val ACTIVITY = 7
        const val LIVE = 8
        const val OBVILIN = 9
        const val TUMBAS = 10
        const val SUBSCRIPTION = 11
        const val CONTENTPROVIDER = 12
    }
    
    // Fixed section order: maps a list position to the view type shown there
    override fun getItemViewType(position: Int): Int{
        // Starts at HIGHLIGHT (0), which covers position 0 and any position outside 1 to 12.
        // Example: position 9 gives TUMBAS (10), which onCreateViewHolder turns into a
        // SolvoFenSectionViewHolder bound with mSolvoFen.
        var cardType = 0
        when (position){
            1 -> {
                cardType = CLASS
            }
            2 -> {
               cardType = COURSE
            }
            3 -> {
               cardType = SURVEY
            }
            4 -> {
               cardType = EXAM
            }
            5 -> {
               cardType = LEARNINGPATH
            }

            6 -> {
                cardType = ACTIVITY
            }
            7 -> {
                cardType = LIVE
            }

            8 -> {
                cardType = OBVILIN
            }

            9 -> {
                cardType = TUMBAS
            }

            10 -> {
                cardType = INSTRUCTOR
            }

            11 -> {
                cardType = SUBSCRIPTION
            }
            12 -> {
                cardType = CONTENTPROVIDER
            }
        }
        return cardType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        
        // Read once per holder creation, so a change to the flag only affects holders created
        // after it.
        val isEnableDynamicCard: Boolean = mDataManager.dynamicCardIsEnable
        // Both see-more layouts are inflated on every call so each section branch can pick one:
        // the first when dynamic cards are off, the new one when they are on. The highlight,
        // instructor and provider branches inflate their own layout and use neither.
        val view = parent.inflate(R.layout.view_recyclerview_seemore)
        val viewIfCardType = parent.inflate(R.layout.view_recyclerview_seemore_new)

        return when (viewType){
            HIGHLIGHT -> {
                // The banner holder receives the highlight click listener at creation, so
                // setClickListeners must already have run.
                val viewHighlight = parent.inflate(R.layout.view_banner)
                HighlightPagerViewHolder(parent.context, viewHighlight, highlightClickListener)
            }
            COURSE -> {
                val viewIfCardTypeCourse : View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                CourseSectionViewHolder(parent.context, viewIfCardTypeCourse, mDataManager, homeSeeMoreClickListener)
            }
            CLASS -> {
                val viewIfCardTypeClass : View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                ClassesSectionViewHolder(parent.context, viewIfCardTypeClass, mDataManager, homeSeeMoreClickListener)
            }
            SURVEY -> {
                val viewIfCardTypeSurvey : View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                SurveySectionHolder(parent.context, viewIfCardTypeSurvey, mDataManager, homeSeeMoreClickListener)
            }
            INSTRUCTOR -> {
                // The instructor row uses its own layout and gets no see-more listener; its
                // listener is attached in onBindViewHolder instead.
                val viewInstructor = parent.inflate(R.layout.vh_information_recyclerview)
                InstructorSectionViewHolder(parent.context, viewInstructor, mDataManager)
            }
            LEARNINGPATH -> {
                val viewIfCardTypeLearningPath: View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                LearningPathSectionHolder(parent.context, viewIfCardTypeLearningPath, mDataManager, homeSeeMoreClickListener)
            }
            EXAM -> {
                val viewIfCardTypeExam: View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                ExamViewHolder(parent.context, viewIfCardTypeExam, mDataManager, homeSeeMoreClickListener)
            }
            ACTIVITY -> {
                val viewIfCardTypeActivity: View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                ActivityCardHolder(parent.context, viewIfCardTypeActivity, mDataManager, homeSeeMoreClickListener)
            }

            LIVE -> {
                val viewIfCardTypeLive: View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                LiveViewHolder(parent.context, viewIfCardTypeLive, mDataManager, homeSeeMoreClickListener)
            }

            OBVILIN -> {
                val viewIfCardTypeObviLin: View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                ObviLinViewHolder(parent.context, viewIfCardTypeObviLin, mDataManager, homeSeeMoreClickListener)
            }
            
            TUMBAS -> {
                val viewIfCardTypePublic: View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                SolvoFenSectionViewHolder(parent.context, viewIfCardTypePublic, mDataManager, homeSeeMoreClickListener)
            }

            // The CONTENTPROVIDER code (12, position 12) builds the category list holder, not the
            // provider holder.
            CONTENTPROVIDER -> {
                val viewIfCardTypeCategory: View = if (!isEnableDynamicCard)  { view } else viewIfCardType
                CategoryListViewHolder(parent.context, viewIfCardTypeCategory, mDataManager, homeSeeMoreClickListener)
            }

            else -> {
                // Reached by SUBSCRIPTION (11) and by any code without a branch; builds the
                // provider row that onBindViewHolder fills from mContentProvider.
                val viewContentProvider = parent.inflate(R.layout.vh_content_provider)
                ProviderViewHolder(parent.context, viewContentProvider, mDataManager)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides which list it receives, so a holder created for one type code
        // is bound with that section's data at whatever position it is reused.
        if (holder is HighlightPagerViewHolder){
            holder.setHighlights(mHighlight)
        } else if (holder is CourseSectionViewHolder){
            // Most sections look up a string from mDataManager by a fixed key and pass it as the
            // first argument. The class and learning path rows also receive the key itself.
            val dict: String = mDataManager.getDict("course.course")
            holder.bind(dict, "", mCourse)
        } else if (holder is ClassesSectionViewHolder){
            val dict: String = mDataManager.getDict("event.event")
            holder.bind(dict, "event.event", "", mClass)
        } else if (holder is SurveySectionHolder){
            val dict: String = mDataManager.getDict("survey.survey")
            holder.bind(dict, mSurvey)
        } else if (holder is InstructorSectionViewHolder){
            // The listener is set again on every bind, so a reused instructor holder uses the
            // current instructorClickListener.
            holder.setInstructors(mInstructorList)
            holder.setListener(instructorClickListener)
        } else if (holder is ExamViewHolder){
            val dict: String = mDataManager.getDict("exam.exam")
            holder.bindExams(dict, mExam)
        } else if (holder is LearningPathSectionHolder){
            val dict: String = mDataManager.getDict("learning_path.learningpath")
            holder.bind(dict, "learning_path.learningpath", mLearningPath)
        } else if (holder is ActivityCardHolder){
            val dict: String = mDataManager.getDict("activity.activity")
            holder.bind(dict, mActivity)
        } else if (holder is LiveViewHolder){
            val dict: String = mDataManager.getDict("live.live")
            holder.bindData(dict, mLive)
        } else if (holder is ObviLinViewHolder){
            val dict : String = mDataManager.getDict("learning_content.learningcontent")
            holder.bind(dict, mObviLin)
        } else if (holder is SolvoFenSectionViewHolder){
            val dict : String = mDataManager.getDict("public_learning.solvofen")
            holder.bind(dict, mSolvoFen)
        } else if (holder is ProviderViewHolder){
            // The provider row takes only the single ContentProvider object, with no looked-up
            // string.
            holder.bind(mContentProvider)
        } else if (holder is CategoryListViewHolder){
            val dict : String = mDataManager.getDict("category.category")
            holder.bindCategories(dict, mCategory)
        }
    }

    /**
     * Only assigns fields, storing the given references as they are, and makes no notify call on
     * the adapter. It must run before the RecyclerView first lays out rows, because creation and
     * binding read these fields.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        mContentProvider: ContentProvider,
        mHighlight : List<Highlight>,
        mInstructorList: ArrayList<Instructor>,
        mCourse: List<Course>,
        mClass: List<Classes>,
        mSurvey: List<Survey>,
        mExam: List<Exam>,
        mLearningPath: List<LearningPath>,
        mActivity: List<Activity>,
        mLive: List<Live>,
        mObviLin: List<ObviLin>,
        mSolvoFen: List<SolvoFen>,
        mCategory: List<Category>
    ){

        setContext(context)
        // The cast throws ClassCastException unless the context passed is an Activity, so setData
        // needs an Activity context.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager
        this.mContentProvider = mContentProvider
        this.mInstructorList = mInstructorList
        this.mHighlight = mHighlight
        this.mCourse = mCourse
        this.mClass  = mClass
        this.mSurvey = mSurvey
        this.mExam = mExam
        this.mLearningPath = mLearningPath
        this.mActivity = mActivity
        this.mLive = mLive
        this.mObviLin = mObviLin
        this.mSolvoFen = mSolvoFen
        this.mCategory = mCategory
    }

    /**
     * Must run before holders are created: the highlight and see-more listeners are read in
     * onCreateViewHolder, and the instructor listener in onBindViewHolder.
     */
    fun setClickListeners(
            highlightClickListener: HighlightBannerAdapter.HighlightClickListener,
            instructorClickListener: InstructorSectionViewHolder.OnSeeAllListener,
            homeSeeMoreClickListener : CategoryActionListener)
    {
        this.highlightClickListener = highlightClickListener
        this.instructorClickListener = instructorClickListener
        this.homeSeeMoreClickListener = homeSeeMoreClickListener
    }

    fun setContext(context: Context) {

    }

    fun setActivity(activity: android.app.Activity) {

    }

}
