/*
 * Declares one void inject overload per activity class, each taking that exact class, so a screen
 * can pass itself to whatever implements this interface by calling inject(this). Java picks the
 * overload at compile time from the static type of the argument, not from the runtime class.
 * Inside an activity's own code, this has that activity's type, so the call binds to that
 * activity's overload when one is listed here. Otherwise it falls back to the most specific listed
 * supertype, or fails to compile if there is none.
 */
package com.talsazo.hrd.di.component;

import com.talsazo.hrd.ui.main.filter.NewFilterActivity;
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity;
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity;
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxActivity;
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity;
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity;
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity;
import com.talsazo.hrd.ui.main.drabevex.detail.DrabeVexDetailActivity;
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity;
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity;
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity;
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity;
import com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileActivity;
import com.talsazo.hrd.ui.main.filter.FilterActivity;
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity;
import com.talsazo.hrd.base.mvp.BaseMvpActivity;
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity;
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity;
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity;
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity;
import com.talsazo.hrd.ui.login.LoginActivity;
import com.talsazo.hrd.ui.login.NewLoginActivity;
import com.talsazo.hrd.ui.login.lock.AccountLockActivity;
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity;
import com.talsazo.hrd.ui.main.menu.home.SuperAdminActivity;
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language.LanguageActivity;
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page.PageActivity;
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity;
import com.talsazo.hrd.ui.main.webview.WebviewActivity;
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity;
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivity;

/** Injects the activities that call {@code activityComponent.inject(this)}. */
public interface ActivityComponent {
    /**
     * Overload for the shared base type. A call written inside BaseMvpActivity itself passes this
     * typed as BaseMvpActivity, so it lands here even when the runtime object is one of the
     * subclasses listed below. Only a call written in the subclass's own code reaches the subclass
     * overload.
     */
    void inject(BaseMvpActivity baseMvpActivity);

    /**
     * The obvilin screens are written with full package names instead of imports. Either form
     * names the same parameter type, so switching a qualified name to an import changes neither
     * the overload nor which calls bind to it.
     */
    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.RequestApprovalActivity requestApprovalActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity obviLinArticleDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UGCMaterialCreateActivity ugcMaterialCreateActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.list.ChooseMaterialTypeActivity chooseMaterialTypeActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity obviLinDetailActivity);

    void inject(SplashScreenActivity splashScreenActivity);

    void inject(LoginActivity loginActivity);

    /**
     * LoginActivity and NewLoginActivity are separate parameter types, and the same holds for each
     * old and New pair below. Unless one extends the other, each needs its own overload. If either
     * overload is removed, that screen's inject(this) either fails to compile or silently binds to
     * a supertype overload such as BaseMvpActivity, if the screen extends it.
     */
    void inject(NewLoginActivity newLoginActivity);

    void inject(AccountLockActivity accountLockActivity);

    void inject(CloudemyActivity cloudemyActivity);

    void inject(SuperAdminActivity superAdminActivity);

    void inject(LanguageActivity languageActivity);

    void inject(PageActivity pageActivity);

    void inject(QRCodeActivity qrCodeActivity);

    void inject(WebviewActivity webviewActivity);

    void inject(MyProfileActivity myProfileActivity);

    /**
     * The simple name ResetPasswordActivity resolves to the class imported from the my-profile
     * reset-password package. Java allows only one single-type import per simple name.
     */
    void inject(ResetPasswordActivity resetPasswordActivity);

    /**
     * This class has the same simple name as the one above but comes from the login reset package,
     * so it must stay fully qualified. Written unqualified, it would resolve to the imported class
     * and duplicate the previous method's signature, which does not compile. As written, the two
     * are distinct types and overload legally.
     */
    void inject(com.talsazo.hrd.ui.login.reset.ResetPasswordActivity resetPasswordActivity);

    void inject(com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity newResetPasswordActivity);

    void inject(com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity forgotPasswordActivity);

    void inject(com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity newForgotPasswordActivity);

    /**
     * The OTP and result steps of the forgot-password flow each come in an old and a New form. All
     * four are distinct types, so each keeps its own overload, as with the login pair above.
     */
    void inject(com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity forgotPasswordOTPActivity);

    void inject(com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOTPActivity newForgotPasswordOTPActivity);

    void inject(com.talsazo.hrd.ui.login.forgot.result.ForgotPasswordResultActivity forgotPasswordResultActivity);

    void inject(com.talsazo.hrd.ui.login.forgot.result.NewForgotPasswordResultActivity newForgotPasswordResultActivity);

    void inject(com.talsazo.hrd.ui.login.register.RegisterActivity registerActivity);

    void inject(CourseDetailActivity courseDetailActivity);

    void inject(ExamDetailActivity examDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity testingActivity);

    void inject(ActivityDetailActivity activityDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity sessionDetailActivity);

    void inject(PhotoDisplayActivity photoDisplayActivity);

    void inject(PreviewMaterialActivity previewMaterialActivity);

    void inject(CriteriaDetailActivity criteriaDetailActivity);

    void inject(InstructorDetailActivity instructorDetailActivity);

    void inject(InstructorProfileActivity instructorProfileActivity);

    void inject(FilterActivity filterActivity);

    void inject(ContentProviderDetailActivity contentProviderDetailActivity);

    void inject(DrabeVexDetailActivity drabeVexDetailActivity);

    /**
     * IdentificationPhotoActivity is imported, while IdentificationPhotoCameraActivity, in the
     * same package, is written qualified further down. Sharing a package does not let one overload
     * serve both, because overloads are matched by exact type or supertype, not by package.
     */
    void inject(IdentificationPhotoActivity identificationPhotoActivity);

    void inject(SearchSuggestionActivity searchSuggestionActivity);

    void inject(InboxActivity inboxActivity);

    void inject(ApproveFlowActivity approveFlowActivity);

    /**
     * NewFilterActivity and the imported FilterActivity come from the same filter package. They
     * are still separate overloads, so a screen built on one does not reach the other's overload
     * unless it extends that class.
     */
    void inject(NewFilterActivity newFilterActivity);

    void inject(NewsUpdateDetailActivity newsUpdateDetailActivity);

    void inject(NewsUpdateListActivity newsUpdateListActivity);

    void inject(com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity newCategoryDetailActivity);

    void inject(com.talsazo.hrd.ui.main.calendar.CalendarActivity calendarActivity);

    void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor.MessageInstructorActivity messageInstructorActivity);

    void inject(com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity progressLogDetailActivity);

    void inject(com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity teamDashboardLibraryActivity);

    /**
     * If one activity listed here extended another, a call from the subclass would still bind to
     * its own overload, because Java picks the most specific applicable signature. The parent's
     * overload is used only when the subclass has none.
     */
    void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity messageChatActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardDetailActivity obviLinFlashCardDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardPreviewActivity obviLinFlashCardPreviewActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity materialActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity materialWeblinkActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity materialVdoAudioActivity);

    /**
     * Distinct from the imported IdentificationPhotoActivity above even though both live in the
     * same package. Without this overload, the camera screen's inject(this) would not match that
     * one unless it extends it.
     */
    void inject(com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity identificationPhotoCameraActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.information.InformationActivity informationActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity liveChatActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity liveDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity onboardActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity approvalResultActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity collaboratorActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassInClassProgramPlaylistActivity selectClassInClassProgramPlaylistActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity enrollSessionActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity surveyFormActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity surveyActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity surveyDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity prerequisiteActivity);


    /**
     * The blank gap before this overload has no effect. The order and grouping of overloads play
     * no part in which one a call binds to.
     */
    void inject(com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity enrollFormActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity requestFormActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity formSummaryActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActivity discussionActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareActivity learningPlaylistShareActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity checkListDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity classesProgramDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity locationListActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity inspectorListActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin.CheckInActivity checkInActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule.ScheduleActivity scheduleActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity syncProgressActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity publicRequestActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardListActivity flashCardListActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity learningPlaylistActivity);

    /**
     * LearnerResultActivity sits in the playlist area, and the similarly named LearnerActivity
     * further down sits in the public-request form area. They are different types and each needs
     * its own entry.
     */
    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultActivity learnerResultActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity selectPlaylistActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnActivity shareToLearnActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity createPlaylistActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity scheduleConflictActivity);

    /**
     * NewReviewActivity and ReviewActivity share a package but are separate parameter types.
     * Deleting one overload on the assumption that the other covers it holds only if one class
     * extends the other.
     */
    void inject(com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity newReviewActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.review.ReviewActivity reviewActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity materialDocActivity);

    /**
     * The document screen has an old and a New form, like the review pair above, and each one
     * binds only to its own overload or to a listed supertype.
     */
    void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity newMaterialDocActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity materialScormActivity);

    /**
     * This InstructorListActivity, under the information view holders, differs from
     * InspectorListActivity in the activity area higher up despite the similar name. Check the
     * package before editing either overload.
     */
    void inject(com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity instructorListActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity learningHistoryExportActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity solvoFenActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.selectcategory.SelectCategoryActivity selectCategoryActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity selectTagActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren.ObsarenActivity obsarenActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner.LearnerActivity learnerActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity publicRequestListActivity);

    void inject(com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity relatedMaterialActivity);

    void inject(com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity learningPathScheduleDetailActivity);

    void inject(com.talsazo.hrd.ui.main.content.minor.live.LiveActivity liveActivity);

    /**
     * Written qualified because it is not among the imports. It is a distinct type from the
     * imported FilterActivity and NewFilterActivity even though it sits under the same filter
     * package.
     */
    void inject(com.talsazo.hrd.ui.main.filter.subcategory.FilterSubcategoryActivity filterSubcategoryActivity);

    /**
     * The final overload. Adding a screen means adding one more method taking its exact class,
     * anywhere in the interface. A duplicate signature for the same class does not compile, so
     * each activity type can appear at most once.
     */
    void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListActivity messageListActivity);
}
