package learningpath3

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.learningpath.ui.MaterialScheduleTabs
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import logging.Logger
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

class LearningPathFragment : BaseFragment(),
                             LearningPathView,
                             MaterialScheduleTabs.MaterialScheduleTabClickListener,
                             TagHelper.TagListener {

  /**
   * These two fields are assigned by casting the host context in onAttach, so the hosting activity
   * must implement both EnrollClickListener and PlaylistPermissionUtil.OnAddToPlaylistListener, or
   * attaching throws ClassCastException.
   */
  private lateinit var enrollListener: EnrollClickListener
  private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
  private lateinit var layoutBottom: LinearLayout
  private lateinit var btnBottom: ButtonCustom
  private lateinit var tvNameBottom: TextViewCustom
  private var learningPathId = 0
  private var learningPathType = 0
  /**
   * Slot id handed to the adapter on each rebuild; it stays 0 until onSlotSelected stores a user
   * choice.
   */
  private var selectedSlot = 0
  private var totalPoint = 0
  private var completeCount = 0
  @Inject
  lateinit var presenter: LearningPathPresenter
  @Inject
  lateinit var adapter: LearningPathAdapter
  /**
   * Assigned only through setDataManager; reading it earlier, as loadLearningPath and
   * bindBottomBar do, throws UninitializedPropertyAccessException.
   */
  private lateinit var dataManager: DataManager
  private lateinit var progressDialog: ProgressDialog
  /**
   * Set only by showLearningPath, so bindBottomBar, setupRecyclerView and onTagClick need at least
   * one successful load first.
   */
  lateinit var learningPath: LearningPath
  private lateinit var sections: ArrayList<Material>
  private lateinit var schedulePaths: ArrayList<SchedulePath>
  /**
   * Kept as one list object that is cleared and refilled on every load rather than replaced.
   */
  private val selectedSchedulePaths: ArrayList<SchedulePath> = ArrayList()
  private val tagParams: HashMap<String, Any?> = HashMap()
  private var criteria: Criteria? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    enrollListener = context as EnrollClickListener
    addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must run before attachView, because presenter is a lateinit field filled by the
    // component.
    fragmentComponent.inject(this)
    presenter.attachView(this)
    readArguments()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initBottomViews()
    loadLearningPath()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Home triggers back navigation but the superclass result is still returned rather than true.
    if (item.itemId == android.R.id.home) hostActivity.onBackPressed()
    return super.onOptionsItemSelected(item)
  }

  fun readArguments() {
    // Without arguments, or with a key absent, learningPathId and learningPathType stay 0 and that
    // id is what gets requested.
    val args = arguments ?: return
    learningPathId = args.getInt("ARGS_LEARNINGPATH_ID")
    learningPathType = args.getInt("ARGS_LEARNINGPATH_TYPE")
  }

  fun initBottomViews() {
    layoutBottom = hostActivity.findViewById<View>(R.id.layoutBottom) as LinearLayout
    tvNameBottom = hostActivity.findViewById<View>(R.id.tvNameBottom) as TextViewCustom
    btnBottom = hostActivity.findViewById<View>(R.id.btnBottom) as ButtonCustom
    // The data manager is attached here, before loadLearningPath in onViewCreated reads
    // dataManager for the network check.
    presenter.attachDataManager()
    presenter.showEmpty()
  }

  fun loadLearningPath() {
    if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager))
      presenter.loadLearningPathDetail(learningPathId, learningPathType, false)
  }

  override fun setDataManager(dataManager: DataManager) {
    this.dataManager = dataManager
  }

  /**
   * Called on every load, including reloads after a slot change, so the adapter and list are
   * rebuilt each time.
   */
  override fun showLearningPath(learningPath: LearningPath, sections: ArrayList<Material>, schedulePaths: ArrayList<SchedulePath>, criteria: Criteria?) {
    this.learningPath = learningPath
    this.sections = sections
    this.schedulePaths = schedulePaths
    this.criteria = criteria

    // With criteria present, total_point and count must both be non-null; with criteria null,
    // totalPoint and completeCount keep their previous values, which are 0 on the first load.
    if (criteria != null) {
      totalPoint = criteria.total_point!!.toInt()
      completeCount = criteria.count!!
    }

    selectedSchedulePaths.clear()
    // Only entries whose type is exactly "slot" are kept; for types slot, section, slot the list
    // ends with two entries in their original order.
    for (schedulePath in schedulePaths.filter { it.type == "slot" })
      selectedSchedulePaths.add(schedulePath)

    setupAdapter()
    setupRecyclerView()
    // The bottom bar (the path's name and its enrol button) follows each loaded path.
    bindBottomBar()
    hideLoading()
  }

  fun setupAdapter() {
    adapter.initialize(hostActivity, dataManager, learningPath, sections, selectedSchedulePaths, schedulePaths, selectedSlot, totalPoint, completeCount, criteria)
    adapter.setClickListeners(this, enrollListener, this, addToPlaylistListener)
  }

  fun setupRecyclerView() {
    val llm = LinearLayoutManager(hostActivity)
    requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = llm
    requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
    // A new LinearLayoutManager is attached on each load, and the enrol flag read here requires
    // learningPath.enroll_condition to be non-null.
    EndlessScrollHelper.attach(requireView().findViewById(ViewIds.rvItem), llm, layoutBottom, EnrollStatusHelper.isEnrollable(learningPath.enroll_condition!!))
  }

  override fun onSlotSelected(slotId: Int) {
    // The slot is stored before the reload, so the following showLearningPath passes it to
    // adapter.initialize; with no network the slot is still stored but nothing reloads.
    this.selectedSlot = slotId
    if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager))
      presenter.loadLearningPathDetail(learningPathId, learningPathType, true)
  }

  override fun showLoading() {
    // The safe call makes this do nothing once the fragment's view is gone, for example when a
    // response arrives late.
    view?.findViewById<EmptyView>(ViewIds.empty_view)?.showLoading()
  }

  override fun hideLoading() {
    view?.findViewById<EmptyView>(ViewIds.empty_view)?.showContent()
  }

  override fun initProgressDialog() {
    // Must run before showProgress or hideProgress, since progressDialog is lateinit.
    progressDialog = ProgressDialog(hostActivity)
  }

  override fun showProgress() {
    progressDialog.show()
  }

  override fun hideProgress() {
    progressDialog.dismissIfShowing()
  }

  override fun showAlertError(errorCode: Int) {
    ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
  }

  override fun onError(throwable: Throwable) {
    Logger.log(throwable.message.toString())
    showToast(throwable.message.toString())
    ServiceResult.onThrowableException(hostActivity, throwable)
  }

  override fun bindBottomBar() {
    tvNameBottom.text = learningPath.name
    val code = learningPath.enroll_condition?.code ?: ""
    btnBottom.text = dataManager.getDict(code)

    // A null enroll_condition yields a null case, which is not 24, so with explore enabled the
    // button is disabled without touching the condition; with explore disabled the else branch
    // requires it to be non-null.
    if (dataManager.configExploreisEnable && learningPath.enroll_condition?.case != 24) {
      btnBottom.isEnabled = false
      ViewStyler.applyColor(btnBottom, dataManager.buttonDisableColor)
    } else {
      ViewStyler.applyColor(btnBottom, learningPath.enroll_condition!!.color)
      // A null is_clickable counts as not clickable, so the button is enabled only on an explicit
      // true.
      btnBottom.isEnabled = learningPath.enroll_condition?.is_clickable ?: false
    }
    btnBottom.setOnClickListener { v ->
      onEnrollClick(v)
    }
  }

  private fun onEnrollClick(view: View) {
    enrollListener.onEnrollClicked()
  }

  override fun getLayoutResId(): Int = R.layout.view_recyclerview

  override fun onTagClick(tagItem: BaseTagType.TagContent) {
    // A tag without an id is passed on as 0.
    RelatedMaterialActivity.start(hostActivity, tagItem.name, "tag",
                                            learningPath.id, false, tagParams, if (tagItem.id != null) tagItem.id!! else 0)
  }

  companion object {

    fun newInstance(learningPathId: Int, type: Int): LearningPathFragment {
      val fragment = LearningPathFragment()
      val args = Bundle()
      // These keys must match the ones readArguments reads.
      args.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
      args.putInt("ARGS_LEARNINGPATH_TYPE", type)
      fragment.arguments = args
      return fragment
    }
  }
}
