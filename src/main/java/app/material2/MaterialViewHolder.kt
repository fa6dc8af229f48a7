/*
 * Renders one material row: bind stores the material, the material after it, the selected slot and
 * a display mode, then shows or hides a lock banner and builds a fresh SlotAdapter for the nested
 * slot list. For a locked material with an unlock time, a LockCountdownTimer rewrites the banner
 * text every second and hides the banner when the time runs out. Holders are reused across rows,
 * so bind cancels any timer left from the previous row before it starts another.
 */
package app.material2

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.DateTimeHelper
import java.util.Locale
import java.util.concurrent.TimeUnit

class MaterialViewHolder(private val context: Context, itemView: View, val mDataManager: DataManager, private val classes: Classes?, private val course: Course?, private val onboard: Onboard?, private val learningPath: LearningPath?, private val expanded: Boolean, private val level: Int, private val clickListener: SlotAdapter.OnChildItemClickListener) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set on every bind, and read by createAdapter and showLockCountdown, so calling either of
     * those before bind throws for an uninitialized lateinit property.
     */
    private lateinit var mMaterial: Material
    private var nextMaterial: Material? = null
    private var slot: Slot? = null
    private lateinit var adapter: SlotAdapter
    /**
     * Created once per holder and attached again to the same nested RecyclerView on each bind.
     */
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
    private var displayMode: Int = 999
    private var countdownTimer: LockCountdownTimer? = null

    fun bind(mMaterial: Material, nextMaterial: Material?, slot: Slot?, displayMode: Int) {
        this.mMaterial = mMaterial
        this.nextMaterial = nextMaterial
        this.displayMode = displayMode
        this.slot = slot

        // Cancelling first stops a timer started for a previously bound material from rewriting
        // this row's banner or hiding it later.
        countdownTimer?.cancel()
        countdownTimer = null
        if (mMaterial.identification?.is_locked == true) {
            showLockCountdown()
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.lockContainer).visibility = View.GONE
        }

        // The adapter is rebuilt only after the fields above are set, because createAdapter copies
        // them into it.
        createAdapter()
        setupRecyclerView()
    }

    fun createAdapter() {
        adapter = SlotAdapter()
        adapter.bind(context, mDataManager, classes, course, onboard, learningPath, mMaterial, expanded, level)
        adapter.displayMode = displayMode
        adapter.setClickListener(clickListener)
        adapter.updateMaterial(nextMaterial)
        adapter.selectedSlot = slot
    }

    fun showLockCountdown() {
        val locked_alias = mDataManager.getDict("locked")
        val countdown = itemView.findViewById<LinearLayout>(ViewIds.lockContainer)
        countdown.visibility = View.VISIBLE

        // Without an unlock time, only the plain locked label is shown and no timer starts, so the
        // banner stays visible.
        if (mMaterial.identification?.datetime_unlock.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.lockText).text = locked_alias
            return
        }

        val seconds = DateTimeHelper.getSecondsUntil(mMaterial.identification?.datetime_unlock!!)

        // Thai locale puts a space before the minute alias
        var minute_alias = if (Locale.getDefault() == Locale("th"))
            " ${mDataManager.getDict("minute_alias")}"
        else
            mDataManager.getDict("minute_alias")

        // CountDownTimer takes milliseconds, so the seconds are scaled by 1000; a value of zero or
        // less makes the timer finish at once and hide the banner.
        countdownTimer = LockCountdownTimer(itemView, minute_alias, locked_alias, seconds * 1000L)
        countdownTimer?.start()
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.slotRecyclerView).layoutManager = layoutManager
        itemView.findViewById<RecyclerView>(ViewIds.slotRecyclerView).adapter = adapter
    }

    /**
     * Ticks every 1000 ms and holds the row view, so it must be cancelled when the row is rebound.
     */
    class LockCountdownTimer(private val itemView: View, private val minute_alias: String?, private val locked_alias: String?, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The remaining time is cut down to whole seconds before formatting: with 90500 ms
            // left, 90 is formatted and shown in parentheses after the locked label, followed by
            // the minute alias.
            itemView.findViewById<TextViewCustom>(ViewIds.lockText).text = "$locked_alias (${DateTimeHelper.formatDuration(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt())}$minute_alias)"
        }

        override fun onFinish() {
            itemView.findViewById<LinearLayout>(ViewIds.lockContainer).visibility = View.GONE
        }
    }
}
