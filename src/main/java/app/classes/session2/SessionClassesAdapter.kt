package app.classes.session2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sessions.view.SessionViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.Session
import extensions.inflate

/**
 * Lists a class's sessions as session cards (app.sessions.view.SessionViewHolder); tapping a card
 * goes to ClassListener.onSessionClick. setup() takes date groups and lists the sessions of all
 * their time groups in order. The data and the QR listener must be set before the first row is
 * created, since each card binds its session when it is built.
 */
class SessionClassesAdapter : RecyclerView.Adapter<SessionViewHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var classes: Classes
    private var sessionList: List<Session> = emptyList()

    private var qrcodeListener: SessionCallbacks? = null
    private var classListener: ClassListener? = null

    interface ClassListener {
        fun onSessionClick(session: Session)
    }

    fun setData(context: Context, dataManager: DataManager, sessionList: List<Session>, classes: Classes) {
        this.context = context
        this.dataManager = dataManager
        this.sessionList = sessionList
        this.classes = classes
    }

    fun setup(context: Context, dataManager: DataManager, dateList: List<Curriculum.DateList>, classes: Classes, mode: Int) {
        val sessions = dateList.flatMap { it.time_list.orEmpty() }.flatMap { it.session_list.orEmpty() }
        setData(context, dataManager, sessions, classes)
    }

    fun setListeners(qrcodeListener: SessionCallbacks?, classListener: ClassListener?) {
        this.qrcodeListener = qrcodeListener
        this.classListener = classListener
    }

    // One view type per position, because a card binds its own session when it is created.
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val session = sessionList[viewType]
        val holder = SessionViewHolder(
            parent.context, parent.inflate(R.layout.view_banner_session),
            dataManager, classes, session, qrcodeListener!!
        )
        holder.itemView.setOnClickListener { classListener?.onSessionClick(session) }
        return holder
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
    }

    override fun getItemCount(): Int = sessionList.size
}
