package com.talsazo.hrd.ui.main.calendar

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

class CalendarPresenter constructor(private val mDataManager: DataManager)
    : BasePresenter<CalendarView>() {


    private val schedulePaths = arrayListOf<SchedulePath>() // schedulePath 목록


    override fun attachView(mvpView: CalendarView) {
        super.attachView(mvpView)
    }

    fun notifyDataReady() {
        getView()?.setDataManager(mDataManager) // 캘린더 데이터매니저 연결
    }

    fun loadAllMonth(year: Int, month: Int) { // 모든 월별 일정 로드
        checkViewAttached()

        val lodaAllMonth = mDataManager.callCalendarAllMonth(year, month)
            .subscribeOn(Schedulers.io()) // 구독 스케줄러 지정
            .observeOn(AndroidSchedulers.mainThread()) // 결과 수신 스케줄러 지정
            .subscribe(
                { response -> this.onAllMonthResponse(response) },
                { throwable -> this.onAllMonthFailure(throwable) }
            )

        addDisposable(lodaAllMonth)
    }

    fun loadAllDay(year: Int, month: Int, day: Int) { // 모든 일별 일정 로드
        getView()?.showProgress() // 로딩 visible
        checkViewAttached()

        val loadAllDay = mDataManager.callCalendarAllDay(year, month, day)
            .subscribeOn(Schedulers.io()) // 구독 스케줄러 지정
            .observeOn(AndroidSchedulers.mainThread()) // 결과 수신 스케줄러 지정
            .subscribe( { response ->
                this.onAllDayResponse(response) // 일 일정 성공시
            }, { throwable ->
                this.onAllDayFailure(throwable) // 일 일정 실패시
            })

        addDisposable(loadAllDay)
    }

    fun loadMyMonth(year: Int, month: Int) { // 나의 월별 일정 로드
        checkViewAttached()

        val disposable = mDataManager.callCalendarMyMonth(year, month)
            .subscribeOn(Schedulers.io()) // 구독 스케줄러 지정
            .observeOn(AndroidSchedulers.mainThread()) // 결과 수신 스케줄러 지정
            .subscribe( { response ->
                this.onMyMonthResponse(response) // 나의 월별 일정 성공시
            }, { throwable ->
                this.onMyMonthFailure(throwable) // 나의 월별 일정 실패시
            })

        addDisposable(disposable)
    }

    fun loadMyDay(year: Int, month: Int, day: Int) { // 나의 일별 일정 로드
        getView()?.showProgress()
        checkViewAttached()

        val disposable = mDataManager.callCalendarMyDay(year, month, day)
            .subscribeOn(Schedulers.io()) // 구독 스케줄러 지정
            .observeOn(AndroidSchedulers.mainThread()) // 결과 수신 스케줄러 지정
            .subscribe( { response ->
                this.onMyDayResponse(response) // 나의 일별 일정 성공시
            }, { throwable ->
                this.onMyDayFailure(throwable) // 나의 일별 일정 실패시
            })

        addDisposable(disposable)
    }



    /**
     * A task of 0 loads the plain section and any other value loads the schedule section. The
     * result reaches callSuccess only on a success code.
     */
    fun loadLearningPathSection(pathId: Int, task: Int, callSuccess: (ArrayList<SchedulePath>) -> Unit) { // 캘린더 - 학습로드맵 - 주간 페이지에서의 섹션 호출 메소드

        getView()?.showProgress()
        checkViewAttached()

        val apiSection = when (task) {
            0 -> mDataManager.callLearningPathSection(pathId)
            else -> mDataManager.callLearningPathScheduleSection(pathId)
        }
        apiSection
            .subscribeOn(Schedulers.io()) // 구독 스케줄러 지정
            .observeOn(AndroidSchedulers.mainThread()) // 결과 수신 스케줄러 지정
            .subscribe( { response ->
                this.onSectionResponse(callSuccess, response) // 섹션 호출 성공시
            }, { throwable ->
                this.onSectionFailure(throwable) // 섹션 호출 실패시
            }).let(::addDisposable) // addDisposable 메소드 연결

    }


    // Materials -> 월별 일정 (응답 성공시)
    private fun onAllMonthResponse(response: Response<List<CalendarMonth>>) {
        // Codes in neither range are ignored. A success code with a null body throws at !!.
        when (response.code()) {
            in ServiceResult.success -> getView()?.showMonths(response.body()!!)
            in ServiceResult.error -> getView()?.showErrorCode(response.code())
        }
    }

    // Materials -> 월별 일정 (응답 실패시)
    private fun onAllMonthFailure(e: Throwable) {
        getView()?.showError(e)
    }

    // CalendarEvent -> 일별 일정 (응답 성공시)
    private fun onAllDayResponse(response: Response<List<CalendarEvent>>) {
        // The day requests hide the progress on both success and failure.
        getView()?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> getView()?.showEvents(response.body()!!) // 이벤트 보여주기
            in ServiceResult.error -> getView()?.showErrorCode(response.code())
        }
    }

    // CalendarEvent -> 일별 일정 (응답 실패시)
    private fun onAllDayFailure(e: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(e) // 에러 보여주기
    }

    // Materials -> 나의 월별 일정 (응답 성공시)
    private fun onMyMonthResponse(response: Response<List<CalendarMonth>>) {
        when (response.code()) {
            in ServiceResult.success -> getView()?.showMonths(response.body()!!)
            in ServiceResult.error -> getView()?.showErrorCode(response.code())
        }
    }

    // Materials -> 나의 월별 일정 (응답 실패시)
    private fun onMyMonthFailure(e: Throwable) {
        getView()?.showError(e)
    }

    // CalendarEvent -> 나의 일별 일정 (응답 성공시)
    private fun onMyDayResponse(response: Response<List<CalendarEvent>>) {
        getView()?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> getView()?.showEvents(response.body()!!)
            in ServiceResult.error -> getView()?.showErrorCode(response.code())
        }
    }

    // CalendarEvent -> 나의 일별 일정 (응답 실패시)
    private fun onMyDayFailure(e: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(e)
    }


    /**
     * callSuccess receives the schedulePaths field itself, so the next successful call clears and
     * refills the list the caller is holding.
     */
    private fun onSectionResponse(callSuccess: (ArrayList<SchedulePath>) -> Unit, response: Response<List<Material>>) { // 캘린더 - 학습로드맵 - 주간 페이지에서의 응답 후 처리 영역
        getView()?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                // 공통 스케줄 저장
                schedulePaths.clear() // 기존의 스케쥴 목록 클리어
                val materials = response.body()!!
                val newMaterials = arrayListOf<Material>()
                for (material in materials) { // 모든 materials에 대해서 반복문 내에 중첩 구현
                    // Materials with no slots add no entries and do not advance index.
                    if (material.slot_list.isNotEmpty()) newMaterials.add(material) // slot_list가 비어있지 않은 material만 추가
                }

                var index = 0
                for (material in newMaterials) {
                    for (slot in material.slot_list) {
                        // index is 1-based and runs across all materials. For example, two
                        // materials with 2 and 3 slots give indices 1 to 5.
                        index += 1 // 모든 index에 대해 + 1 --> 마지막 index 값 도출
                        schedulePaths.add(
                            SchedulePath(
                                slot.id,
                                slot.name ?: "",
                                "slot",
                                slot = slot,
                                content_type = slot.content?.content_type?.code ?: "",
                                materialId = material.id,
                                datetime_start = material.datetime_start,
                                datetime_end = material.datetime_end,
                                indexSlot = index,
                                code_sub = slot.content?.content_type?.code_sub ?: "") // subcode
                        )
                        Timber.d("index is ${slot.name} $index")
                    }
                }

                // Every entry built above has type "slot", so a filtered position equals the
                // position in schedulePaths. Status 30 is what counts as completed here.
                val positionCompletedList = hashMapOf<Int, Int>() // 완료된 slot의 위치별 id 저장용
                for ((i, v) in schedulePaths.filter { it.type == "slot" }.withIndex()) {
                    Timber.d("slot is ${i} ${v.slot?.progress?.status} ${v.name}")
                    if (v.slot?.progress?.status == 30) {
                        positionCompletedList[i] = v.id
                    }
                }

                var completedId = 0
                // Taken in ascending order, a key equals its iteration index only while completed
                // positions run unbroken from 0, and the last match wins. For completed
                // positions 0, 1 and 3 this picks the id at position 1. With no match, completedId
                // stays 0.
                for ((i, k) in positionCompletedList.keys.sorted().withIndex()) { // positionCompletedList의 키 순회
                    if (i == k) { // 리스트의 순서와 맞을 때만
                        completedId = positionCompletedList[k]!!
                    }
                }

                var pIndex = -1

                // If ids repeat, the last matching position is kept.
                for ((i, v) in schedulePaths.withIndex()) { // 모든 스케쥴에 대해서 반복문 --> 기준점의 위치를 찾음
                    if (completedId == v.id) { // 찾아낸 id 값이 v의 id와 동일할때
                        pIndex = i // 기준점의 index 값
                    }
                }

                // A pIndex of -1 marks nothing. In the example above, entries 0 and 1 are marked
                // and entry 3 is not.
                if (pIndex >= 0) {
                    for (i in 0..pIndex) {
                        schedulePaths[i].isCompleted = true // 기준점까지의 스케쥴을 완료로 표시
                    }
                }

                for (p in schedulePaths) {
                    Timber.d("schedule is ${p.name} ${p.isCompleted}")
                }

                callSuccess(schedulePaths) // callSuccess schedule Paths
            }
        }
    }

    private fun onSectionFailure(e: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(e)
    }

    fun notifyEmpty() {
        getView()?.hideLoading()
    }

    fun notifyError() {
        getView()?.showCalendar()
    }

    fun notifyRetry() {
        getView()?.refreshCalendar()
    }
}
