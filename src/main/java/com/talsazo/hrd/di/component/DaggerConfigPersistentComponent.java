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
import detail.ActivityDetailPresenter;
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
    private final ApplicationComponent appComponent;

    private DaggerConfigPersistentComponent(ApplicationComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    private DataManager dataManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.dataManager());
    }

    @Override
    public ActivityComponent activityComponent(ActivityScope activityScope) {
        Preconditions.checkNotNull(activityScope);
        return new ActivityComponentImpl(this);
    }

    @Override
    public FragmentComponent plus(FragmentScope fragmentScope) {
        Preconditions.checkNotNull(fragmentScope);
        return new FragmentComponentImpl(this);
    }

    public static final class Builder {
        private ApplicationComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(ApplicationComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ConfigPersistentComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, ApplicationComponent.class);
            return new DaggerConfigPersistentComponent(appComponent);
        }
    }

    private static final class ActivityComponentImpl implements ActivityComponent {
        private final DaggerConfigPersistentComponent parent;

        private ActivityComponentImpl(DaggerConfigPersistentComponent parent) {
            this.parent = parent;
        }

        /** The fields every BaseMvpActivity declares with @Inject. */
        private void injectBase(BaseMvpActivity instance) {
            DataManager dataManager = parent.dataManager();
            instance.locale = new LocaleUpdater(dataManager);
            instance.dataManagerUtils = new DataManagerHolder(dataManager);
            instance.capture = new ScreenCaptureGuard(dataManager);
        }

        @Override
        public void inject(BaseMvpActivity baseMvpActivity) {
            injectBase(baseMvpActivity);
        }

        @Override
        public void inject(SplashScreenActivity splashScreenActivity) {
            injectBase(splashScreenActivity);
            splashScreenActivity.presenter = new LoginPresenter(parent.dataManager());
        }

        @Override
        public void inject(LoginActivity loginActivity) {
            injectBase(loginActivity);
            LoginMembersInjector.injectPresenter(loginActivity,
                    LoginPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(NewLoginActivity newLoginActivity) {
            injectBase(newLoginActivity);
            NewLoginMembersInjector.injectPresenter(newLoginActivity,
                    NewLoginPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(AccountLockActivity accountLockActivity) {
            injectBase(accountLockActivity);
            accountLockActivity.presenter = new ForgotPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(CloudemyActivity cloudemyActivity) {
            injectBase(cloudemyActivity);
            cloudemyActivity.presenter = new CloudemyPresenter(parent.dataManager());
        }

        @Override
        public void inject(SuperAdminActivity superAdminActivity) {
            injectBase(superAdminActivity);
            SuperAdminActivityInjector.injectPresenter(superAdminActivity,
                    SuperAdminPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(LanguageActivity languageActivity) {
            injectBase(languageActivity);
            languageActivity.presenter = new LanguagePresenter(parent.dataManager());
            languageActivity.adapter = new LanguageAdapter();
        }

        @Override
        public void inject(PageActivity pageActivity) {
            injectBase(pageActivity);
            pageActivity.presenter = new PagePresenter(parent.dataManager());
        }

        @Override
        public void inject(QRCodeActivity qrCodeActivity) {
            injectBase(qrCodeActivity);
            QRCodeInjector.injectPresenter(qrCodeActivity,
                    CheckInPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(WebviewActivity webviewActivity) {
            injectBase(webviewActivity);
            webviewActivity.presenter = new WebViewPresenter(parent.dataManager());
        }

        @Override
        public void inject(MyProfileActivity myProfileActivity) {
            injectBase(myProfileActivity);
            MyProfileActivityMembersInjector.injectPresenter(myProfileActivity,
                    MyProfilePresenterFactory.createPresenter(parent.dataManager()));
            MyProfileActivityMembersInjector.injectProfileListener(myProfileActivity, new MyProfileAdapter());
        }

        @Override
        public void inject(ResetPasswordActivity resetPasswordActivity) {
            injectBase(resetPasswordActivity);
            ResetPasswordActivityMembersInjector.injectPresenter(resetPasswordActivity,
                    ResetPasswordPresenterFactory.createPresenter(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.reset.ResetPasswordActivity resetPasswordActivity) {
            injectBase(resetPasswordActivity);
            resetPasswordActivity.presenter = new app.resetpassword.ResetPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity newResetPasswordActivity) {
            injectBase(newResetPasswordActivity);
            newResetPasswordActivity.presenter = new app.resetpassword.ResetPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity forgotPasswordActivity) {
            injectBase(forgotPasswordActivity);
            forgotPasswordActivity.presenter = new forgotpassword.ForgotPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity newForgotPasswordActivity) {
            injectBase(newForgotPasswordActivity);
            newForgotPasswordActivity.presenter = new forgotpassword.ForgotPasswordPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity forgotPasswordOTPActivity) {
            injectBase(forgotPasswordOTPActivity);
            com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOtpMembersInjector.injectPresenter(forgotPasswordOTPActivity,
                    com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOtpPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOTPActivity newForgotPasswordOTPActivity) {
            injectBase(newForgotPasswordOTPActivity);
            com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOtpMembersInjector.injectPresenter(newForgotPasswordOTPActivity,
                    com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOtpPresenterFactory.newInstance(parent.dataManager()));
        }

        @Override
        public void inject(CourseDetailActivity courseDetailActivity) {
            injectBase(courseDetailActivity);
            courseDetailActivity.presenter = new CoursePresenter(parent.dataManager());
        }

        @Override
        public void inject(ExamDetailActivity examDetailActivity) {
            injectBase(examDetailActivity);
            examDetailActivity.presenter = new ExamDetailPresenter(parent.dataManager());
        }

        @Override
        public void inject(ActivityDetailActivity activityDetailActivity) {
            injectBase(activityDetailActivity);
            activityDetailActivity.presenter = new ActivityDetailPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity sessionDetailActivity) {
            injectBase(sessionDetailActivity);
            sessionDetailActivity.presenter = new app.classes.session.SessionDetailPresenter(parent.dataManager());
            sessionDetailActivity.adapter = new app.classes.session.SessionDetailAdapter();
        }

        @Override
        public void inject(PhotoDisplayActivity photoDisplayActivity) {
            injectBase(photoDisplayActivity);
            photoDisplayActivity.presenter = new PlaylistPresenter(parent.dataManager());
        }

        @Override
        public void inject(PreviewMaterialActivity previewMaterialActivity) {
            injectBase(previewMaterialActivity);
            previewMaterialActivity.presenter = new PreviewPresenter(parent.dataManager());
            previewMaterialActivity.exoPlayer = new LivePlayerController();
        }

        @Override
        public void inject(CriteriaDetailActivity criteriaDetailActivity) {
            injectBase(criteriaDetailActivity);
            criteriaDetailActivity.presenter = new CriteriaDetailPresenter(parent.dataManager());
            criteriaDetailActivity.adapter = new CriteriaAdapter();
        }

        @Override
        public void inject(InstructorDetailActivity instructorDetailActivity) {
            injectBase(instructorDetailActivity);
            instructorDetailActivity.presenter = new instructor.InstructorProfilePresenter(parent.dataManager());
        }

        @Override
        public void inject(InstructorProfileActivity instructorProfileActivity) {
            injectBase(instructorProfileActivity);
            instructorProfileActivity.presenter = new profile.InstructorProfilePresenter(parent.dataManager());
            instructorProfileActivity.mDataManager = parent.dataManager();
        }

        @Override
        public void inject(FilterActivity filterActivity) {
            injectBase(filterActivity);
            filterActivity.presenter = new FilterLoadPresenter(parent.dataManager());
            filterActivity.adapter = new FilterAdapter();
        }

        @Override
        public void inject(ContentProviderDetailActivity contentProviderDetailActivity) {
            injectBase(contentProviderDetailActivity);
            contentProviderDetailActivity.presenter = new app.ui.learningcenter.ContentProviderPresenter(parent.dataManager());
        }

        @Override
        public void inject(DrabeVexDetailActivity drabeVexDetailActivity) {
            injectBase(drabeVexDetailActivity);
            drabeVexDetailActivity.presenter = new app.drabevex.DrabeVexPresenter(parent.dataManager());
        }

        @Override
        public void inject(IdentificationPhotoActivity identificationPhotoActivity) {
            injectBase(identificationPhotoActivity);
            IdentificationPhotoInjector.setPresenter(identificationPhotoActivity, new IdentificationPhotoPresenter(parent.dataManager()));
        }

        @Override
        public void inject(SearchSuggestionActivity searchSuggestionActivity) {
            injectBase(searchSuggestionActivity);
            searchSuggestionActivity.presenter = new searchsuggestion.SearchPresenter(parent.dataManager());
        }

        @Override
        public void inject(InboxActivity inboxActivity) {
            injectBase(inboxActivity);
            InboxInjector.setPresenter(inboxActivity, InboxPresenterFactory.newInstance(parent.dataManager()));
            InboxInjector.setNavigator(inboxActivity, new InboxAdapter());
        }

        @Override
        public void inject(ApproveFlowActivity approveFlowActivity) {
            injectBase(approveFlowActivity);
            approveFlowActivity.presenter = new publicrequest2.PublicRequestPresenter(parent.dataManager());
            approveFlowActivity.adapter = new publicrequest2.PublicRequestApprovalAdapter();
        }

        @Override
        public void inject(NewFilterActivity newFilterActivity) {
            injectBase(newFilterActivity);
            newFilterActivity.presenter = new app.filter.FilterPickerPresenter(parent.dataManager());
            newFilterActivity.adapter = new app.filter.FilterAdapter2();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity newsUpdateDetailActivity) {
            injectBase(newsUpdateDetailActivity);
            newsUpdateDetailActivity.presenter = new newsupdate2.NewsUpdateDetailPresenter(parent.dataManager());
            newsUpdateDetailActivity.adapter = new newsupdate2.NewsUpdateAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity newsUpdateListActivity) {
            injectBase(newsUpdateListActivity);
            com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListInjector.injectPresenter(newsUpdateListActivity,
                    com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListInjector.injectAdapter(newsUpdateListActivity,
                    new com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity teamDashboardLibraryActivity) {
            injectBase(teamDashboardLibraryActivity);
            teamDashboardLibraryActivity.presenter = new app.mylibrary.PointsPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity messageChatActivity) {
            injectBase(messageChatActivity);
            messageChatActivity.presenter = new messenger.MessengerPresenter(parent.dataManager());
            messageChatActivity.adapter = new messenger.MessageAdapter();
        }
    }

    private static final class FragmentComponentImpl implements FragmentComponent {
        private final DaggerConfigPersistentComponent parent;

        private FragmentComponentImpl(DaggerConfigPersistentComponent parent) {
            this.parent = parent;
        }

        /** The field every mvp BaseFragment declares with @Inject. */
        private void injectBase(BaseFragment instance) {
            instance.dataManagerUtils = new DataManagerHolder(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragment progressCurriculumFragment) {
            injectBase(progressCurriculumFragment);
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragmentMembersInjector.injectPresenter(progressCurriculumFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumFragmentMembersInjector.injectListener(progressCurriculumFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.ProgressCurriculumAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragment askToAddFragment) {
            injectBase(askToAddFragment);
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragmentMembersInjector.injectPresenter(askToAddFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragmentMembersInjector.injectListener(askToAddFragment,
                    new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendPlaylistFragment recommendPlaylistFragment) {
            injectBase(recommendPlaylistFragment);
            recommendPlaylistFragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendPresenter(parent.dataManager());
            recommendPlaylistFragment.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.PlaylistRecommendAdapter();
        }

        @Override
        public void inject(CourseListFragment courseListFragment) {
            injectBase(courseListFragment);
            CourseListMembersInjector.injectPresenter(courseListFragment,
                    CourseListPresenterFactory.newInstance(parent.dataManager()));
            CourseListMembersInjector.injectNavigator(courseListFragment, new CourseListAdapter());
        }

        @Override
        public void inject(ExamListFragment examListFragment) {
            injectBase(examListFragment);
            ExamListMembersInjector.injectPresenter(examListFragment,
                    ExamListPresenterFactory.newInstance(parent.dataManager()));
            ExamListMembersInjector.injectNavigator(examListFragment, new ExamListAdapter());
        }

        @Override
        public void inject(LiveListFragment liveListFragment) {
            injectBase(liveListFragment);
            LiveListInjector.injectPresenter(liveListFragment,
                    LiveListPresenterFactory.newInstance(parent.dataManager()));
            LiveListInjector.injectRouter(liveListFragment, new LiveListAdapter());
        }

        @Override
        public void inject(ActivityListFragment activityListFragment) {
            injectBase(activityListFragment);
            ActivityListMembersInjector.injectPresenter(activityListFragment,
                    ActivityListPresenterFactory.newInstance(parent.dataManager()));
            ActivityListMembersInjector.injectHelper(activityListFragment, new ActivityListAdapter());
        }

        @Override
        public void inject(HomeFragment homeFragment) {
            injectBase(homeFragment);
            HomeInjector.injectPresenter(homeFragment,
                    HomePresenterFactory.newInstance(parent.dataManager()));
            HomeInjector.injectAdapter(homeFragment, new HomeAdapter());
        }

        @Override
        public void inject(MoreFragment moreFragment) {
            injectBase(moreFragment);
            MoreFragmentInjector.injectPresenter(moreFragment,
                    MorePresenterFactory.newInstance(parent.dataManager()));
            MoreFragmentInjector.injectAdapter(moreFragment, new MoreMenuAdapter());
        }

        @Override
        public void inject(ExploreFragment exploreFragment) {
            injectBase(exploreFragment);
            ExploreInjector.injectPresenter(exploreFragment,
                    ExploreFactory.newInstance(parent.dataManager()));
            ExploreInjector.injectListener(exploreFragment, new ExploreAdapter());
        }

        @Override
        public void inject(MyLibraryFragment myLibraryFragment) {
            injectBase(myLibraryFragment);
            myLibraryFragment.presenter = new ContentTypePresenter(parent.dataManager());
        }

        @Override
        public void inject(ElveLixFragment elveLixFragment) {
            injectBase(elveLixFragment);
            elveLixFragment.presenter = new NotificationPresenter(parent.dataManager());
        }

        @Override
        public void inject(WebViewFragment webViewFragment) {
            injectBase(webViewFragment);
        }

        @Override
        public void inject(ActivityDetailFragment activityDetailFragment) {
            injectBase(activityDetailFragment);
            activityDetailFragment.presenter = new ActivityDetailPresenter(parent.dataManager());
            activityDetailFragment.adapter = new CourseEnrollAdapter();
        }

        @Override
        public void inject(app.course.ActivityDetailFragment activityDetailFragment) {
            injectBase(activityDetailFragment);
            activityDetailFragment.presenter = new app.course.ActivityDetailPresenter(parent.dataManager());
            activityDetailFragment.adapter = new app.course.CourseAdapter();
        }

        @Override
        public void inject(app.provider.ContentProviderFragment contentProviderFragment) {
            injectBase(contentProviderFragment);
            contentProviderFragment.presenter = new app.provider.ContentProviderPresenter(parent.dataManager());
        }

        @Override
        public void inject(schedule.conflict.ScheduleConflictFragment scheduleConflictFragment) {
            injectBase(scheduleConflictFragment);
            scheduleConflictFragment.adapter = new app.schedule2.ConflictAdapter();
        }

        @Override
        public void inject(schedule.conflict.ScheduleConflictCancelFragment scheduleConflictCancelFragment) {
            injectBase(scheduleConflictCancelFragment);
            scheduleConflictCancelFragment.adapter = new app.schedule2.ConflictAdapter();
        }

        @Override
        public void inject(app.ui.learningcenter.LearningCenterFragment learningCenterFragment) {
            injectBase(learningCenterFragment);
        }

        @Override
        public void inject(app.exam4.ExamFragment examFragment) {
            injectBase(examFragment);
            examFragment.presenter = new app.exam4.ExamPresenter(parent.dataManager());
            examFragment.adapter = new app.exam4.ExamAdapter();
        }

        @Override
        public void inject(app.exam.ExamFragment examFragment) {
            injectBase(examFragment);
            examFragment.presenter = new app.exam.ExamPresenter(parent.dataManager());
            examFragment.adapter = new app.exam.ExamDetailAdapter();
        }

        @Override
        public void inject(app.course2.CourseDetailFragment courseDetailFragment) {
            injectBase(courseDetailFragment);
            courseDetailFragment.presenter = new app.course2.CoursePresenter(parent.dataManager());
            courseDetailFragment.adapter = new app.course2.CourseDetailAdapter();
            courseDetailFragment.presenterFile =
                    new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(parent.dataManager());
        }

        @Override
        public void inject(app.contentprovider.ContentListFragment contentListFragment) {
            injectBase(contentListFragment);
            contentListFragment.presenter = new app.contentprovider.ContentProviderPresenter(parent.dataManager());
            contentListFragment.adapter = new app.contentprovider.HomeAdapter();
        }

        @Override
        public void inject(exam.ExamFragment examFragment) {
            injectBase(examFragment);
            exam.ExamInjector.injectPresenter(examFragment,
                    exam.ExamPresenterFactory.newInstance(parent.dataManager()));
            exam.ExamInjector.injectListener(examFragment, new exam.ExamDetailAdapter());
        }

        @Override
        public void inject(ClassListFragment classListFragment) {
            injectBase(classListFragment);
            classListFragment.presenter = new ClassListPresenter(parent.dataManager());
        }

        @Override
        public void inject(app.learningpath.LearningPathFragment learningPathFragment) {
            injectBase(learningPathFragment);
            learningPathFragment.presenter = new app.learningpath.LearningPathPresenter(parent.dataManager());
        }

        @Override
        public void inject(learningpath3.LearningPathFragment learningPathFragment) {
            injectBase(learningPathFragment);
            learningPathFragment.presenter = new learningpath3.LearningPathPresenter(parent.dataManager());
            learningPathFragment.adapter = new learningpath3.LearningPathAdapter();
        }

        @Override
        public void inject(app.classes4.ScheduleFragment scheduleFragment) {
            injectBase(scheduleFragment);
            scheduleFragment.presenter = new app.classes4.ClassDetailPresenter(parent.dataManager());
            scheduleFragment.adapter = new app.classes4.ClassDetailAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classprogram.ClassesProgramFragment classesProgramFragment) {
            injectBase(classesProgramFragment);
            com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramMembersInjector.injectPresenter(classesProgramFragment,
                    com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramPresenterFactory.newInstance(parent.dataManager()));
            com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramMembersInjector.injectNavigator(classesProgramFragment,
                    new com.talsazo.hrd.ui.main.content.main.classprogram.ClassesProgramAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollFragment courseEnrollFragment) {
            injectBase(courseEnrollFragment);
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
            coursePagerFragment.presenter = new ObviLinPresenter(parent.dataManager());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment notificationFragment) {
            injectBase(notificationFragment);
            notificationFragment.presenter = new com.talsazo.hrd.ui.main.menu.notification.NotificationPresenter(parent.dataManager());
            notificationFragment.adapter = new com.talsazo.hrd.ui.main.menu.notification.NotificationAdapter();
        }

        @Override
        public void inject(InstructorListFragment instructorListFragment) {
            injectBase(instructorListFragment);
            instructorListFragment.presenter = new InstructorListPresenter(parent.dataManager());
            instructorListFragment.adapter = new InstructorListAdapter();
        }

        @Override
        public void inject(ContentProviderListFragment contentProviderListFragment) {
            injectBase(contentProviderListFragment);
            contentProviderListFragment.presenter = new ContentProviderListPresenter(parent.dataManager());
            contentProviderListFragment.listAdapter = new ContentProviderAdapter();
        }

        @Override
        public void inject(DrabeVexListFragment drabeVexListFragment) {
            injectBase(drabeVexListFragment);
            drabeVexListFragment.presenter = new DrabeVexListPresenter(parent.dataManager());
            drabeVexListFragment.adapter = new com.talsazo.hrd.ui.main.drabevex.list.DrabeVexAdapter();
        }

        @Override
        public void inject(SurveyStandaloneFragment surveyStandaloneFragment) {
            injectBase(surveyStandaloneFragment);
            surveyStandaloneFragment.presenter = new SurveyStandalonePresenter(parent.dataManager());
            surveyStandaloneFragment.adapter = new SurveyListAdapter();
        }

        @Override
        public void inject(CategoryListFragment categoryListFragment) {
            injectBase(categoryListFragment);
            categoryListFragment.presenter = CategoryListPresenterFactory.newInstance(parent.dataManager());
            categoryListFragment.adapter = new CategoryListAdapter();
        }

        @Override
        public void inject(SearchResultFragment searchResultFragment) {
            injectBase(searchResultFragment);
            searchResultFragment.presenter = new com.talsazo.hrd.ui.main.search.viewpager.SearchPresenter(parent.dataManager());
            searchResultFragment.adapter = new com.talsazo.hrd.ui.main.search.viewpager.SearchResultAdapter();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment learningHistoryFragment) {
            injectBase(learningHistoryFragment);
            com.talsazo.hrd.ui.main.menu.mylibrary.history.HistoryInjector.injectPresenter(learningHistoryFragment,
                    com.talsazo.hrd.ui.main.menu.mylibrary.history.HistoryFactory.createPresenter(parent.dataManager()));
            com.talsazo.hrd.ui.main.menu.mylibrary.history.HistoryInjector.injectAdapter(learningHistoryFragment,
                    new com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryAdapter());
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileFragment profileFragment) {
            injectBase(profileFragment);
            profileFragment.presenter = new com.talsazo.hrd.ui.main.menu.mylibrary.profile.MyLibraryProfilePresenter(parent.dataManager());
        }
    }
}
