/*
 * A RecyclerView row that shows a class's session schedule. It has a header with a title, a
 * "change session" link and a QR code button, and below that a nested list of sessions drawn by
 * SessionClassesAdapter. The whole row is built once, from the constructor arguments, when the
 * holder is created. QR button taps go to qrcodeListener.onRefresh, and the change link opens
 * EnrollSessionActivity. Session taps return from the adapter through onSessionClick and open
 * SessionDetailActivity.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import app.classes.session2.SessionClassesAdapter
import app.classes.session2.SessionClassesAdapter as SessionItem
import app.decoration.fromLazy
import app.decoration.underlineText
import extensions.ViewStyler

class SessionViewHolder(private val context: Context,
                        view : View,
                        val dataManager: DataManager,
                        val classes: Classes,
                        private val sessionList: List<Curriculum.DateList>,
                        val isQrcodeEnabled: Boolean,
                        val qrcodeListener: SessionCallbacks,
                        private val adapterMode: Int,
                        val isAllowEnroll: Boolean,
                        private val sectionId: Int,
                        val learningPathId: Int,
                        val learningPathSectionId: Int
) : RecyclerView.ViewHolder(view), SessionItem.ClassListener {

    /**
     * Assigned only in setupAdapter; setupRecyclerView reads it, so it must run after setupAdapter
     * or the lateinit access throws.
     */
    private lateinit var adapter: SessionClassesAdapter
    /**
     * The context must be an Activity, because both launchers need one; the cast runs at
     * construction and throws otherwise.
     */
    val activity = context as Activity

    /**
     * Runs after the property initializers above, so activity is already set when the click
     * handlers capture it.
     */
    init {
        bindViews()
    }

    fun bindViews() {
        if (sessionList.isEmpty()){
            // Collapse the row when there are no sessions
            itemView.rootView.layoutParams.height = 0
        }else{
            // The adapter is created before the RecyclerView is attached; header and listeners do
            // not depend on the adapter.
            bindHeader()
            setupClickListeners()
            setupAdapter()
            setupRecyclerView()
        }
    }


    fun setupAdapter() {
        adapter = SessionClassesAdapter()
        adapter.setup(context, dataManager, sessionList, classes, adapterMode)
        // Passing this as the ClassListener is what routes session taps back to onSessionClick.
        adapter.setListeners(qrcodeListener, this)
    }

    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).setOnClickListener {
            qrcodeListener.onRefresh()
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tv_change_session)!!.setOnClickListener {
            // A learningPathId of 0 means the class was not opened from a learning path.
            val isFromLearningPath = learningPathId != 0
            // A null class name is sent as an empty string; the literal true is passed alongside
            // the learning-path flag.
            EnrollSessionActivity.startEnrollSession(
                activity, isAllowEnroll, learningPathId, learningPathSectionId,
                classes.id,
                classes.name ?: "",
                true,
                isFromLearningPath
            )
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerview).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            adapter = this@SessionViewHolder.adapter
            // Nested scrolling is disabled so the inner list scrolls along with the outer list.
            isNestedScrollingEnabled = false
        }
    }

    fun bindHeader() {

        itemView.findViewById<TextViewCustom>(ViewIds.tv_new_title).setText(dataManager.getDict("schedule"))

        itemView.findViewById<TextViewCustom>(ViewIds.tv_change_session).text = fromLazy { underlineText(dataManager.getDict("change_session")) }

        val iconQrcode = itemView.findViewById<ImageView>(ViewIds.iconQrcode)
        ViewStyler.styleIcon(iconQrcode, dataManager.primaryColor)

        val tvQrcode =itemView.findViewById<TextViewCustom>(ViewIds.tvQrcode)
        ViewStyler.styleText(tvQrcode, dataManager.primaryColor)

        val layoutQrcode = itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode)
        ViewStyler.styleBorder(layoutQrcode, 2, dataManager.primaryColor)

        if (isQrcodeEnabled){
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).visibility = View.VISIBLE
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).visibility = View.GONE
        }
        // The == true check treats a null flag as false; in that case the link's visibility is
        // left unchanged.
        if (classes.is_allow_reserve == true){
            itemView.findViewById<TextViewCustom>(ViewIds.tv_change_session).visibility = View.VISIBLE
        }
        // The change-session button is always hidden, so the underlined text link is the only way
        // to change a session.
        itemView.findViewById<ButtonCustom>(ViewIds.bt_change_session).visibility = View.GONE
    }

    override fun onSessionClick(session: Session) {
        // session.id is force-unwrapped, so a session without an id throws here.
        SessionDetailActivity.launcher.start(activity,
                                             classes,
                                             session.id!!,
                                             isAllowEnroll,
                                             sectionId,
                                             learningPathId,
                                             learningPathSectionId
        )
    }
}
