/*
 * Shows a mixed list of untyped items in a RecyclerView and picks a card for each one from the
 * content_type code found by turning the item into JSON with Gson. getItemViewType maps that code
 * to an integer, and onCreateViewHolder chooses the layout and holder for that integer.
 * onBindViewHolder converts the item through JSON again into the typed model its holder expects.
 * setItems and setMultiContentListener fill the lateinit fields that are read while counting,
 * creating and binding. So both must be called before the RecyclerView lays out this adapter.
 */
package relateditems

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activitylist.ActivityViewHolder2
import app.classlist2.PlaylistClassViewHolder
import app.classlist3.ClassListViewHolder
import app.course3.PlaylistCourseViewHolder
import app.exam.adapter.ExamCardViewHolder
import app.learning.ui.SolvoFenItemViewHolder
import app.learning.ui2.ObviLinViewHolder2
import app.learningpath2.LearningPathItemHolder
import app.live2.LivePlaylistViewHolder
import app.placeholder.PlaceholderViewHolder
import app.survey5.SurveyPlaylistViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.MultiContentListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.ViewInflater
import org.json.JSONObject
import contenttype.ContentTypeRegistry

class RelatedItemAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to every card holder except the placeholder. Because it is lateinit, creating any
     * non-placeholder holder before setMultiContentListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var multiContentListener: MultiContentListener

    /**
     * Items of any class, held by reference. Each must serialize to JSON that has a content_type
     * object, and a null entry fails at the !! in getItemViewType.
     */
    private lateinit var mRelatedItemList: ArrayList<out Any?>
    private lateinit var mDataManager: DataManager

    override fun getItemCount(): Int {
        return mRelatedItemList.size
    }

    /**
     * Known codes map to view types 1 to 9. An unlisted code becomes 12 if
     * ContentTypeRegistry.obviLinCodes() contains it, otherwise 10. For example, "exam.exam" gives
     * 5 and so an ExamCardViewHolder, while an unknown code gives 10, which onCreateViewHolder
     * turns into the placeholder card.
     */
    override fun getItemViewType(position: Int): Int {
        when (val code = getContentCode(mRelatedItemList[position]!!)) {
            "event.event" -> return 1
            "survey.survey" -> return 2
            "course.course" -> return 3
            "learning_path.learningpath" -> return 4
            "exam.exam" -> return 5
            "activity.activity" -> return 6
            "public_learning.solvofen" -> return 7
            "event_program.eventprogram" -> return 8
            "live.live" -> return 9
            else -> {
                return if (ContentTypeRegistry.obviLinCodes().contains(code)) {
                    12
                }
                else {
                    10
                }
            }
        }
    }

    /**
     * Overwritten by every getContentCode call, so it only reflects the item typed most recently.
     */
    private lateinit var mBaseContentType: BaseContentType

    /**
     * Works by a round trip: the item goes through Gson to a JSON string, then into a JSONObject
     * so content_type can be pulled out, then through Gson again into BaseContentType. A missing
     * or non-object content_type makes getJSONObject throw JSONException. A null code fails at the
     * final !!.
     */
    fun getContentCode(mSearch: Any): String {
        val baseContent = object : TypeToken<BaseContentType>() {}.type
        val jsonObject = JSONObject(Gson().toJson(mSearch))
        val contentType = jsonObject.getJSONObject("content_type")
        this.mBaseContentType = Gson().fromJson(contentType.toString(), baseContent)

        return this.mBaseContentType.code!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val toggleDynamicCard = mDataManager.getDynamicCardIsEnable()
        var viewHolder: RecyclerView.ViewHolder

        // This is the shared card layout used by view types 1 to 8. Types 12 and 9 and the
        // fallback inflate their own layout into an inner itemView that shadows this one.
        val itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

        // These numbers must stay in step with getItemViewType. Any number not listed here,
        // including 10, reaches the else branch and gets the placeholder.
        when(viewType) {
            12 -> {
                val itemView = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                viewHolder = ObviLinViewHolder2(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )
            }
            1 -> {
               viewHolder = PlaylistClassViewHolder(
                   parent.context,
                   itemView,
                   mDataManager,
                   multiContentListener = multiContentListener
               )
            }
            2 -> {
                viewHolder = SurveyPlaylistViewHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )

            }
            3 -> {
                viewHolder = PlaylistCourseViewHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )

            }
            4 -> {
                viewHolder = LearningPathItemHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )
            }
            5 -> {
                viewHolder = ExamCardViewHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )
            }
            6 -> {
                viewHolder = ActivityViewHolder2(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )
            }
            7 -> {
                viewHolder = SolvoFenItemViewHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )
            }
            8 -> {
                viewHolder = ClassListViewHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )
            }
            9 -> {
                val itemView = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                viewHolder = LivePlaylistViewHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    multiContentListener = multiContentListener
                )
            }
            else -> {
                // The fallback holder is built without the data manager or the listener, so it is
                // the only holder that can be created before setMultiContentListener.
                val itemView = ViewInflater.inflate(parent, R.layout.view_no_view)
                viewHolder = PlaceholderViewHolder(itemView)
            }
        }
        return viewHolder
    }

    /**
     * Dispatches on the holder's class, not on viewType. Each branch serializes the item and
     * parses it as the model that holder binds, so only fields present in the item's JSON reach
     * the model. Types 1 and 8 both parse a Classes, but they call bind and bindClass
     * respectively.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaylistClassViewHolder) {
            // Re-parsing happens on every bind, including rebinds after scrolling, because the
            // list stores untyped items.
            val classesData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<Classes>() {}.type) as Classes
            holder.bind(classesData)
        } else if (holder is SurveyPlaylistViewHolder) {
            val surveyData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<Survey>() {}.type) as Survey
            holder.bindSurvey(surveyData)
        } else if (holder is PlaylistCourseViewHolder) {
            val courseData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<Course>() {}.type) as Course
            holder.bind(courseData)
        } else if (holder is LearningPathItemHolder) {
            val learningPathData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<LearningPath>() {}.type) as LearningPath
            holder.bind(learningPathData)
        } else if (holder is ExamCardViewHolder) {
            val examData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<Exam>() {}.type) as Exam
            holder.bindExam(examData)
        } else if (holder is ActivityViewHolder2) {
            val activityData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<Activity>() {}.type) as Activity
            holder.bindActivity(activityData)
        } else if (holder is SolvoFenItemViewHolder) {
            val solvoFenData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<SolvoFen>() {}.type) as SolvoFen
            holder.bind(solvoFenData)
        } else if (holder is ClassListViewHolder) {
            val classesData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<Classes>() {}.type) as Classes
            holder.bindClass(classesData)
        } else if (holder is LivePlaylistViewHolder) {
            val liveData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<Live>() {}.type) as Live
            holder.bind(liveData)
        } else if (holder is ObviLinViewHolder2) {
            val obviLinData = Gson().fromJson(Gson().toJson(mRelatedItemList[position]!!), object : TypeToken<ObviLin>() {}.type) as ObviLin
            holder.bind(obviLinData)
        } else if (holder is PlaceholderViewHolder) {
            // The placeholder gets no item data; only bindPlaceholder is called.
            holder.bindPlaceholder()
        }
    }

    /**
     * Keeps the given list itself, not a copy, and calls no notify method. An adapter already
     * attached to a RecyclerView therefore does not redraw by itself after this call.
     */
    fun setItems(mDataManager: DataManager, mRelatedItemList: ArrayList<out Any?>) {
        this.mDataManager = mDataManager
        this.mRelatedItemList = mRelatedItemList
    }

    /**
     * Must run before RecyclerView creates any non-placeholder holder, because onCreateViewHolder
     * reads this field for every other view type.
     */
    fun setMultiContentListener(multiContentListener: MultiContentListener) {
        this.multiContentListener = multiContentListener
    }
}
