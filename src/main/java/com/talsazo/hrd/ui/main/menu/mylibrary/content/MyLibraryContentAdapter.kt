/*
 * Shows a list of Transaction items in a RecyclerView and picks one kind of card for every row
 * from a single content-type string shared by the whole list. getItemViewType turns a null entry
 * into a loading row and any other entry into a code from 1 to 11, with 9 as the fallback.
 * onCreateViewHolder turns that code into a holder class chosen by the data manager's card flag
 * and by useMultiContent. onBindViewHolder matches the holder's class and binds either the
 * Transaction with its stored listener or its content converted to a typed model. setup and
 * setClickListeners must both run before the list is laid out, because the fields they fill are
 * lateinit.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.activitylist.TransactionDetailViewHolder as ActivityDetailViewHolder
import app.activitylist.TransactionViewHolder as ActivityTransactionViewHolder
import app.activitylist.ActivityViewHolder2
import app.classlist2.PlaylistClassViewHolder
import app.classlist2.TransactionClassViewHolder
import app.classlist2.TransactionDetailViewHolder
import app.course3.PlaylistCourseViewHolder
import app.course3.TransactionDetailHolder
import app.course3.TransactionHolder
import app.exam.adapter.ExamCardViewHolder
import app.exam.adapter.TransactionViewHolder as ExamTransactionViewHolder
import app.exam.adapter.ExamViewHolder
import app.learning.ui2.ObviLinViewHolder2
import app.learning.ui2.ObviLinViewHolder3
import app.learningpath2.LearningPathItemHolder
import app.learningpath2.LearningPathViewHolder
import app.learningpath2.MethodTransactionViewHolder
import app.live2.LivePlaylistViewHolder
import app.live2.LiveViewHolder2
import app.transaction.ui.OnboardViewHolder
import app.transaction.ui.TransactionViewHolder
import app.learning.ui.SolvoFenItemViewHolder
import app.learning.ui.SolvoFenStatusHolder
import app.learning.ui.SolvoFenTypeHolder
import app.valdavan.SolvoFenViewHolder
import app.valdavan.PublicRequestViewHolder
import app.survey5.SurveyPlaylistViewHolder
import app.survey5.SurveyViewHolder
import app.survey5.SurveyViewHolder2

import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.MultiContentListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import extensions.ViewInflater

import java.lang.reflect.Type
import java.util.ArrayList

import org.json.JSONObject

/**
 * Reading any lateinit field here before setup or setClickListeners has assigned it throws
 * UninitializedPropertyAccessException, so the first layout pass fails if either call is skipped.
 */
class MyLibraryContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Rows to show, where a null entry stands for a loading placeholder. The adapter keeps the
     * list it is given, so edits the caller makes to that list show up only after a notify call.
     */
    private lateinit var mTransactionList : ArrayList<Transaction?>
    private lateinit var mDataManager: DataManager
    /**
     * Each listener in this group is handed to a holder's bind method in onBindViewHolder, except
     * the live and learning material ones, which holders receive in their constructors.
     */
    private lateinit var clickListenerClasses : TransactionDetailViewHolder.OnDetailClickListener
    private lateinit var clickListenerClasses2 : TransactionClassViewHolder.OnClassClickListener
    private lateinit var clickListenerCourse : TransactionDetailHolder.DetailClickListener
    private lateinit var clickListenerCourse2 : TransactionHolder.ClickListener
    private lateinit var clickListenerSurvey : SurveyViewHolder.OnSurveyClickListener
    private lateinit var clickListenerSurvey2 : SurveyViewHolder2.OnSurveyClickListener
    private lateinit var clickListenerTest : ExamViewHolder.ExamClickListener
    private lateinit var clickListenerTest2 : ExamTransactionViewHolder.ExamClickListener
    private lateinit var clickListenerOnboard : TransactionViewHolder.TransactionClickListener
    private lateinit var clickListenerOnboard2 : OnboardViewHolder.OnboardClickListener
    private lateinit var clickListenerLearningPath : MethodTransactionViewHolder.MethodClickListener
    private lateinit var clickListenerLearningPath2 : LearningPathViewHolder.LearningPathClickListener
    private lateinit var clickListenerActivity : ActivityDetailViewHolder.OnDetailActivityClickListener
    private lateinit var clickListenerActivity2 : ActivityTransactionViewHolder.OnActivityClickListener
    private lateinit var clickListenerSolvoFen : SolvoFenStatusHolder.OnStatusClickListener
    private lateinit var clickListenerCydaRo : SolvoFenTypeHolder.OnTypeClickListener
    private lateinit var clickListenerPublicRequest : SolvoFenViewHolder.SolvoFenClickListener
    private lateinit var clickListenerPublicRequest2 : PublicRequestViewHolder.PublicRequestClickListener
    /**
     * Read in onCreateViewHolder rather than in onBindViewHolder, so it must be set before the
     * first type 10 holder is created.
     */
    private lateinit var clickListenerLiveListProgress : LiveViewHolder2.OnLiveClickListener
    private lateinit var clickListenerObviLinListProgress : ObviLinViewHolder3.MaterialClickListener
    /**
     * One value for the whole list, compared by exact string in getItemViewType. The empty default
     * matches no case and so yields type 9.
     */
    private var contentType = ""
    /**
     * When true, most content types get a playlist-style holder that receives multiContentListener
     * and is bound only with the typed content, not with the Transaction or a click listener.
     */
    private var useMultiContent = false
    /**
     * Passed into the playlist-style holders when they are created, so it must be set before any
     * of them is built.
     */
    private lateinit var multiContentListener: MultiContentListener


    /**
     * Returns a holder for the code from getItemViewType. For example, contentType "event.event"
     * with the card flag on and useMultiContent off gives code 1, which yields
     * TransactionClassViewHolder on the newView layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View

        // Read on every call, so a change to the flag only affects holders created after it. A
        // holder already in the pool keeps its class, which onBindViewHolder handles because it
        // dispatches on class.
        val isNewCard = mDataManager.dynamicCardIsEnable

        // Both shared layouts are inflated on every call, before the branch is chosen. A branch
        // uses at most one of them, and branches that inflate their own layout use neither.
        val newView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full_progress)
        val newViewFull = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
        return when (viewType) {
            1 -> {
                if (isNewCard) {
                    // The multi-content variant gets the full layout and the listener, and the
                    // plain variant gets the progress layout.
                    if (useMultiContent) {
                        PlaylistClassViewHolder(
                            parent.context,
                            newViewFull,
                            mDataManager,
                            multiContentListener = multiContentListener
                        )
                    } else {
                        TransactionClassViewHolder(
                            parent.context,
                            newView,
                            mDataManager
                        )
                    }
                } else {
                    // Without the new cards, each type inflates its own layout, and the holder
                    // gets a click listener only later, at bind time.
                    view = ViewInflater.inflate(parent, R.layout.view_card_class_progress_full)
                    TransactionDetailViewHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            2 -> {
                if (isNewCard) {
                    if (useMultiContent) {
                        PlaylistCourseViewHolder(
                            parent.context,
                            newViewFull,
                            mDataManager,
                            multiContentListener = multiContentListener
                        )
                    } else {
                        TransactionHolder(
                            parent.context,
                            newView,
                            mDataManager
                        )
                    }
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_course_progress_full)
                    TransactionDetailHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            3 -> {
                if (isNewCard) {
                    if (useMultiContent) {
                        SurveyPlaylistViewHolder(
                            parent.context,
                            newViewFull,
                            mDataManager,
                            multiContentListener = multiContentListener
                        )
                    } else {
                        SurveyViewHolder2(
                            parent.context,
                            newView,
                            mDataManager
                        )
                    }
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_survey_full)
                    SurveyViewHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            4 -> {
                if (isNewCard) {
                    if (useMultiContent) {
                        ExamCardViewHolder(
                            parent.context,
                            newViewFull,
                            mDataManager,
                            multiContentListener = multiContentListener
                        )
                    } else {
                        ExamTransactionViewHolder(
                            parent.context,
                            newView,
                            mDataManager
                        )
                    }
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_exam_full)
                    ExamViewHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            // Onboard rows have no multi-content variant, so useMultiContent does not change this
            // branch.
            5 -> {
                if (isNewCard) {
                    OnboardViewHolder(
                        parent.context,
                        newView,
                        mDataManager
                    )
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_course_progress_full)
                    TransactionViewHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            6 -> { // Learning Path
                if (isNewCard) {
                    if (useMultiContent) {
                        LearningPathItemHolder(
                            parent.context,
                            newViewFull,
                            mDataManager,
                            multiContentListener = multiContentListener
                        )
                    } else {
                        LearningPathViewHolder(
                            parent.context,
                            newView,
                            mDataManager
                        )
                    }
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_learningpath_progress_full)
                    MethodTransactionViewHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            7 -> { // Public Learning
                if (isNewCard) {
                    if (useMultiContent) {
                        SolvoFenItemViewHolder(
                            parent.context,
                            newViewFull,
                            mDataManager,
                            multiContentListener = multiContentListener
                        )
                    } else {
                        SolvoFenTypeHolder(
                            parent.context,
                            newView,
                            mDataManager
                        )
                    }
                } else {
                    view = ViewInflater.inflate(parent, R.layout.vh_search_public_learning)
                    SolvoFenStatusHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            8 -> { // Activity
                if (isNewCard) { // Activity
                    if (useMultiContent) {
                        ActivityViewHolder2(
                            parent.context,
                            newViewFull,
                            mDataManager,
                            multiContentListener = multiContentListener
                        )
                    } else {
                        ActivityTransactionViewHolder(
                            parent.context,
                            newView,
                            mDataManager
                        )
                    }
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_course_progress_full)
                    ActivityDetailViewHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            // Type 9 is also the fallback for every unrecognised contentType. Like onboard, it
            // ignores useMultiContent.
            9 -> { // Public Request
                if (isNewCard) {
                    PublicRequestViewHolder(
                        parent.context,
                        newView,
                        mDataManager
                    )
                } else {
                    view = ViewInflater.inflate(parent, R.layout.vh_search_public_learning)
                    SolvoFenViewHolder(
                        parent.context,
                        view,
                        mDataManager
                    )
                }
            }
            // Live rows ignore the card flag and use the same layout in both branches. Only the
            // non-playlist holder takes a click listener, and it takes it here in the constructor.
            10 -> { // Live List (Item Progress)
                if (useMultiContent) {
                    view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                    LivePlaylistViewHolder(
                        parent.context,
                        view,
                        mDataManager,
                        multiContentListener = multiContentListener
                    )
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                    LiveViewHolder2(
                        parent.context,
                        view,
                        mDataManager,
                        clickListenerLiveListProgress
                    )
                }
            }
            // Learning material rows also ignore the card flag. The non-playlist holder gets its
            // own progress layout, a false argument and the listener at construction.
            11 -> { // Learning Material (Item Progress)
                if (useMultiContent) {
                    view = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                    ObviLinViewHolder2(
                        parent.context,
                        view,
                        mDataManager,
                        multiContentListener = multiContentListener
                    )
                } else {
                    view = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list_progress)
                    ObviLinViewHolder3(
                        parent.context,
                        view,
                        mDataManager,
                        false,
                        clickListenerObviLinListProgress
                    )
                }
            }
            else ->{
                // Reached for code 0, which getItemViewType returns for null entries. The
                // resulting holder matches no branch in onBindViewHolder, so it is never bound.
                val loadingView = ViewInflater.inflate(parent, R.layout.view_loading_item)
                ProgressViewHolder(loadingView)
            }
        }
    }

    /**
     * Dispatches on the holder's runtime class in a fixed chain. The entry at the position must be
     * non-null, or the !! throws, and holders bound with converted content also need non-null
     * content. Null entries never get here with a bindable holder, because they map to
     * ProgressViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is TransactionDetailViewHolder){
            holder.bind(mTransactionList[position]!!, clickListenerClasses)
        }else if(holder is TransactionClassViewHolder){
            holder.bind(mTransactionList[position]!!, clickListenerClasses2)
        }else if(holder is PlaylistClassViewHolder){
            // Playlist holders get only the typed model, built from the raw content by getAs. The
            // Transaction itself and any click listener are not passed.
            holder.bind(mTransactionList[position]!!.content!!.getAs<Classes>())
        }
        else if(holder is TransactionDetailHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerCourse)
        }
        else if(holder is TransactionHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerCourse2)
        }
        else if(holder is PlaylistCourseViewHolder){
            holder.bind(mTransactionList[position]!!.content!!.getAs<Course>())
        }
        else if(holder is SurveyViewHolder){
            // Survey holders take both the Transaction and its content converted to Survey, so the
            // content must be present even on this non-playlist path.
            val transaction = mTransactionList[position]!!
            holder.bindTransaction(transaction,  transaction.content!!.getAs<Survey>(), clickListenerSurvey)
        }
        else if(holder is SurveyViewHolder2){
            val transaction = mTransactionList[position]!!
            holder.bind(transaction,  transaction.content!!.getAs<Survey>(), clickListenerSurvey2)
        }
        else if(holder is SurveyPlaylistViewHolder){
            holder.bindSurvey(mTransactionList[position]!!.content!!.getAs<Survey>())
        }
        else if(holder is ExamViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerTest)
        }
        else if(holder is ExamTransactionViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerTest2)
        }
        else if(holder is ExamCardViewHolder){
            holder.bindExam(mTransactionList[position]!!.content!!.getAs<Exam>())
        }
        else if(holder is MethodTransactionViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerLearningPath)
        }
        else if(holder is LearningPathViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerLearningPath2)
        }
        else if(holder is LearningPathItemHolder){
            holder.bind(mTransactionList[position]!!.content!!.getAs<LearningPath>())
        }
        else if(holder is ActivityDetailViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerActivity)
        }
        else if(holder is ActivityTransactionViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerActivity2)
        }
        else if(holder is ActivityViewHolder2){
            holder.bindActivity(mTransactionList[position]!!.content!!.getAs<Activity>())
        }
        else if(holder is SolvoFenStatusHolder){
            holder.bind(mTransactionList[position]!!, clickListenerSolvoFen)
        }
        else if(holder is SolvoFenTypeHolder){
            holder.bind(mTransactionList[position]!!, clickListenerCydaRo)
        }
        else if(holder is SolvoFenItemViewHolder){
            holder.bind(mTransactionList[position]!!.content!!.getAs<SolvoFen>())
        }
        else if(holder is SolvoFenViewHolder){
            holder.bind(mTransactionList[position]!!, clickListenerPublicRequest)
        }
        else if(holder is PublicRequestViewHolder){
            holder.bind(mTransactionList[position]!!, clickListenerPublicRequest2)
        }
        else if(holder is TransactionViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerOnboard)
        }
        else if(holder is OnboardViewHolder){
            holder.bindTransaction(mTransactionList[position]!!, clickListenerOnboard2)
        }
        else if(holder is LiveViewHolder2){
            // This holder already received its click listener in onCreateViewHolder, so binding
            // passes only the converted Live model.
            holder.bind(mTransactionList[position]!!.content!!.getAs<Live>())
        }
        else if(holder is LivePlaylistViewHolder){
            holder.bind(mTransactionList[position]!!.content!!.getAs<Live>())
        }
        else if(holder is ObviLinViewHolder3){
            // As with LiveViewHolder2, this holder was given its listener at construction and is
            // bound only with the ObviLin model.
            holder.bind(mTransactionList[position]!!.content!!.getAs<ObviLin>())
        }
        else if(holder is ObviLinViewHolder2){
            holder.bind(mTransactionList[position]!!.content!!.getAs<ObviLin>())
        }
    }

    fun setActivity(activity : android.app.Activity) {
    }

    fun setContext(context : Context) {
    }

    // Converts raw content into the requested model through a JSON round trip
    private inline fun <reified T> Any.getAs(): T {
        // Gson serialises the object, then JSONObject parses that text and writes it out again.
        // JSONObject throws JSONException if the serialised content is not a JSON object, for
        // example an array or a bare string.
        val jsonString = JSONObject(Gson().toJson(this)).toString()
        // Because the function is inline and T is reified, the TypeToken captures the concrete
        // type at each call site. For example, getAs<Survey>() yields Survey's type rather than an
        // erased one.
        val type: Type = object : TypeToken<T>() {}.type
        // A new Gson instance is built on each call. JSON keys with no matching field in T are
        // ignored, and fields of T absent from the JSON are not filled from it.
        return Gson().fromJson(jsonString, type)
    }

    /**
     * The null check comes first, so a loading placeholder wins over contentType. Every other row
     * gets the same code, because contentType applies to the whole list. For example, "live.live"
     * gives 10, while "" or any unlisted string gives 9.
     */
    override fun getItemViewType(position: Int):Int {
        return when {
            mTransactionList[position] == null -> 0 //loading type
            contentType == "event.event" -> 1
            contentType == "course.course" -> 2
            contentType == "survey.survey" -> 3
            contentType == "exam.exam" -> 4
            contentType == "onboard.onboard" -> 5
            contentType == "learning_path.learningpath" -> 6
            contentType == "public_learning.solvofen" -> 7
            contentType == "activity.activity" -> 8
            contentType == "live.live" -> 10
            contentType == "learning_content.learningcontent" -> 11
            else -> 9
        }
    }


    /**
     * Replaces the list reference and rebinds every row. Holder classes already created stay tied
     * to their view type until RecyclerView creates new ones.
     */
    fun updateTransactions(mTransactionList : ArrayList<Transaction?>) {
        this.mTransactionList = mTransactionList
        notifyDataSetChanged()
    }

    /**
     * Fills the data fields but does not call notifyDataSetChanged. Calling it again on an
     * attached adapter changes contentType and useMultiContent without telling the RecyclerView,
     * so rows already shown keep their holders until they are rebound.
     */
    fun setup(
        context: Context,
        mDataManager: DataManager,
        mTransactionList: ArrayList<Transaction?>,
        contentType : String,
        useMultiContent : Boolean
    ) {
        setContext(context)
        // The context must be an android.app.Activity instance, or this cast throws
        // ClassCastException.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager
        this.mTransactionList = mTransactionList
        this.contentType = contentType
        this.useMultiContent = useMultiContent
    }

    /**
     * Throws if neither setup nor updateTransactions has assigned the list yet. Null placeholder
     * entries count toward the size, so loading rows are included.
     */
    override fun getItemCount(): Int {
        return mTransactionList.size
    }

    /**
     * Takes all 20 click listeners plus the multi-content listener, in an order that differs from
     * the field declarations, so arguments must be matched by name or position with care. Each one
     * must be supplied, even for content types the list never shows.
     */
    fun setClickListeners(
        clickListenerClasses: TransactionDetailViewHolder.OnDetailClickListener,
        clickListenerCourse: TransactionDetailHolder.DetailClickListener,
        clickListenerSurvey: SurveyViewHolder.OnSurveyClickListener,
        clickListenerTest: ExamViewHolder.ExamClickListener,
        clickListenerOnboard: TransactionViewHolder.TransactionClickListener,
        clickListenerLearningPath: MethodTransactionViewHolder.MethodClickListener,
        clickListenerSolvoFen: SolvoFenStatusHolder.OnStatusClickListener,
        clickListenerActivity : ActivityDetailViewHolder.OnDetailActivityClickListener,
        clickListenerPublicRequest: SolvoFenViewHolder.SolvoFenClickListener,
        clickListenerCourse2: TransactionHolder.ClickListener,
        clickListenerClasses2: TransactionClassViewHolder.OnClassClickListener,
        clickListenerLearningPath2: LearningPathViewHolder.LearningPathClickListener,
        clickListenerActivity2 : ActivityTransactionViewHolder.OnActivityClickListener,
        clickListenerTest2 : ExamTransactionViewHolder.ExamClickListener,
        clickListenerSurvey2 : SurveyViewHolder2.OnSurveyClickListener,
        clickListenerCydaRo : SolvoFenTypeHolder.OnTypeClickListener,
        clickListenerOnboard2: OnboardViewHolder.OnboardClickListener,
        clickListenerPublicRequest2: PublicRequestViewHolder.PublicRequestClickListener,
        clickListenerLiveListProgress: LiveViewHolder2.OnLiveClickListener,
        clickListenerObviLinListProgress: ObviLinViewHolder3.MaterialClickListener,
        multiContentListener : MultiContentListener

        ) {
        this.clickListenerClasses = clickListenerClasses
        this.clickListenerCourse = clickListenerCourse
        this.clickListenerSurvey = clickListenerSurvey
        this.clickListenerTest = clickListenerTest
        this.clickListenerOnboard = clickListenerOnboard
        this.clickListenerLearningPath = clickListenerLearningPath
        this.clickListenerSolvoFen = clickListenerSolvoFen
        this.clickListenerActivity = clickListenerActivity
        this.clickListenerPublicRequest = clickListenerPublicRequest
        this.clickListenerCourse2 = clickListenerCourse2
        this.clickListenerClasses2 = clickListenerClasses2
        this.clickListenerLearningPath2 = clickListenerLearningPath2
        this.clickListenerActivity2 = clickListenerActivity2
        this.clickListenerTest2 = clickListenerTest2
        this.clickListenerSurvey2 = clickListenerSurvey2
        this.clickListenerCydaRo = clickListenerCydaRo
        this.clickListenerOnboard2 = clickListenerOnboard2
        this.clickListenerPublicRequest2 = clickListenerPublicRequest2
        this.clickListenerLiveListProgress = clickListenerLiveListProgress
        this.clickListenerObviLinListProgress = clickListenerObviLinListProgress
        // This must be assigned before onCreateViewHolder builds any playlist-style holder,
        // because those holders capture it in their constructors.
        this.multiContentListener = multiContentListener
    }

}
