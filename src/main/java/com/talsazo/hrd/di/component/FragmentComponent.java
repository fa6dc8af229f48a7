/*
 * Declares one inject overload per fragment type, forming the contract that an implementing
 * component fulfils for each screen. A fragment hands itself to inject, and Java chooses the
 * overload from the argument's compile-time type, so each fragment type needs its own method here.
 * A fragment type with no overload either fails to compile or binds to the overload of its closest
 * listed supertype. The interface declares no state and returns nothing from any method.
 */
package com.talsazo.hrd.di.component;

import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment;
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment;
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListFragment;
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment;
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment;
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment;
import app.explore.ExploreFragment;
import app.mylibrary.MyLibraryFragment;
import elvelix.ElveLixFragment;
import webview.WebViewFragment;
import activitydetail.ActivityDetailFragment;
import classlist.ClassListFragment;
import obrofen.CoursePagerFragment;

import com.talsazo.hrd.ui.main.menu.home.HomeFragment;
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment;
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment;
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment;
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment;
import com.talsazo.hrd.ui.main.menu.more.MoreFragment;

/** Injects the fragments that call {@code fragmentComponent.inject(this)}. */
public interface FragmentComponent {
    /**
     * Types that have no import are written fully qualified in the parameter list; the qualified
     * and imported forms declare the same kind of overload.
     */
    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragment progressCurriculumFragment);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragment askToAddFragment);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment playlistListFragment);

    void inject(app.enroll.SectionFormFragment sectionFormFragment);

    void inject(survey.upload.UploadFragment uploadFragment);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistCurriculumFragment playlistCurriculumFragment);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendPlaylistFragment recommendPlaylistFragment);

    /**
     * Imported fragment types are referred to by simple name, but importing two types with the
     * same simple name would not compile, so a fragment that shares a simple name with an import
     * must stay qualified.
     */
    void inject(HomeFragment homeFragment);

    void inject(app.obvilin.ui.ObviLinFragment obviLinFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2 obviLinListFragment2);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.discussion.DiscussionFragment discussionFragment);

    void inject(app.learning.upload.QuestionFragment questionFragment);

    void inject(MoreFragment moreFragment);

    void inject(ExploreFragment exploreFragment);

    void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessengerListFragment messengerListFragment);


    void inject(MyLibraryFragment myLibraryFragment);

    void inject(ElveLixFragment elveLixFragment);

    void inject(WebViewFragment webViewFragment);

    /**
     * This overload and the next take two distinct classes that both have the simple name
     * ActivityDetailFragment. The imported one is the parameter here and the other is written out
     * in full, and overload resolution tells them apart only by their full types.
     */
    void inject(ActivityDetailFragment activityDetailFragment);

    void inject(app.course.ActivityDetailFragment activityDetailFragment);

    void inject(app.provider.ContentProviderFragment contentProviderFragment);

    void inject(schedule.conflict.ScheduleConflictFragment scheduleConflictFragment);

    void inject(schedule.conflict.ScheduleConflictCancelFragment scheduleConflictCancelFragment);

    void inject(app.ui.learningcenter.LearningCenterFragment learningCenterFragment);

    /**
     * Three overloads take an ExamFragment, one each from app.exam4, app.exam and exam. Being
     * separate types, they coexist as overloads, and each call resolves to the one matching the
     * caller's static type.
     */
    void inject(app.exam4.ExamFragment examFragment);

    void inject(app.exam.ExamFragment examFragment);

    void inject(app.course2.CourseDetailFragment courseDetailFragment);

    void inject(app.contentprovider.ContentListFragment contentListFragment);

    void inject(exam.ExamFragment examFragment);

    /**
     * The two ExamQuestionFragment overloads, from exam2 and exam3, follow the same rule: a
     * fragment from either package reaches only its own method.
     */
    void inject(exam2.ExamQuestionFragment examQuestionFragment);

    void inject(exam3.ExamQuestionFragment examQuestionFragment);

    void inject(ClassListFragment classListFragment);

    void inject(app.learningpath.LearningPathFragment learningPathFragment);

    /**
     * The same holds for the LearningPathFragment overloads from app.learningpath and
     * learningpath3. Renaming or moving either class changes which overload its callers bind to.
     */
    void inject(learningpath3.LearningPathFragment learningPathFragment);

    void inject(app.learningpath4.LearningPathContentFragment learningPathContentFragment);

    void inject(app.classes4.ScheduleFragment scheduleFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.classprogram.ClassesProgramFragment classesProgramFragment);

    /**
     * The second ClassesProgramFragment, under the detail.type package, is a different class from
     * the one above, so each keeps its own overload.
     */
    void inject(com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassesProgramFragment classesProgramFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment learningPathListFragment);

    void inject(app.classes.ui.ClassDetailFragment classDetailFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListFragment classesListFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollFragment courseEnrollFragment);

    /**
     * CoursePagerFragment is imported from obrofen and so appears here by simple name.
     */
    void inject(CoursePagerFragment coursePagerFragment);

    void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment notificationFragment);

    void inject(InstructorListFragment instructorListFragment);

    void inject(ContentProviderListFragment contentProviderListFragment);

    void inject(DrabeVexListFragment drabeVexListFragment);

    void inject(SurveyStandaloneFragment surveyStandaloneFragment);

    void inject(CategoryListFragment categoryListFragment);

    void inject(SearchResultFragment searchResultFragment);

    void inject(CourseListFragment courseListFragment);

    void inject(ExamListFragment examListFragment);

    void inject(LiveListFragment liveListFragment);

    void inject(ActivityListFragment activityListFragment);

    /**
     * The mylibrary menu fragments from here on are all written fully qualified, so none of them
     * depends on the import list.
     */
    void inject(com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment learningHistoryFragment);

    void inject(com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileFragment profileFragment);

    void inject(com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryFragment contentProviderSummaryFragment);

    void inject(com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentFragment myLibraryContentFragment);

    void inject(com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardFragment dashboardFragment);

    void inject(com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment teamDashboardListFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardFragment flashCardFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment inquiryListFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.RequestListFragment requestListFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListFragment solvoFenListFragment);

    void inject(com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.SolvoFenFragment solvoFenFragment);

    /**
     * Adding a fragment means adding an overload here. Every concrete class implementing this
     * interface must then provide that overload, or it fails to compile.
     */
    void inject(app.cyvono.LiveChatFragment liveChatFragment);
}
