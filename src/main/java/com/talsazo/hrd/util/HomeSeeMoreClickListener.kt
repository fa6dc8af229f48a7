package com.talsazo.hrd.util

/**
 * "See more" on a home section opens the full list of that section's content type. The title is
 * the section's heading and the filter the section's "key=value&..." query.
 */
interface HomeSeeMoreClickListener {

    fun openActivityList(title: String, filter: String)

    fun openCatalogList(title: String, filter: String)

    fun openInstructorList(title: String, filter: String)

    fun openSurveyList(title: String, filter: String)

    fun openCourseList(title: String, filter: String)

    fun openPagedList(title: String, filter: String, nestedScrollId: Int)

    fun openExamList(title: String, filter: String)

    fun openObviLinList(title: String, filter: String)

    fun openDictionary(title: String)

    fun openCategoryList(title: String, filter: String)

    fun openNewsUpdateList()

    fun openDrabeVexList(title: String)

    fun openPlaylistList(title: String, filter: String)

    fun openLiveList(title: String, filter: String)

    fun openSolvoFenList(title: String, filter: String)

    fun openContentSourceList(title: String)

    fun openContentProviderList(title: String)
}
