package com.talsazo.hrd.di.component;

import app.explore.ExploreAdapter;
import app.explore.ExploreFactory;
import app.explore.ExploreFragment;
import app.explore.ExploreInjector;
import app.mylibrary.ContentTypePresenter;
import app.mylibrary.MyLibraryFragment;
import elvelix.ElveLixFragment;
import elvelix.NotificationPresenter;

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
    }
}
