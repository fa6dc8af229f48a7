/*
 * Builds the graph that is kept across configuration changes and the activity and fragment
 * subgraphs that fill each screen's injected fields. A Builder takes the ApplicationComponent,
 * which is the only source of DataManager in this graph; every presenter, listener or holder that
 * needs one gets it through dataManager(), which asks the application component again on every
 * call. activityComponent and plus each return a new subgraph that keeps only a reference back to
 * this component, so subgraphs share its ApplicationComponent and nothing else. Every inject
 * overload first runs its subgraph's injectBase and then builds that screen's own members. Apart
 * from what the factories and the application component return, each object is created with new
 * inside the inject call that hands it out, so no two injections share a presenter or adapter.
 */
package com.talsazo.hrd.di.component;

import com.talsazo.hrd.ui.main.filter.NewFilterActivity;
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity;
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxActivity;
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxAdapter;
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxInjector;
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxPresenterFactory;
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity;
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment;
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity;
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoInjector;
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoPresenter;
import com.talsazo.hrd.ui.main.category.list.CategoryListAdapter;
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment;
import com.talsazo.hrd.ui.main.category.list.CategoryListPresenterFactory;
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListAdapter;
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment;
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandalonePresenter;
import com.talsazo.hrd.ui.main.drabevex.detail.DrabeVexDetailActivity;
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListFragment;
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListPresenter;
import app.filter.FilterAdapter;
import app.filter.FilterLoadPresenter;
import com.talsazo.hrd.base.LivePlayerController;
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity;
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderAdapter;
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment;
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListPresenter;
import com.talsazo.hrd.ui.main.criteria.CriteriaAdapter;
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity;
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailPresenter;
import com.talsazo.hrd.ui.main.filter.FilterActivity;
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity;
import com.talsazo.hrd.ui.main.instructor.list.InstructorListAdapter;
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment;
import com.talsazo.hrd.ui.main.instructor.list.InstructorListPresenter;
import com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileActivity;
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity;
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity;
import presenter.PlaylistPresenter;
import previewmaterial.PreviewPresenter;
import app.explore.ExploreAdapter;
import app.explore.ExploreFactory;
import app.explore.ExploreFragment;
import app.explore.ExploreInjector;
import app.mylibrary.ContentTypePresenter;
import app.mylibrary.MyLibraryFragment;
import elvelix.ElveLixFragment;
import elvelix.NotificationPresenter;
import webview.WebViewFragment;
import activitydetail.ActivityDetailFragment;
import activitydetail.ActivityDetailPresenter;
import activitydetail.CourseEnrollAdapter;
import classlist.ClassListFragment;
import classlist.ClassListPresenter;
import obrofen.CoursePagerFragment;
import obrofen.ObviLinPresenter;

import com.talsazo.hrd.base.mvp.BaseFragment;
import com.talsazo.hrd.base.mvp.BaseMvpActivity;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity;
import com.talsazo.hrd.ui.login.LoginActivity;
import com.talsazo.hrd.ui.login.LoginMembersInjector;
import com.talsazo.hrd.ui.login.LoginPresenterFactory;
import com.talsazo.hrd.ui.login.NewLoginActivity;
import com.talsazo.hrd.ui.login.NewLoginMembersInjector;
import com.talsazo.hrd.ui.login.NewLoginPresenterFactory;
import com.talsazo.hrd.ui.login.lock.AccountLockActivity;
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity;
import com.talsazo.hrd.ui.main.menu.home.HomeAdapter;
import com.talsazo.hrd.ui.main.menu.home.HomeFragment;
import com.talsazo.hrd.ui.main.menu.home.HomeInjector;
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment;
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListMembersInjector;
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListPresenterFactory;
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListAdapter;
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment;
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListMembersInjector;
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListPresenterFactory;
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListAdapter;
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment;
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListInjector;
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListPresenterFactory;
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListAdapter;
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment;
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListMembersInjector;
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListPresenterFactory;
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListAdapter;
import com.talsazo.hrd.ui.main.menu.home.HomePresenterFactory;
import com.talsazo.hrd.ui.main.menu.home.SuperAdminActivity;
import com.talsazo.hrd.ui.main.menu.home.SuperAdminActivityInjector;
import com.talsazo.hrd.ui.main.menu.home.SuperAdminPresenterFactory;
import com.talsazo.hrd.ui.main.menu.more.MoreFragment;
import com.talsazo.hrd.ui.main.menu.more.MoreFragmentInjector;
import com.talsazo.hrd.ui.main.menu.more.MoreMenuAdapter;
import com.talsazo.hrd.ui.main.menu.more.MorePresenterFactory;
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language.LanguageActivity;
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page.PageActivity;
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity;
import com.talsazo.hrd.ui.main.webview.WebviewActivity;
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity;
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivityMembersInjector;
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileAdapter;
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfilePresenterFactory;
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivity;
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivityMembersInjector;
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordPresenterFactory;
import com.talsazo.hrd.util.DataManagerHolder;
import com.talsazo.hrd.util.LocaleUpdater;
import com.talsazo.hrd.util.ScreenCaptureGuard;

import app.checkin.CheckInPresenterFactory;
import app.checkin.QRCodeInjector;
import app.login2.LoginPresenter;
import cloudemy.CloudemyPresenter;
import forgotpassword2.ForgotPasswordPresenter;
import language.LanguageAdapter;
import language.LanguagePresenter;
import page.PagePresenter;
import webview.WebViewPresenter;
import app.course.presenter.CoursePresenter;
import examdetail.ExamDetailPresenter;
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity;
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity;
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity;
import component.ApplicationComponent;
import dagger.internal.Preconditions;
import di2.ActivityScope;
import di2.FragmentScope;

/**
 * Config-persistent graph and its activity and fragment subgraphs. Every DataManager comes from
 * the application component; presenters and adapters are unscoped, so each injection gets new
 * ones.
 */
public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
    /**
     * Sole dependency of the whole graph. Set once in the constructor and never null in practice,
     * because Builder.appComponent rejects null and build refuses to run until it has been set.
     */
    private final ApplicationComponent appComponent;

    /**
     * Private, so the only way in is builder().appComponent(...).build(), by which point the
     * argument has already passed both null checks.
     */
    private DaggerConfigPersistentComponent(ApplicationComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Returns a new Builder on each call, so two callers never share builder state and can build
     * independent components over different application components.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Goes to the application component on every call instead of caching the DataManager in a
     * field, so each consumer built below gets whatever appComponent.dataManager() returns at that
     * moment. If that method returns null, checkNotNullFromComponent throws a NullPointerException
     * here, inside the inject call, so no presenter is ever built with a null DataManager. Whether
     * repeated calls yield the same instance is decided by the application component, not by this
     * class.
     */
    private DataManager dataManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.dataManager());
    }

    @Override
    public ActivityComponent activityComponent(ActivityScope activityScope) {
        // The scope argument is only checked for null; passing null throws NullPointerException
        // before any subgraph exists. The returned ActivityComponentImpl is new on every call and
        // holds nothing but this parent, so calling this twice gives two subgraphs with no shared
        // presenters.
        Preconditions.checkNotNull(activityScope);
        return new ActivityComponentImpl(this);
    }

    @Override
    public FragmentComponent plus(FragmentScope fragmentScope) {
        // Same contract as activityComponent: a null FragmentScope throws NullPointerException,
        // and each call yields a fresh FragmentComponentImpl bound to this parent, so fragments
        // share the parent's ApplicationComponent but never a presenter or adapter.
        Preconditions.checkNotNull(fragmentScope);
        return new FragmentComponentImpl(this);
    }

    /**
     * Collects the one required input before construction. The required order is builder(), then
     * appComponent(...), then build(); skipping the middle step makes build throw rather than
     * produce a component with no DataManager source.
     */
    public static final class Builder {
        /**
         * Stays null until appComponent(...) is called; build is the place that enforces it.
         */
        private ApplicationComponent appComponent;

        private Builder() {
        }

        /**
         * Rejects null at once with NullPointerException, so build never sees a half-set value.
         * Calling it twice keeps the last component passed. Returns this for chaining.
         */
        public Builder appComponent(ApplicationComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ConfigPersistentComponent build() {
            // Throws IllegalStateException naming ApplicationComponent if appComponent(...) was
            // never called. The builder is not cleared afterwards, so a second build call yields a
            // second, separate component over the same ApplicationComponent.
            Preconditions.checkBuilderRequirement(appComponent, ApplicationComponent.class);
            return new DaggerConfigPersistentComponent(appComponent);
        }
    }

    /**
     * Activity subgraph. It holds only the parent reference and reaches DataManager through
     * parent.dataManager(). Every screen overload calls injectBase first, so the three
     * BaseMvpActivity fields are set before the screen's own members are assigned. Direct field
     * writes here come from another package, so those activity fields must be public.
     */
    private static final class ActivityComponentImpl implements ActivityComponent {
        /**
         * The only state this subgraph keeps; every inject overload on this instance reads
         * DataManager through it.
         */
        private final DaggerConfigPersistentComponent parent;

        private ActivityComponentImpl(DaggerConfigPersistentComponent parent) {
            this.parent = parent;
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity checkListDetailActivity) {
            // Besides the base fields this screen gets three members: a presenter from
            // CheckListPresenterFactory, a CheckListAdapter passed through injectPresenter, and a
            // download.DownloadFileListener. With injectBase, parent.dataManager() is called three
            // times in this overload: once for the base, once for the presenter, once for the
            // listener.
            injectBase(checkListDetailActivity);
            app.checklist.CheckListDetailInjector.injectCheckListPresenter(checkListDetailActivity,
                    app.checklist.CheckListPresenterFactory.newInstance(parent.dataManager()));
            app.checklist.CheckListDetailInjector.injectPresenter(checkListDetailActivity, new app.checklist.CheckListAdapter());
            app.checklist.CheckListDetailInjector.injectDownloadListener(checkListDetailActivity,
                    new com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity classesProgramDetailActivity) {
            // Only the presenter is screen-specific. It is a new classes.ClassProgramPresenter
            // each time, so an activity injected again after recreation starts with a fresh
            // presenter rather than the old one.
            injectBase(classesProgramDetailActivity);
            classesProgramDetailActivity.presenter = new classes.ClassProgramPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity locationListActivity) {
            // Presenter and adapter are app.rooms.list types. The adapter takes no constructor
            // arguments, so this graph links it to neither the presenter nor the DataManager.
            injectBase(locationListActivity);
            locationListActivity.presenter = new app.rooms.list.RoomListPresenter(parent.dataManager());
            locationListActivity.adapter = new app.rooms.list.RoomListAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity inspectorListActivity) {
            // The presenter is an inspector.InspectorPresenter built on the DataManager; the
            // adapter is an inspector.InspectorAdapter built with no arguments. Both are new per
            // injection.
            injectBase(inspectorListActivity);
            inspectorListActivity.presenter = new inspector.InspectorPresenter(parent.dataManager());
            inspectorListActivity.adapter = new inspector.InspectorAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin.CheckInActivity checkInActivity) {
            // The router field holds a CheckInAdapter, which gets its DataManager through
            // setDataManager right after construction instead of through a constructor. The
            // assignment must come before that call, since the call goes through
            // checkInActivity.router and would otherwise act on whatever the field held before.
            // This overload calls parent.dataManager() three times: base, presenter and router.
            injectBase(checkInActivity);
            checkInActivity.presenter = new app.checkin2.CheckInPresenter(parent.dataManager());
            checkInActivity.router = new app.checkin2.CheckInAdapter();
            checkInActivity.router.setDataManager(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule.ScheduleActivity scheduleActivity) {
            // Mixes packages: the presenter is app.schedule.presenter.ClassSchedulePresenter and
            // the adapter is schedule.ScheduleAdapter. Only the presenter receives the
            // DataManager.
            injectBase(scheduleActivity);
            scheduleActivity.presenter = new app.schedule.presenter.ClassSchedulePresenter(parent.dataManager());
            scheduleActivity.adapter = new schedule.ScheduleAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity syncProgressActivity) {
            // Presenter and adapter are independent new objects from app.syncprogress; the adapter
            // is not handed the presenter or a DataManager here.
            injectBase(syncProgressActivity);
            syncProgressActivity.presenter = new app.syncprogress.CourseSyncPresenter(parent.dataManager());
            syncProgressActivity.adapter = new app.syncprogress.SyncProgressAdapter();
        }

        /** The fields every BaseMvpActivity declares with @Inject. */
        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity collaboratorActivity) {
            // Collaborator screens need only a presenter beyond the base. Because injectBase runs
            // first, the LocaleUpdater, DataManagerHolder and ScreenCaptureGuard are already in
            // place when the presenter is assigned.
            injectBase(collaboratorActivity);
            collaboratorActivity.presenter = new collaborator.CollaboratorPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassInClassProgramPlaylistActivity selectClassInClassProgramPlaylistActivity) {
            // The presenter goes into programPlaylistPresenter rather than a field named
            // presenter, and the adapter is a ClassSelectionAdapter with no DataManager. Renaming
            // either field on the activity means changing these lines.
            injectBase(selectClassInClassProgramPlaylistActivity);
            selectClassInClassProgramPlaylistActivity.programPlaylistPresenter = new com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.ProgramPlaylistPresenter(parent.dataManager());
            selectClassInClassProgramPlaylistActivity.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.ClassSelectionAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity enrollSessionActivity) {
            // This activity's fields are named presenter3 and adapter2, and they are written
            // directly by name, so a rename on the activity breaks compilation here until these
            // two lines follow.
            injectBase(enrollSessionActivity);
            enrollSessionActivity.presenter3 = new classes.curriculum.EnrollSessionPresenter(parent.dataManager());
            enrollSessionActivity.adapter2 = new classes.curriculum.ClassesSessionAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity surveyFormActivity) {
            // Uses survey.presenter.SurveyPresenter. SurveyActivity below uses
            // surveypresenter.SurveyPresenter, a different class with the same simple name, which
            // is why both are written fully qualified.
            injectBase(surveyFormActivity);
            surveyFormActivity.presenter = new survey.presenter.SurveyPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity surveyActivity) {
            // Three screen members: a presenter, a MaterialFileListener in presenterFile, and a
            // SurveySlotAdapter. The presenter and the file listener each get the DataManager from
            // a separate parent.dataManager() call.
            injectBase(surveyActivity);
            surveyActivity.presenter = new surveypresenter.SurveyPresenter(parent.dataManager());
            surveyActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager());
            surveyActivity.adapter = new adapter.SurveySlotAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity surveyDetailActivity) {
            // Both members come from app.survey2. The adapter is built with no arguments and is
            // not connected to the presenter by this graph.
            injectBase(surveyDetailActivity);
            surveyDetailActivity.presenter = new app.survey2.SurveyDetailPresenter(parent.dataManager());
            surveyDetailActivity.adapter = new app.survey2.SurveyDetailAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity prerequisiteActivity) {
            // PrerequisitePresenter and DependencyAdapter both come from the dependency package
            // and are new per injection; only the presenter gets a DataManager.
            injectBase(prerequisiteActivity);
            prerequisiteActivity.presenter = new dependency.PrerequisitePresenter(parent.dataManager());
            prerequisiteActivity.adapter = new dependency.DependencyAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity enrollFormActivity) {
            injectBase(enrollFormActivity);
            // Uses app.form.FormPresenter. RequestFormActivity below uses app.form2.FormPresenter;
            // the two share a simple name, so at most one of them could be imported, and neither
            // is.
            enrollFormActivity.presenter = new app.form.FormPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity requestFormActivity) {
            injectBase(requestFormActivity);
            // Public request forms get app.form2.FormPresenter, a separate type from the enrolment
            // form's app.form.FormPresenter, built on its own DataManager call.
            requestFormActivity.presenter = new app.form2.FormPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity formSummaryActivity) {
            injectBase(formSummaryActivity);
            // Presenter and adapter both come from formsummary; only the presenter takes the
            // DataManager.
            formSummaryActivity.presenter = new formsummary.SummaryPresenter(parent.dataManager());
            formSummaryActivity.adapter = new formsummary.SummaryAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActivity discussionActivity) {
            injectBase(discussionActivity);
            // The presenter comes from DiscussionPresenterFactory.newInstance and is handed to
            // DiscussionInjector.setPresenter. DiscussionFragment in the fragment subgraph uses
            // the same factory, but each injection makes its own request to it.
            com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionInjector.setPresenter(discussionActivity,
                    com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareActivity learningPlaylistShareActivity) {
            injectBase(learningPlaylistShareActivity);
            // Only a LearningPlaylistSharePresenter is supplied; this graph gives the share screen
            // no adapter.
            learningPlaylistShareActivity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistSharePresenter(parent.dataManager());
        }

        private void injectBase(BaseMvpActivity instance) {
            // Calls parent.dataManager() once and passes that one DataManager to all three
            // helpers, so within one injection the locale updater, holder and guard see the same
            // instance even if the application component would return different ones on separate
            // calls. Each helper is new per injection. The fields are written from another
            // package, so they must stay public on BaseMvpActivity.
            DataManager dataManager = parent.dataManager();
            instance.locale = new LocaleUpdater(dataManager);
            instance.dataManagerUtils = new DataManagerHolder(dataManager);
            instance.capture = new ScreenCaptureGuard(dataManager);
        }

        @Override
        public void inject(BaseMvpActivity baseMvpActivity) {
            // Fallback overload. Java picks the most specific inject for the argument's static
            // type, so this one runs when the caller's reference is typed as BaseMvpActivity or as
            // a subclass with no overload of its own; then only the three base fields are set and
            // any presenter field stays as it was.
            injectBase(baseMvpActivity);
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.RequestApprovalActivity requestApprovalActivity) {
            injectBase(requestApprovalActivity);
            // The presenter is built directly with new rather than through a factory, then passed
            // to RequestApprovalActivityMembersInjector.injectPresenter.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.RequestApprovalActivityMembersInjector.injectPresenter(requestApprovalActivity,
                    new com.talsazo.hrd.ui.main.content.main.obvilin.detail.RequestApprovalPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity obviLinArticleDetailActivity) {
            injectBase(obviLinArticleDetailActivity);
            // The presenter comes from ObviLinArticlePresenterFactory and the adapter is an
            // ObviLinDetailAdapter; both go through ArticleDetailActivityMembersInjector, whose
            // name does not match the activity's.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ArticleDetailActivityMembersInjector.injectPresenter(obviLinArticleDetailActivity,
                    com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticlePresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ArticleDetailActivityMembersInjector.injectAdapter(obviLinArticleDetailActivity,
                    new com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UGCMaterialCreateActivity ugcMaterialCreateActivity) {
            injectBase(ugcMaterialCreateActivity);
            // Three members go through UgcMaterialCreateInjector: injectUgcPresenter receives a
            // UgcAdapter, injectBasePresenter a LivePlayerController, and injectUgcMaterialHelper
            // a UgcUploadPresenter. Only the UgcUploadPresenter is built with a DataManager.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UgcMaterialCreateInjector.injectUgcPresenter(ugcMaterialCreateActivity, new com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UgcAdapter());
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UgcMaterialCreateInjector.injectBasePresenter(ugcMaterialCreateActivity, new LivePlayerController());
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UgcMaterialCreateInjector.injectUgcMaterialHelper(ugcMaterialCreateActivity,
                    new com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UgcUploadPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.list.ChooseMaterialTypeActivity chooseMaterialTypeActivity) {
            injectBase(chooseMaterialTypeActivity);
            // injectMaterialTypePresenter receives the MaterialTypeAdapter and
            // injectMaterialTypeRouter receives the ObviLinListPresenter2; only the latter is
            // given the DataManager.
            com.talsazo.hrd.ui.main.content.main.obvilin.list.MaterialTypeInjector.injectMaterialTypePresenter(chooseMaterialTypeActivity, new com.talsazo.hrd.ui.main.content.main.obvilin.list.MaterialTypeAdapter());
            com.talsazo.hrd.ui.main.content.main.obvilin.list.MaterialTypeInjector.injectMaterialTypeRouter(chooseMaterialTypeActivity,
                    new com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListPresenter2(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity obviLinDetailActivity) {
            injectBase(obviLinDetailActivity);
            // Four screen members: a factory-built presenter, a LivePlayerController, a
            // DownloadFileListener from the attachment package (not attachment.download), and
            // adapterUnEnroll. The last is written straight to the field instead of through
            // ObviLinDetailActivityMembersInjector.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivityMembersInjector.injectPresenter(obviLinDetailActivity,
                    com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivityMembersInjector.injectExoPlayer(obviLinDetailActivity, new LivePlayerController());
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivityMembersInjector.injectDownloadListener(obviLinDetailActivity,
                    new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(parent.dataManager()));
            // ObviLinFragment in the fragment subgraph also gets an ObviLinDetailAdapter2, but as
            // a separate instance; this one belongs to the activity alone.
            obviLinDetailActivity.adapterUnEnroll = new com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailAdapter2();
        }

        @Override
        public void inject(SplashScreenActivity splashScreenActivity) {
            injectBase(splashScreenActivity);
            // The splash screen gets app.login2.LoginPresenter, imported here as LoginPresenter,
            // built directly with new; LoginActivity below gets its presenter from
            // LoginPresenterFactory instead.
            splashScreenActivity.presenter = new LoginPresenter(parent.dataManager());
        }

        @Override
        public void inject(LoginActivity loginActivity) {
            injectBase(loginActivity);
            // The presenter comes from LoginPresenterFactory.newInstance and is handed to
            // LoginMembersInjector.injectPresenter; no other screen member is supplied.
            LoginMembersInjector.injectPresenter(loginActivity,
                    LoginPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(NewLoginActivity newLoginActivity) {
            injectBase(newLoginActivity);
            // Same shape as LoginActivity but with NewLoginPresenterFactory and
            // NewLoginMembersInjector, so the two login screens never share a presenter instance.
            NewLoginMembersInjector.injectPresenter(newLoginActivity,
                    NewLoginPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(AccountLockActivity accountLockActivity) {
            injectBase(accountLockActivity);
            // Account lock uses forgotpassword2.ForgotPasswordPresenter, whereas the
            // forgot-password screens below use forgotpassword.ForgotPasswordPresenter, a
            // different class.
            accountLockActivity.presenter = new ForgotPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(CloudemyActivity cloudemyActivity) {
            injectBase(cloudemyActivity);
            // Only a CloudemyPresenter is screen-specific; it is new for each injection.
            cloudemyActivity.presenter = new CloudemyPresenter(parent.dataManager());
        }

        @Override
        public void inject(SuperAdminActivity superAdminActivity) {
            injectBase(superAdminActivity);
            // The presenter comes from SuperAdminPresenterFactory and is handed to
            // SuperAdminActivityInjector.injectPresenter.
            SuperAdminActivityInjector.injectPresenter(superAdminActivity,
                    SuperAdminPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(LanguageActivity languageActivity) {
            injectBase(languageActivity);
            // Language selection gets a LanguagePresenter on the DataManager and a LanguageAdapter
            // with no arguments, both new per injection.
            languageActivity.presenter = new LanguagePresenter(parent.dataManager());
            languageActivity.adapter = new LanguageAdapter();
        }

        @Override
        public void inject(PageActivity pageActivity) {
            injectBase(pageActivity);
            // Only a PagePresenter is supplied beyond the base fields.
            pageActivity.presenter = new PagePresenter(parent.dataManager());
        }

        @Override
        public void inject(QRCodeActivity qrCodeActivity) {
            injectBase(qrCodeActivity);
            // The QR code screen's presenter comes from CheckInPresenterFactory in app.checkin,
            // which is separate from the app.checkin2.CheckInPresenter that CheckInActivity
            // receives.
            QRCodeInjector.injectPresenter(qrCodeActivity,
                    CheckInPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(WebviewActivity webviewActivity) {
            injectBase(webviewActivity);
            // Only a WebViewPresenter is supplied; WebViewFragment in the fragment subgraph gets
            // no presenter at all.
            webviewActivity.presenter = new WebViewPresenter(parent.dataManager());
        }

        @Override
        public void inject(MyProfileActivity myProfileActivity) {
            injectBase(myProfileActivity);
            // The presenter comes from MyProfilePresenterFactory.createPresenter rather than a
            // newInstance method, and a MyProfileAdapter goes in as the profile listener through
            // injectProfileListener.
            MyProfileActivityMembersInjector.injectPresenter(myProfileActivity,
                    MyProfilePresenterFactory.createPresenter(parent.dataManager()));
            MyProfileActivityMembersInjector.injectProfileListener(myProfileActivity, new MyProfileAdapter());
        }

        @Override
        public void inject(ResetPasswordActivity resetPasswordActivity) {
            injectBase(resetPasswordActivity);
            // This overload takes the myprofile.resetpassword ResetPasswordActivity; the next
            // takes login.reset.ResetPasswordActivity. Both share a simple name, so which runs
            // depends on the package of the caller's static type.
            ResetPasswordActivityMembersInjector.injectPresenter(resetPasswordActivity,
                    ResetPasswordPresenterFactory.createPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.reset.ResetPasswordActivity resetPasswordActivity) {
            injectBase(resetPasswordActivity);
            // Both login reset screens, this one and NewResetPasswordActivity, get
            // app.resetpassword.ResetPasswordPresenter, each as its own new instance.
            resetPasswordActivity.presenter = new app.resetpassword.ResetPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity newResetPasswordActivity) {
            injectBase(newResetPasswordActivity);
            // Same presenter class as the previous overload, built separately, so the old and new
            // reset screens never share state through this graph.
            newResetPasswordActivity.presenter = new app.resetpassword.ResetPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity forgotPasswordActivity) {
            injectBase(forgotPasswordActivity);
            // Uses forgotpassword.ForgotPasswordPresenter; the new forgot-password screen below
            // gets its own instance of the same class.
            forgotPasswordActivity.presenter = new forgotpassword.ForgotPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity newForgotPasswordActivity) {
            injectBase(newForgotPasswordActivity);
            // Separate instance of forgotpassword.ForgotPasswordPresenter for the new
            // forgot-password screen.
            newForgotPasswordActivity.presenter = new forgotpassword.ForgotPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.register.RegisterActivity registerActivity) {
            injectBase(registerActivity);
            // The presenter comes from RegisterPresenterFactory through
            // RegisterMembersInjector.injectPresenter, and a QuestionAdapter goes in as the helper
            // through injectHelper; only the presenter gets a DataManager.
            com.talsazo.hrd.ui.login.register.RegisterMembersInjector.injectPresenter(registerActivity,
                    com.talsazo.hrd.ui.login.register.RegisterPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.login.register.RegisterMembersInjector.injectHelper(registerActivity,
                    new com.talsazo.hrd.ui.login.register.QuestionAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.result.ForgotPasswordResultActivity forgotPasswordResultActivity) {
            injectBase(forgotPasswordResultActivity);
            // Old and new forgot-password result screens both get
            // forgotpassword.ForgotPasswordResultPresenter, each its own instance.
            forgotPasswordResultActivity.presenter = new forgotpassword.ForgotPasswordResultPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.result.NewForgotPasswordResultActivity newForgotPasswordResultActivity) {
            injectBase(newForgotPasswordResultActivity);
            // Separate ForgotPasswordResultPresenter for the new result screen.
            newForgotPasswordResultActivity.presenter = new forgotpassword.ForgotPasswordResultPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity forgotPasswordOTPActivity) {
            injectBase(forgotPasswordOTPActivity);
            // The OTP presenter comes from ForgotPasswordOtpPresenterFactory and is handed to
            // ForgotPasswordOtpMembersInjector.
            com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOtpMembersInjector.injectPresenter(forgotPasswordOTPActivity,
                    com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOtpPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOTPActivity newForgotPasswordOTPActivity) {
            injectBase(newForgotPasswordOTPActivity);
            // Uses its own NewForgotPasswordOtpMembersInjector but the same
            // ForgotPasswordOtpPresenterFactory as the older OTP screen, so both screens get
            // presenters of whatever type that factory returns.
            com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOtpMembersInjector.injectPresenter(newForgotPasswordOTPActivity,
                    com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOtpPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(CourseDetailActivity courseDetailActivity) {
            injectBase(courseDetailActivity);
            // Course detail gets app.course.presenter.CoursePresenter; CourseDetailFragment in the
            // fragment subgraph uses app.course2.CoursePresenter instead.
            courseDetailActivity.presenter = new CoursePresenter(parent.dataManager());
        }

        @Override
        public void inject(ExamDetailActivity examDetailActivity) {
            injectBase(examDetailActivity);
            // Only an examdetail.ExamDetailPresenter is supplied beyond the base fields.
            examDetailActivity.presenter = new ExamDetailPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity testingActivity) {
            injectBase(testingActivity);
            // Three members through TestingActivityMembersInjector: a presenter from
            // ExamTestingPresenterFactory, a LivePlayerController as the player, and an
            // ExamTestingHelper. Only the presenter is built on the DataManager.
            com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivityMembersInjector.injectPresenter(testingActivity,
                    com.talsazo.hrd.ui.main.content.main.exam.testing.ExamTestingPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivityMembersInjector.injectExoPlayer(testingActivity, new LivePlayerController());
            com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivityMembersInjector.injectHelper(testingActivity,
                    new com.talsazo.hrd.ui.main.content.main.exam.testing.ExamTestingHelper());
        }

        @Override
        public void inject(ActivityDetailActivity activityDetailActivity) {
            injectBase(activityDetailActivity);
            // Uses detail.ActivityDetailPresenter; the imported
            // activitydetail.ActivityDetailPresenter is the one ActivityDetailFragment receives in
            // the fragment subgraph.
            activityDetailActivity.presenter = new detail.ActivityDetailPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity sessionDetailActivity) {
            injectBase(sessionDetailActivity);
            // Session detail gets an app.classes.session presenter and adapter; the adapter takes
            // no arguments.
            sessionDetailActivity.presenter = new app.classes.session.SessionDetailPresenter(parent.dataManager());
            sessionDetailActivity.adapter = new app.classes.session.SessionDetailAdapter();
        }

        @Override
        public void inject(PhotoDisplayActivity photoDisplayActivity) {
            injectBase(photoDisplayActivity);
            // Photo display gets presenter.PlaylistPresenter, the imported one;
            // LearningPlaylistActivity uses a different PlaylistPresenter from the playlist
            // package.
            photoDisplayActivity.presenter = new PlaylistPresenter(parent.dataManager());
        }

        @Override
        public void inject(PreviewMaterialActivity previewMaterialActivity) {
            injectBase(previewMaterialActivity);
            // exoPlayer is a new LivePlayerController on every injection, so a recreated activity
            // receives a new controller as well as a new presenter.
            previewMaterialActivity.presenter = new PreviewPresenter(parent.dataManager());
            previewMaterialActivity.exoPlayer = new LivePlayerController();
        }

        @Override
        public void inject(CriteriaDetailActivity criteriaDetailActivity) {
            injectBase(criteriaDetailActivity);
            // CriteriaDetailPresenter and CriteriaAdapter are both new per injection; only the
            // presenter gets the DataManager.
            criteriaDetailActivity.presenter = new CriteriaDetailPresenter(parent.dataManager());
            criteriaDetailActivity.adapter = new CriteriaAdapter();
        }

        @Override
        public void inject(InstructorDetailActivity instructorDetailActivity) {
            injectBase(instructorDetailActivity);
            // Gets instructor.InstructorProfilePresenter; InstructorProfileActivity below gets
            // profile.InstructorProfilePresenter, a different class with the same simple name.
            instructorDetailActivity.presenter = new instructor.InstructorProfilePresenter(parent.dataManager());
        }

        @Override
        public void inject(InstructorProfileActivity instructorProfileActivity) {
            injectBase(instructorProfileActivity);
            instructorProfileActivity.presenter = new profile.InstructorProfilePresenter(parent.dataManager());
            // The only activity here that also receives the DataManager itself. It comes from a
            // separate parent.dataManager() call from the presenter's, so both hold whatever the
            // application component returned on those two calls.
            instructorProfileActivity.mDataManager = parent.dataManager();
        }

        @Override
        public void inject(FilterActivity filterActivity) {
            injectBase(filterActivity);
            // Filter screen gets FilterLoadPresenter and FilterAdapter from app.filter;
            // NewFilterActivity below gets FilterPickerPresenter and FilterAdapter2 from the same
            // package.
            filterActivity.presenter = new FilterLoadPresenter(parent.dataManager());
            filterActivity.adapter = new FilterAdapter();
        }

        @Override
        public void inject(ContentProviderDetailActivity contentProviderDetailActivity) {
            injectBase(contentProviderDetailActivity);
            // Uses app.ui.learningcenter.ContentProviderPresenter; the fragments use
            // ContentProviderPresenter classes from app.provider and app.contentprovider, separate
            // types with the same simple name.
            contentProviderDetailActivity.presenter = new app.ui.learningcenter.ContentProviderPresenter(parent.dataManager());
        }

        @Override
        public void inject(DrabeVexDetailActivity drabeVexDetailActivity) {
            injectBase(drabeVexDetailActivity);
            // Only an app.drabevex.DrabeVexPresenter beyond the base fields.
            drabeVexDetailActivity.presenter = new app.drabevex.DrabeVexPresenter(parent.dataManager());
        }

        @Override
        public void inject(IdentificationPhotoActivity identificationPhotoActivity) {
            injectBase(identificationPhotoActivity);
            // The presenter is handed to IdentificationPhotoInjector.setPresenter;
            // IdentificationPhotoCameraActivity gets its own, separate
            // IdentificationPhotoPresenter.
            IdentificationPhotoInjector.setPresenter(identificationPhotoActivity, new IdentificationPhotoPresenter(parent.dataManager()));
        }

        @Override
        public void inject(SearchSuggestionActivity searchSuggestionActivity) {
            injectBase(searchSuggestionActivity);
            // Search suggestions get searchsuggestion.SearchPresenter, separate from the viewpager
            // SearchPresenter that SearchResultFragment receives.
            searchSuggestionActivity.presenter = new searchsuggestion.SearchPresenter(parent.dataManager());
        }

        @Override
        public void inject(InboxActivity inboxActivity) {
            injectBase(inboxActivity);
            // The presenter comes from InboxPresenterFactory, and an InboxAdapter goes in as the
            // navigator through setNavigator; only the presenter receives the DataManager.
            InboxInjector.setPresenter(inboxActivity, InboxPresenterFactory.newInstance(parent.dataManager()));
            InboxInjector.setNavigator(inboxActivity, new InboxAdapter());
        }

        @Override
        public void inject(ApproveFlowActivity approveFlowActivity) {
            injectBase(approveFlowActivity);
            // Uses the publicrequest2 package, distinct from the publicrequest presenter that
            // ApprovalResultActivity and PublicRequestActivity receive.
            approveFlowActivity.presenter = new publicrequest2.PublicRequestPresenter(parent.dataManager());
            approveFlowActivity.adapter = new publicrequest2.PublicRequestApprovalAdapter();
        }

        @Override
        public void inject(NewFilterActivity newFilterActivity) {
            injectBase(newFilterActivity);
            // FilterPickerPresenter and FilterAdapter2, both from app.filter and both new per
            // injection.
            newFilterActivity.presenter = new app.filter.FilterPickerPresenter(parent.dataManager());
            newFilterActivity.adapter = new app.filter.FilterAdapter2();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity newCategoryDetailActivity) {
            injectBase(newCategoryDetailActivity);
            // The presenter comes from CategoryDetailPresenterFactory and a CategoryDetailAdapter
            // goes in as the helper, both through NewCategoryDetailMembersInjector.
            com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailMembersInjector.injectPresenter(newCategoryDetailActivity,
                    com.talsazo.hrd.ui.main.category.detail.CategoryDetailPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailMembersInjector.injectHelper(newCategoryDetailActivity,
                    new com.talsazo.hrd.ui.main.category.detail.CategoryDetailAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor.MessageInstructorActivity messageInstructorActivity) {
            injectBase(messageInstructorActivity);
            // Reuses instructor.InstructorPresenter, the class InspectorListActivity also gets, as
            // a separate instance; the adapter here is instructor.ui.InstructorAdapter rather than
            // inspector.InspectorAdapter.
            messageInstructorActivity.presenter = new instructor.InstructorPresenter(parent.dataManager());
            messageInstructorActivity.adapter = new instructor.ui.InstructorAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListActivity messageListActivity) {
            injectBase(messageListActivity);
            // The one injection in which the presenter receives the adapter: a single
            // MessageListAdapter is built first and passed both to the presenter's constructor and
            // to the activity field, so both hold the same object. Building a second adapter for
            // the field would leave the presenter and the activity with different adapters.
            messagelist.MessageListAdapter adapter = new messagelist.MessageListAdapter();
            messageListActivity.presenter = new messagelist.MessageListPresenter(parent.dataManager(), adapter);
            messageListActivity.adapter = adapter;
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity progressLogDetailActivity) {
            injectBase(progressLogDetailActivity);
            // ProgressLogPresenter and ProgressLogAdapter are new per injection; the adapter is
            // not linked to the presenter here.
            progressLogDetailActivity.presenter = new com.talsazo.hrd.ui.main.progresslog.ProgressLogPresenter(parent.dataManager());
            progressLogDetailActivity.adapter = new com.talsazo.hrd.ui.main.progresslog.ProgressLogAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.calendar.CalendarActivity calendarActivity) {
            injectBase(calendarActivity);
            // The presenter comes from CalendarPresenterFactory, and a CalendarDayAdapter goes in
            // as the helper, both through CalendarMembersInjector.
            com.talsazo.hrd.ui.main.calendar.CalendarMembersInjector.injectPresenter(calendarActivity,
                    com.talsazo.hrd.ui.main.calendar.CalendarPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.calendar.CalendarMembersInjector.injectHelper(calendarActivity,
                    new com.talsazo.hrd.ui.main.calendar.CalendarDayAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity newsUpdateDetailActivity) {
            injectBase(newsUpdateDetailActivity);
            // News update detail gets a newsupdate2 presenter and adapter; the list screen below
            // uses its own factory and adapter from a different package.
            newsUpdateDetailActivity.presenter = new newsupdate2.NewsUpdateDetailPresenter(parent.dataManager());
            newsUpdateDetailActivity.adapter = new newsupdate2.NewsUpdateAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity newsUpdateListActivity) {
            injectBase(newsUpdateListActivity);
            // The presenter comes from NewsUpdateListPresenterFactory and the adapter is a
            // NewsUpdateListAdapter, both through NewsUpdateListInjector.
            com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListInjector.injectPresenter(newsUpdateListActivity,
                    com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListInjector.injectAdapter(newsUpdateListActivity,
                    new com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity teamDashboardLibraryActivity) {
            injectBase(teamDashboardLibraryActivity);
            // Only an app.mylibrary.PointsPresenter is supplied for the team dashboard library
            // screen.
            teamDashboardLibraryActivity.presenter = new app.mylibrary.PointsPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity messageChatActivity) {
            injectBase(messageChatActivity);
            // The chat screen gets messenger.MessengerPresenter and messenger.MessageAdapter; the
            // messenger list fragment uses a different MessengerPresenter class.
            messageChatActivity.presenter = new messenger.MessengerPresenter(parent.dataManager());
            messageChatActivity.adapter = new messenger.MessageAdapter();
        }
    

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardDetailActivity obviLinFlashCardDetailActivity) {
            injectBase(obviLinFlashCardDetailActivity);
            // The presenter comes from FlashCardDetailPresenterFactory and a FlashCardAdapter goes
            // in through FlashCardDetailActivityMembersInjector.injectAdapter.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardDetailActivityMembersInjector.injectPresenter(obviLinFlashCardDetailActivity, com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardDetailPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardDetailActivityMembersInjector.injectAdapter(obviLinFlashCardDetailActivity, new com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardPreviewActivity obviLinFlashCardPreviewActivity) {
            injectBase(obviLinFlashCardPreviewActivity);
            // FlashCardPresenter is built directly with new; FlashCardFragment in the fragment
            // subgraph gets its own instance of the same class.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardPreviewActivityMembersInjector.injectPresenter(obviLinFlashCardPreviewActivity, new com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity materialActivity) {
            injectBase(materialActivity);
            // Three screen members: materiallist.MaterialPresenter, ui.material.MaterialAdapter,
            // and a MaterialFileListener in presenterFile built on a separate DataManager call.
            materialActivity.presenter = new materiallist.MaterialPresenter(parent.dataManager());
            materialActivity.adapter = new ui.material.MaterialAdapter();
            materialActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity materialWeblinkActivity) {
            injectBase(materialWeblinkActivity);
            // The web link material screen gets app.slot.CourseSlotPresenter and nothing else
            // beyond the base fields.
            materialWeblinkActivity.presenter = new app.slot.CourseSlotPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity materialVdoAudioActivity) {
            injectBase(materialVdoAudioActivity);
            // Four members go through MaterialVdoAudioMembersInjector: injectVdoPresenter gets the
            // createPresenter result, injectFileListener a MaterialFileListener, injectAudioHelper
            // a SlotItemAdapter, and injectPresenter a LivePlayerController. The method named
            // injectPresenter receives the player controller, not the DataManager-backed
            // presenter.
            com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioMembersInjector.injectVdoPresenter(materialVdoAudioActivity,
                    com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoPresenterFactory.createPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioMembersInjector.injectFileListener(materialVdoAudioActivity,
                    new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioMembersInjector.injectAudioHelper(materialVdoAudioActivity,
                    new slotadapter.SlotItemAdapter());
            com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioMembersInjector.injectPresenter(materialVdoAudioActivity, new LivePlayerController());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity identificationPhotoCameraActivity) {
            injectBase(identificationPhotoCameraActivity);
            // Camera capture gets a new IdentificationPhotoPresenter through its own
            // IdentificationPhotoCameraInjector, separate from the one IdentificationPhotoActivity
            // holds.
            com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraInjector.setPresenter(identificationPhotoCameraActivity,
                    new IdentificationPhotoPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.information.InformationActivity informationActivity) {
            injectBase(informationActivity);
            // Three members: app.course.review.CourseReviewPresenter, InformationAdapter and a
            // MaterialFileListener. ReviewActivity uses the review package's
            // CourseReviewPresenter, a different class.
            informationActivity.presenter = new app.course.review.CourseReviewPresenter(parent.dataManager());
            informationActivity.adapter = new app.course.review.InformationAdapter();
            informationActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager());
        }
    

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity liveChatActivity) {
            injectBase(liveChatActivity);
            // Three members through LiveChatActivityInjector: injectPresenter gets the
            // LiveChatPresenter, injectContract the LiveChatAdapter, and injectBasePresenter a
            // LivePlayerController. Only the LiveChatPresenter receives the DataManager.
            com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivityInjector.injectPresenter(liveChatActivity, new com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivityInjector.injectContract(liveChatActivity, new com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatAdapter());
            com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivityInjector.injectBasePresenter(liveChatActivity, new com.talsazo.hrd.base.LivePlayerController());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity liveDetailActivity) {
            injectBase(liveDetailActivity);
            // Live detail gets app.live.detail presenter and adapter; only the presenter takes the
            // DataManager.
            liveDetailActivity.presenter = new app.live.detail.LiveDetailPresenter(parent.dataManager());
            liveDetailActivity.adapter = new app.live.detail.LiveDetailAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity onboardActivity) {
            injectBase(onboardActivity);
            // OnboardPresenter and OnboardAdapter from app.onboard, both new per injection.
            onboardActivity.presenter = new app.onboard.OnboardPresenter(parent.dataManager());
            onboardActivity.adapter = new app.onboard.OnboardAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity approvalResultActivity) {
            injectBase(approvalResultActivity);
            // Approval results use publicrequest.PublicRequestPresenter with PublicRequestAdapter;
            // PublicRequestActivity below gets the same presenter class but a different adapter.
            approvalResultActivity.presenter = new publicrequest.PublicRequestPresenter(parent.dataManager());
            approvalResultActivity.adapter = new publicrequest.PublicRequestAdapter();
        }
    

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity publicRequestActivity) {
            injectBase(publicRequestActivity);
            // Same presenter class as ApprovalResultActivity, separate instance; the adapter is
            // app.cydaro.SolvoFenAdapter and presenterFile is the attachment.download
            // DownloadFileListener.
            publicRequestActivity.presenter = new publicrequest.PublicRequestPresenter(parent.dataManager());
            publicRequestActivity.adapter = new app.cydaro.SolvoFenAdapter();
            publicRequestActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener(parent.dataManager());
        }
    

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardListActivity flashCardListActivity) {
            injectBase(flashCardListActivity);
            // FlashCardListPresenter and FlashCardListAdapter go through
            // FlashCardListActivityMembersInjector; both are new per injection.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardListActivityMembersInjector.injectPresenter(flashCardListActivity, new com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardListPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardListActivityMembersInjector.injectAdapter(flashCardListActivity, new com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardListAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity learningPlaylistActivity) {
            injectBase(learningPlaylistActivity);
            // Gets the playlist package's PlaylistPresenter, not the presenter.PlaylistPresenter
            // imported for PhotoDisplayActivity.
            com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivityMembersInjector.injectPresenter(learningPlaylistActivity,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.PlaylistPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultActivity learnerResultActivity) {
            injectBase(learnerResultActivity);
            // LearnerResultPresenter and LearnerResultAdapter are assigned directly to fields;
            // only the presenter takes the DataManager.
            learnerResultActivity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultPresenter(parent.dataManager());
            learnerResultActivity.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity selectPlaylistActivity) {
            injectBase(selectPlaylistActivity);
            // An AddToPlaylistPresenter goes in through injectPresenter and a PlaylistAdapter
            // through injectListener; the adapter has no DataManager.
            com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivityMembersInjector.injectPresenter(selectPlaylistActivity,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.AddToPlaylistPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivityMembersInjector.injectListener(selectPlaylistActivity,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.PlaylistAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnActivity shareToLearnActivity) {
            injectBase(shareToLearnActivity);
            // Three members: the presenter plus two different adapters. The first is the
            // createplaylist PlaylistAccountAdapter, the same type CreatePlaylistActivity receives
            // through injectFragmentListener; the second is a sharetolearn ShareAccountAdapter.
            shareToLearnActivity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnPresenter(parent.dataManager());
            shareToLearnActivity.playlistSelectAccountToShareAdapter = new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistAccountAdapter();
            shareToLearnActivity.selectedAccountToShareAdapter = new com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareAccountAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity createPlaylistActivity) {
            injectBase(createPlaylistActivity);
            // Three members through CreatePlaylistActivityMembersInjector: a
            // CreatePlaylistPresenter, a PlaylistTemplateAdapter as the listener, and a
            // PlaylistAccountAdapter as the fragment listener. The two adapters are different
            // types and separate objects.
            com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivityMembersInjector.injectPresenter(createPlaylistActivity,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivityMembersInjector.injectListener(createPlaylistActivity,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistTemplateAdapter());
            com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivityMembersInjector.injectFragmentListener(createPlaylistActivity,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistAccountAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity scheduleConflictActivity) {
            injectBase(scheduleConflictActivity);
            // Only an app.schedule2.CancelConflictPresenter; the conflict fragments in the
            // fragment subgraph get ConflictAdapter from the same package but no presenter.
            scheduleConflictActivity.presenter = new app.schedule2.CancelConflictPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity newReviewActivity) {
            injectBase(newReviewActivity);
            // The new review screen gets ContentReviewPresenter and review2.ReviewAdapter2;
            // ReviewActivity below uses a different presenter and adapter.
            newReviewActivity.presenter = new com.talsazo.hrd.ui.main.content.minor.review.ContentReviewPresenter(parent.dataManager());
            newReviewActivity.adapter = new review2.ReviewAdapter2();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.review.ReviewActivity reviewActivity) {
            injectBase(reviewActivity);
            // Three members: the review package's CourseReviewPresenter, a ReviewListAdapter, and
            // a MaterialFileListener in presenterFile.
            reviewActivity.presenter = new com.talsazo.hrd.ui.main.content.minor.review.CourseReviewPresenter(parent.dataManager());
            reviewActivity.adapter = new com.talsazo.hrd.ui.main.content.minor.review.ReviewListAdapter();
            reviewActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity materialDocActivity) {
            injectBase(materialDocActivity);
            // Document material gets app.learning.ContentPresenter and an attachment
            // DownloadFileListener; NewMaterialDocActivity below swaps only the presenter class.
            materialDocActivity.presenter = new app.learning.ContentPresenter(parent.dataManager());
            materialDocActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity newMaterialDocActivity) {
            injectBase(newMaterialDocActivity);
            // Uses app.learning.ObviLinPresenter, which differs from obrofen.ObviLinPresenter
            // given to CoursePagerFragment; presenterFile is the attachment DownloadFileListener
            // as in MaterialDocActivity.
            newMaterialDocActivity.presenter = new app.learning.ObviLinPresenter(parent.dataManager());
            newMaterialDocActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity materialScormActivity) {
            injectBase(materialScormActivity);
            // An app.scorm.SlotDetailPresenter goes in through
            // ScormActivityInjector.injectPresenter; no adapter is supplied.
            app.scorm.ScormActivityInjector.injectPresenter(materialScormActivity, new app.scorm.SlotDetailPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity instructorListActivity) {
            injectBase(instructorListActivity);
            // Gets presenter2.ProfilePresenter with the imported InstructorListAdapter, the same
            // adapter class InstructorListFragment receives, as a separate instance.
            instructorListActivity.presenter = new presenter2.ProfilePresenter(parent.dataManager());
            instructorListActivity.adapter = new InstructorListAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity learningHistoryExportActivity) {
            injectBase(learningHistoryExportActivity);
            // Learning history export gets app.list.FileListPresenter plus the attachment.download
            // DownloadFileListener in presenterFile.
            learningHistoryExportActivity.presenter = new app.list.FileListPresenter(parent.dataManager());
            learningHistoryExportActivity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity solvoFenActivity) {
            injectBase(solvoFenActivity);
            // SolvoFenPresenter and SolvoFenAdapter from app.solvofen.list, both new per
            // injection.
            solvoFenActivity.presenter = new app.solvofen.list.SolvoFenPresenter(parent.dataManager());
            solvoFenActivity.adapter = new app.solvofen.list.SolvoFenAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.selectcategory.SelectCategoryActivity selectCategoryActivity) {
            injectBase(selectCategoryActivity);
            // Category selection gets app.ui.filter.FilterSubcategoryPresenter;
            // FilterSubcategoryActivity uses a filtersubcategory class with the same simple name.
            selectCategoryActivity.presenter = new app.ui.filter.FilterSubcategoryPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity selectTagActivity) {
            injectBase(selectTagActivity);
            // Tag selection gets only an app.velsatec.TagListPresenter.
            selectTagActivity.presenter = new app.velsatec.TagListPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren.ObsarenActivity obsarenActivity) {
            injectBase(obsarenActivity);
            // ObsarenPresenter and ObsarenAdapter from app.obsaren; only the presenter gets the
            // DataManager.
            obsarenActivity.presenter = new app.obsaren.ObsarenPresenter(parent.dataManager());
            obsarenActivity.adapter = new app.obsaren.ObsarenAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner.LearnerActivity learnerActivity) {
            injectBase(learnerActivity);
            // This activity is filled through setter methods rather than field writes;
            // setPresenter runs before setAdapter, and injectBase has already run by then.
            learnerActivity.setPresenter(new app.learner.LearnerListPresenter(parent.dataManager()));
            learnerActivity.setAdapter(new app.learner.LearnerAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity publicRequestListActivity) {
            injectBase(publicRequestListActivity);
            // The public request list screen gets app.inquiry.InquiryPresenter and no adapter; its
            // list fragments receive their own presenters and adapters.
            publicRequestListActivity.presenter = new app.inquiry.InquiryPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity relatedMaterialActivity) {
            injectBase(relatedMaterialActivity);
            // RelateMaterialPresenter and RelateMaterialAdapter are both new per injection; only
            // the presenter gets the DataManager.
            relatedMaterialActivity.presenter = new com.talsazo.hrd.ui.main.relatematerial.RelateMaterialPresenter(parent.dataManager());
            relatedMaterialActivity.adapter = new com.talsazo.hrd.ui.main.relatematerial.RelateMaterialAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity learningPathScheduleDetailActivity) {
            injectBase(learningPathScheduleDetailActivity);
            // Gets app.learningpath3.LearningPathPresenter, one of several LearningPathPresenter
            // classes in this graph.
            learningPathScheduleDetailActivity.presenter = new app.learningpath3.LearningPathPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.live.LiveActivity liveActivity) {
            injectBase(liveActivity);
            // Live screen gets livemvp.LivePresenter and a new LivePlayerController in exoPlayer
            // on every injection.
            liveActivity.presenter = new livemvp.LivePresenter(parent.dataManager());
            liveActivity.exoPlayer = new com.talsazo.hrd.base.LivePlayerController();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.filter.subcategory.FilterSubcategoryActivity filterSubcategoryActivity) {
            injectBase(filterSubcategoryActivity);
            // FilterSubcategoryPresenter and SubcategoryAdapter from filtersubcategory, separate
            // from the presenter SelectCategoryActivity receives.
            filterSubcategoryActivity.presenter = new filtersubcategory.FilterSubcategoryPresenter(parent.dataManager());
            filterSubcategoryActivity.adapter = new filtersubcategory.SubcategoryAdapter();
        }
    }

    /**
     * Fragment subgraph. Like the activity subgraph it holds only the parent and starts every
     * inject overload with its own injectBase, but that method sets a single base field, so
     * fragments receive no LocaleUpdater or ScreenCaptureGuard from this graph.
     */
    private static final class FragmentComponentImpl implements FragmentComponent {
        /**
         * The only state this subgraph keeps; each overload reaches DataManager through it.
         */
        private final DaggerConfigPersistentComponent parent;

        private FragmentComponentImpl(DaggerConfigPersistentComponent parent) {
            this.parent = parent;
        }

        /** The field every mvp BaseFragment declares with @Inject. */
        private void injectBase(BaseFragment instance) {
            // One new DataManagerHolder per injection, built from its own parent.dataManager()
            // call. The field is written from another package, so BaseFragment.dataManagerUtils
            // must stay public.
            instance.dataManagerUtils = new DataManagerHolder(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragment progressCurriculumFragment) {
            injectBase(progressCurriculumFragment);
            // A ProgressCurriculumPresenter goes in through injectPresenter and a
            // ProgressCurriculumAdapter through injectListener; only the presenter takes the
            // DataManager.
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragmentMembersInjector.injectPresenter(progressCurriculumFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragmentMembersInjector.injectListener(progressCurriculumFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistCurriculumFragment playlistCurriculumFragment) {
            injectBase(playlistCurriculumFragment);
            // Builds two separate PlaylistManageAdapter instances, one for injectListener and one
            // for injectAdapterListener, so those two members are distinct objects of the same
            // type rather than one shared adapter.
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementFragmentMembersInjector.injectPresenter(playlistCurriculumFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementFragmentMembersInjector.injectListener(playlistCurriculumFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManageAdapter());
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementFragmentMembersInjector.injectAdapterListener(playlistCurriculumFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManageAdapter());
        }

        @Override
        public void inject(survey.upload.UploadFragment uploadFragment) {
            // Nothing beyond the base DataManagerHolder is injected into the upload fragment.
            injectBase(uploadFragment);
        }

        @Override
        public void inject(app.enroll.SectionFormFragment sectionFormFragment) {
            injectBase(sectionFormFragment);
            // The section form fragment gets app.enroll.UploadPresenter and
            // app.survey.adapter.SurveyFormAdapter, both new per injection.
            sectionFormFragment.presenter = new app.enroll.UploadPresenter(parent.dataManager());
            sectionFormFragment.adapter = new app.survey.adapter.SurveyFormAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment playlistListFragment) {
            injectBase(playlistListFragment);
            // PlaylistListPresenter and PlaylistAdapter from the playlist list package; only the
            // presenter takes the DataManager.
            playlistListFragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListPresenter(parent.dataManager());
            playlistListFragment.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragment askToAddFragment) {
            injectBase(askToAddFragment);
            // An AskToAddPresenter goes in through injectPresenter and an AskToAddAdapter through
            // injectListener.
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragmentMembersInjector.injectPresenter(askToAddFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragmentMembersInjector.injectListener(askToAddFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendPlaylistFragment recommendPlaylistFragment) {
            injectBase(recommendPlaylistFragment);
            // RecommendPresenter and PlaylistRecommendAdapter are assigned directly to fields.
            recommendPlaylistFragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendPresenter(parent.dataManager());
            recommendPlaylistFragment.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.PlaylistRecommendAdapter();
        }

        @Override
        public void inject(CourseListFragment courseListFragment) {
            injectBase(courseListFragment);
            // The presenter comes from CourseListPresenterFactory, and a CourseListAdapter goes in
            // as the navigator through injectNavigator.
            CourseListMembersInjector.injectPresenter(courseListFragment,
                    CourseListPresenterFactory.newInstance(parent.dataManager()));
            CourseListMembersInjector.injectNavigator(courseListFragment, new CourseListAdapter());
        }

        @Override
        public void inject(ExamListFragment examListFragment) {
            injectBase(examListFragment);
            // Same shape as CourseListFragment: factory presenter plus an ExamListAdapter as the
            // navigator.
            ExamListMembersInjector.injectPresenter(examListFragment,
                    ExamListPresenterFactory.newInstance(parent.dataManager()));
            ExamListMembersInjector.injectNavigator(examListFragment, new ExamListAdapter());
        }

        @Override
        public void inject(LiveListFragment liveListFragment) {
            injectBase(liveListFragment);
            // Factory presenter, with a LiveListAdapter handed in through injectRouter rather than
            // as a navigator.
            LiveListInjector.injectPresenter(liveListFragment,
                    LiveListPresenterFactory.newInstance(parent.dataManager()));
            LiveListInjector.injectRouter(liveListFragment, new LiveListAdapter());
        }

        @Override
        public void inject(ActivityListFragment activityListFragment) {
            injectBase(activityListFragment);
            // Factory presenter, with an ActivityListAdapter handed in through injectHelper.
            ActivityListMembersInjector.injectPresenter(activityListFragment,
                    ActivityListPresenterFactory.newInstance(parent.dataManager()));
            ActivityListMembersInjector.injectHelper(activityListFragment, new ActivityListAdapter());
        }

        @Override
        public void inject(HomeFragment homeFragment) {
            injectBase(homeFragment);
            // The presenter comes from HomePresenterFactory and a HomeAdapter goes in through
            // HomeInjector.injectAdapter; app.contentprovider.HomeAdapter is a different class.
            HomeInjector.injectPresenter(homeFragment,
                    HomePresenterFactory.newInstance(parent.dataManager()));
            HomeInjector.injectAdapter(homeFragment, new HomeAdapter());
        }

        @Override
        public void inject(MoreFragment moreFragment) {
            injectBase(moreFragment);
            // Factory presenter plus a MoreMenuAdapter, both through MoreFragmentInjector.
            MoreFragmentInjector.injectPresenter(moreFragment,
                    MorePresenterFactory.newInstance(parent.dataManager()));
            MoreFragmentInjector.injectAdapter(moreFragment, new MoreMenuAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessengerListFragment messengerListFragment) {
            injectBase(messengerListFragment);
            // The messenger list gets its own MessengerPresenter and NotificationMessageAdapter;
            // the chat activity and LiveChatFragment use different MessengerPresenter classes.
            messengerListFragment.presenter = new com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessengerPresenter(parent.dataManager());
            messengerListFragment.adapter = new com.talsazo.hrd.ui.main.menu.notificationmessage.message.NotificationMessageAdapter();
        }

        @Override
        public void inject(ExploreFragment exploreFragment) {
            injectBase(exploreFragment);
            // The presenter comes from ExploreFactory and an ExploreAdapter goes in as the
            // listener.
            ExploreInjector.injectPresenter(exploreFragment,
                    ExploreFactory.newInstance(parent.dataManager()));
            ExploreInjector.injectListener(exploreFragment, new ExploreAdapter());
        }

        @Override
        public void inject(MyLibraryFragment myLibraryFragment) {
            injectBase(myLibraryFragment);
            // Only a ContentTypePresenter is supplied to the library fragment.
            myLibraryFragment.presenter = new ContentTypePresenter(parent.dataManager());
        }

        @Override
        public void inject(ElveLixFragment elveLixFragment) {
            injectBase(elveLixFragment);
            // The fragment gets elvelix.NotificationPresenter, separate from the menu.notification
            // presenter NotificationFragment receives.
            elveLixFragment.presenter = new NotificationPresenter(parent.dataManager());
        }

        @Override
        public void inject(WebViewFragment webViewFragment) {
            // Nothing beyond the base holder; the web view fragment receives no presenter from
            // this graph.
            injectBase(webViewFragment);
        }

        @Override
        public void inject(app.obvilin.ui.ObviLinFragment obviLinFragment) {
            injectBase(obviLinFragment);
            // Only an ObviLinDetailAdapter2, a separate instance from the one
            // ObviLinDetailActivity holds; no presenter is supplied.
            obviLinFragment.adapter = new com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailAdapter2();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2 obviLinListFragment2) {
            injectBase(obviLinListFragment2);
            // injectArgs receives the ObviLinAdapter and injectPresenter the ObviLinListPresenter;
            // only the presenter gets the DataManager.
            com.talsazo.hrd.ui.main.content.main.obvilin.list.MaterialListHostInjector.injectArgs(obviLinListFragment2,
                    new com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinAdapter());
            com.talsazo.hrd.ui.main.content.main.obvilin.list.MaterialListHostInjector.injectPresenter(obviLinListFragment2,
                    new com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.discussion.DiscussionFragment discussionFragment) {
            injectBase(discussionFragment);
            // The factory presenter goes in through injectDiscussionCard; DiscussionActivity uses
            // the same factory for its own presenter.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.discussion.DiscussionFieldInjector.injectDiscussionCard(discussionFragment,
                    com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(app.learning.upload.QuestionFragment questionFragment) {
            injectBase(questionFragment);
            // Three members: an app.learning.upload UploadPresenter, a QuestionAdapter, and an
            // attachment DownloadFileListener in presenterFile.
            questionFragment.presenter = new app.learning.upload.UploadPresenter(parent.dataManager());
            questionFragment.adapter = new app.learning.upload.QuestionAdapter();
            questionFragment.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(parent.dataManager());
        }

        @Override
        public void inject(ActivityDetailFragment activityDetailFragment) {
            injectBase(activityDetailFragment);
            // This overload takes activitydetail.ActivityDetailFragment; the next takes
            // app.course.ActivityDetailFragment. Both share a simple name, so the caller's static
            // type decides which runs.
            activityDetailFragment.presenter = new ActivityDetailPresenter(parent.dataManager());
            activityDetailFragment.adapter = new CourseEnrollAdapter();
        }

        @Override
        public void inject(app.course.ActivityDetailFragment activityDetailFragment) {
            injectBase(activityDetailFragment);
            // The app.course fragment gets app.course.ActivityDetailPresenter and CourseAdapter,
            // unrelated to the activitydetail pair above.
            activityDetailFragment.presenter = new app.course.ActivityDetailPresenter(parent.dataManager());
            activityDetailFragment.adapter = new app.course.CourseAdapter();
        }

        @Override
        public void inject(app.provider.ContentProviderFragment contentProviderFragment) {
            injectBase(contentProviderFragment);
            // The provider fragment gets app.provider.ContentProviderPresenter and no adapter.
            contentProviderFragment.presenter = new app.provider.ContentProviderPresenter(parent.dataManager());
        }

        @Override
        public void inject(schedule.conflict.ScheduleConflictFragment scheduleConflictFragment) {
            injectBase(scheduleConflictFragment);
            // Each of the two conflict fragments gets its own app.schedule2.ConflictAdapter and no
            // presenter.
            scheduleConflictFragment.adapter = new app.schedule2.ConflictAdapter();
        }

        @Override
        public void inject(schedule.conflict.ScheduleConflictCancelFragment scheduleConflictCancelFragment) {
            injectBase(scheduleConflictCancelFragment);
            // A second, separate ConflictAdapter instance; the two conflict fragments never share
            // one.
            scheduleConflictCancelFragment.adapter = new app.schedule2.ConflictAdapter();
        }

        @Override
        public void inject(app.ui.learningcenter.LearningCenterFragment learningCenterFragment) {
            // Nothing beyond the base holder is injected into the learning centre fragment.
            injectBase(learningCenterFragment);
        }

        @Override
        public void inject(app.exam4.ExamFragment examFragment) {
            injectBase(examFragment);
            // Three ExamFragment classes (app.exam4, app.exam, exam) each have their own overload;
            // this app.exam4 one gets ExamPresenter and ExamAdapter from the same package.
            examFragment.presenter = new app.exam4.ExamPresenter(parent.dataManager());
            examFragment.adapter = new app.exam4.ExamAdapter();
        }

        @Override
        public void inject(app.exam.ExamFragment examFragment) {
            injectBase(examFragment);
            // The app.exam variant gets ExamPresenter and ExamDetailAdapter from app.exam by
            // direct field writes.
            examFragment.presenter = new app.exam.ExamPresenter(parent.dataManager());
            examFragment.adapter = new app.exam.ExamDetailAdapter();
        }

        @Override
        public void inject(app.course2.CourseDetailFragment courseDetailFragment) {
            // Three members: app.course2 presenter and adapter, plus a MaterialFileListener in
            // presenterFile built on its own DataManager call.
            injectBase(courseDetailFragment);
            courseDetailFragment.presenter = new app.course2.CoursePresenter(parent.dataManager());
            courseDetailFragment.adapter = new app.course2.CourseDetailAdapter();
            courseDetailFragment.presenterFile =
                    new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager());
        }

        @Override
        public void inject(app.contentprovider.ContentListFragment contentListFragment) {
            injectBase(contentListFragment);
            // Gets app.contentprovider.ContentProviderPresenter and that package's HomeAdapter.
            contentListFragment.presenter = new app.contentprovider.ContentProviderPresenter(parent.dataManager());
            contentListFragment.adapter = new app.contentprovider.HomeAdapter();
        }

        @Override
        public void inject(exam.ExamFragment examFragment) {
            injectBase(examFragment);
            // Unlike the other two ExamFragment overloads, the exam package version is filled
            // through ExamInjector, with a factory presenter and an exam.ExamDetailAdapter as the
            // listener.
            exam.ExamInjector.injectPresenter(examFragment,
                    exam.ExamPresenterFactory.newInstance(parent.dataManager()));
            exam.ExamInjector.injectListener(examFragment, new exam.ExamDetailAdapter());
        }

        @Override
        public void inject(exam2.ExamQuestionFragment examQuestionFragment) {
            injectBase(examQuestionFragment);
            // The exam2 question fragment gets ExamQuestionPresenter and ExamQuestionAdapter from
            // exam2.
            examQuestionFragment.presenter = new exam2.ExamQuestionPresenter(parent.dataManager());
            examQuestionFragment.adapter = new exam2.ExamQuestionAdapter();
        }

        @Override
        public void inject(exam3.ExamQuestionFragment examQuestionFragment) {
            injectBase(examQuestionFragment);
            // The exam3 question fragment pairs exam3.ExamQuestionPresenter with
            // exam.matching.MatchingQuestionAdapter, an adapter from another package.
            examQuestionFragment.presenter = new exam3.ExamQuestionPresenter(parent.dataManager());
            examQuestionFragment.adapter = new exam.matching.MatchingQuestionAdapter();
        }

        @Override
        public void inject(ClassListFragment classListFragment) {
            injectBase(classListFragment);
            // Only a classlist.ClassListPresenter is supplied.
            classListFragment.presenter = new ClassListPresenter(parent.dataManager());
        }

        @Override
        public void inject(app.learningpath.LearningPathFragment learningPathFragment) {
            injectBase(learningPathFragment);
            // app.learningpath variant: presenter only, no adapter.
            learningPathFragment.presenter = new app.learningpath.LearningPathPresenter(parent.dataManager());
        }

        @Override
        public void inject(learningpath3.LearningPathFragment learningPathFragment) {
            injectBase(learningPathFragment);
            // learningpath3 variant: presenter and adapter from learningpath3, distinct from the
            // app.learningpath3 presenter used by LearningPathScheduleDetailActivity.
            learningPathFragment.presenter = new learningpath3.LearningPathPresenter(parent.dataManager());
            learningPathFragment.adapter = new learningpath3.LearningPathAdapter();
        }

        @Override
        public void inject(app.learningpath4.LearningPathContentFragment learningPathContentFragment) {
            injectBase(learningPathContentFragment);
            // app.learningpath4 variant: LearningPathPresenter and LearningPathAdapter from that
            // package.
            learningPathContentFragment.presenter = new app.learningpath4.LearningPathPresenter(parent.dataManager());
            learningPathContentFragment.adapter = new app.learningpath4.LearningPathAdapter();
        }

        @Override
        public void inject(app.classes4.ScheduleFragment scheduleFragment) {
            injectBase(scheduleFragment);
            // The schedule fragment gets app.classes4.ClassDetailPresenter and ClassDetailAdapter.
            scheduleFragment.presenter = new app.classes4.ClassDetailPresenter(parent.dataManager());
            scheduleFragment.adapter = new app.classes4.ClassDetailAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classprogram.ClassesProgramFragment classesProgramFragment) {
            injectBase(classesProgramFragment);
            // This overload takes classprogram.ClassesProgramFragment; the next takes
            // classprogram.detail.type.ClassesProgramFragment. Each uses its own factory, members
            // injector and ClassesProgramAdapter.
            com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramMembersInjector.injectPresenter(classesProgramFragment,
                    com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramMembersInjector.injectNavigator(classesProgramFragment,
                    new com.talsazo.hrd.ui.main.content.main.classprogram.ClassesProgramAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassesProgramFragment classesProgramFragment) {
            injectBase(classesProgramFragment);
            // The detail-type variant gets its presenter from
            // ClassProgramDetailTypePresenterFactory and its own ClassesProgramAdapter as the
            // navigator.
            com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramDetailTypeMembersInjector.injectPresenter(classesProgramFragment,
                    com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramDetailTypePresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramDetailTypeMembersInjector.injectNavigator(classesProgramFragment,
                    new com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassesProgramAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment learningPathListFragment) {
            injectBase(learningPathListFragment);
            // Factory presenter plus a LearningPathAdapter from the learningpath.list package
            // through injectRouter.
            com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListInjector.injectPresenter(learningPathListFragment,
                    com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListInjector.injectRouter(learningPathListFragment,
                    new com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathAdapter());
        }

        @Override
        public void inject(app.classes.ui.ClassDetailFragment classDetailFragment) {
            injectBase(classDetailFragment);
            // Gets app.classes.ui.ClassDetailPresenter and ClassDetailAdapter, separate classes
            // from the app.classes4 pair with the same simple names.
            classDetailFragment.presenter = new app.classes.ui.ClassDetailPresenter(parent.dataManager());
            classDetailFragment.adapter = new app.classes.ui.ClassDetailAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListFragment classesListFragment) {
            injectBase(classesListFragment);
            // Factory presenter plus a ClassesAdapter handed in through injectHelper.
            com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListMembersInjector.injectPresenter(classesListFragment,
                    com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListMembersInjector.injectHelper(classesListFragment,
                    new com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollFragment courseEnrollFragment) {
            injectBase(courseEnrollFragment);
            // Three members through CourseEnrollMembersInjector: a factory presenter, a
            // CourseEnrollAdapter as the navigator, and a MaterialFileListener through
            // injectFileListener.
            com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollMembersInjector.injectPresenter(courseEnrollFragment,
                    com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollMembersInjector.injectNavigator(courseEnrollFragment,
                    new com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollAdapter());
            com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollMembersInjector.injectFileListener(courseEnrollFragment,
                    new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager()));
        }

        @Override
        public void inject(CoursePagerFragment coursePagerFragment) {
            injectBase(coursePagerFragment);
            // Gets obrofen.ObviLinPresenter, not the app.learning.ObviLinPresenter given to
            // NewMaterialDocActivity.
            coursePagerFragment.presenter = new ObviLinPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment notificationFragment) {
            injectBase(notificationFragment);
            // The fragment is from notificationmessage.notification, but its presenter and adapter
            // come from the menu.notification package.
            notificationFragment.presenter = new com.talsazo.hrd.ui.main.menu.notification.NotificationPresenter(parent.dataManager());
            notificationFragment.adapter = new com.talsazo.hrd.ui.main.menu.notification.NotificationAdapter();
        }

        @Override
        public void inject(InstructorListFragment instructorListFragment) {
            injectBase(instructorListFragment);
            // InstructorListPresenter and a new InstructorListAdapter; the minor
            // InstructorListActivity receives a separate adapter of the same class.
            instructorListFragment.presenter = new InstructorListPresenter(parent.dataManager());
            instructorListFragment.adapter = new InstructorListAdapter();
        }

        @Override
        public void inject(ContentProviderListFragment contentProviderListFragment) {
            injectBase(contentProviderListFragment);
            // The adapter goes into listAdapter rather than a field named adapter.
            contentProviderListFragment.presenter = new ContentProviderListPresenter(parent.dataManager());
            contentProviderListFragment.listAdapter = new ContentProviderAdapter();
        }

        @Override
        public void inject(DrabeVexListFragment drabeVexListFragment) {
            injectBase(drabeVexListFragment);
            // DrabeVexListPresenter plus the list package's DrabeVexAdapter.
            drabeVexListFragment.presenter = new DrabeVexListPresenter(parent.dataManager());
            drabeVexListFragment.adapter = new com.talsazo.hrd.ui.main.drabevex.list.DrabeVexAdapter();
        }

        @Override
        public void inject(SurveyStandaloneFragment surveyStandaloneFragment) {
            injectBase(surveyStandaloneFragment);
            // SurveyStandalonePresenter and SurveyListAdapter, both new per injection.
            surveyStandaloneFragment.presenter = new SurveyStandalonePresenter(parent.dataManager());
            surveyStandaloneFragment.adapter = new SurveyListAdapter();
        }

        @Override
        public void inject(CategoryListFragment categoryListFragment) {
            injectBase(categoryListFragment);
            // The factory result is written straight to the field here rather than through an
            // injector class, alongside a new CategoryListAdapter.
            categoryListFragment.presenter = CategoryListPresenterFactory.newInstance(parent.dataManager());
            categoryListFragment.adapter = new CategoryListAdapter();
        }

        @Override
        public void inject(SearchResultFragment searchResultFragment) {
            injectBase(searchResultFragment);
            // The viewpager SearchPresenter and SearchResultAdapter; separate from the presenter
            // SearchSuggestionActivity receives.
            searchResultFragment.presenter = new com.talsazo.hrd.ui.main.search.viewpager.SearchPresenter(parent.dataManager());
            searchResultFragment.adapter = new com.talsazo.hrd.ui.main.search.viewpager.SearchResultAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment learningHistoryFragment) {
            injectBase(learningHistoryFragment);
            // The presenter comes from HistoryFactory.createPresenter and a LearningHistoryAdapter
            // goes in through HistoryInjector.injectAdapter.
            com.talsazo.hrd.ui.main.menu.mylibrary.history.HistoryInjector.injectPresenter(learningHistoryFragment,
                    com.talsazo.hrd.ui.main.menu.mylibrary.history.HistoryFactory.createPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.mylibrary.history.HistoryInjector.injectAdapter(learningHistoryFragment,
                    new com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileFragment profileFragment) {
            injectBase(profileFragment);
            // Only a MyLibraryProfilePresenter is supplied to the profile fragment.
            profileFragment.presenter = new com.talsazo.hrd.ui.main.menu.mylibrary.profile.MyLibraryProfilePresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryFragment contentProviderSummaryFragment) {
            injectBase(contentProviderSummaryFragment);
            // Factory presenter plus a ContentProviderSummaryAdapter, both through
            // ContentProviderSummaryInjector.
            com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryInjector.injectPresenter(contentProviderSummaryFragment,
                    com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryInjector.injectAdapter(contentProviderSummaryFragment,
                    new com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentFragment myLibraryContentFragment) {
            injectBase(myLibraryContentFragment);
            // Five members: a factory presenter, a MyLibraryContentAdapter, and four
            // ContentFilterAdapter instances for the title, header, footer and subtitle slots.
            // Each slot gets its own ContentFilterAdapter object; none of the four is shared.
            com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentInjector.injectPresenter(myLibraryContentFragment,
                    com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentInjector.injectAdapter(myLibraryContentFragment, new com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentAdapter());
            com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentInjector.injectTitleAdapter(myLibraryContentFragment, new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentFilterAdapter());
            com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentInjector.injectHeaderAdapter(myLibraryContentFragment, new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentFilterAdapter());
            com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentInjector.injectFooterAdapter(myLibraryContentFragment, new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentFilterAdapter());
            com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentInjector.injectSubtitleAdapter(myLibraryContentFragment, new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentFilterAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardFragment dashboardFragment) {
            injectBase(dashboardFragment);
            // Factory presenter plus a DashboardAdapter through MyLibraryDashboardInjector.
            com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.MyLibraryDashboardInjector.injectPresenter(dashboardFragment, com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.MyLibraryDashboardPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.MyLibraryDashboardInjector.injectAdapter(dashboardFragment, new com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment teamDashboardListFragment) {
            injectBase(teamDashboardListFragment);
            // A TeamDashboardListPresenter built with new and a TeamDashboardAdapter, both through
            // TeamListInjector.
            com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamListInjector.injectPresenter(teamDashboardListFragment, new com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamListInjector.injectAdapter(teamDashboardListFragment, new com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardAdapter());
        }
    

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardFragment flashCardFragment) {
            injectBase(flashCardFragment);
            // A FlashCardPresenter, separate from the one ObviLinFlashCardPreviewActivity gets,
            // plus a QuizChoiceAdapter.
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardMembersInjector.injectPresenter(flashCardFragment, new com.talsazo.hrd.ui.main.content.main.obvilin.detail.FlashCardPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardMembersInjector.injectAdapter(flashCardFragment, new com.talsazo.hrd.ui.main.content.main.obvilin.detail.QuizChoiceAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment inquiryListFragment) {
            injectBase(inquiryListFragment);
            // The presenter goes in through setPresenter and the InquiryAdapter through
            // setSession.
            com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryInjector.setPresenter(inquiryListFragment, new com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryInjector.setSession(inquiryListFragment, new com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.RequestListFragment requestListFragment) {
            injectBase(requestListFragment);
            // Same shape as InquiryListFragment: a PublicRequestListPresenter through setPresenter
            // and a PublicRequestAdapter through setSession.
            com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.RequestInjector.setPresenter(requestListFragment, new com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.PublicRequestListPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.RequestInjector.setSession(requestListFragment, new com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.PublicRequestAdapter());
        }
    

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListFragment solvoFenListFragment) {
            injectBase(solvoFenListFragment);
            // Factory presenter plus a SolvoFenListAdapter handed in through injectRouter.
            com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListInjector.injectPresenter(solvoFenListFragment, com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListInjector.injectRouter(solvoFenListFragment, new com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.SolvoFenFragment solvoFenFragment) {
            injectBase(solvoFenFragment);
            // A contentsource SolvoFenPresenter and a ContentSourceRouter through
            // ContentSourceInjector; only the presenter takes the DataManager.
            com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.ContentSourceInjector.injectPresenter(solvoFenFragment, new com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.SolvoFenPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.ContentSourceInjector.injectRouter(solvoFenFragment, new com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.ContentSourceRouter());
        }

        @Override
        public void inject(app.cyvono.LiveChatFragment liveChatFragment) {
            injectBase(liveChatFragment);
            // The live chat fragment gets app.cyvono.MessengerPresenter and LiveMessageAdapter,
            // both new per injection.
            liveChatFragment.presenter = new app.cyvono.MessengerPresenter(parent.dataManager());
            liveChatFragment.adapter = new app.cyvono.LiveMessageAdapter();
        }
    }
}
