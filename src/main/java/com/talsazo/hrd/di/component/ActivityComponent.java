package com.talsazo.hrd.di.component;

import com.talsazo.hrd.base.mvp.BaseMvpActivity;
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
    void inject(BaseMvpActivity baseMvpActivity);

    void inject(SplashScreenActivity splashScreenActivity);

    void inject(LoginActivity loginActivity);

    void inject(NewLoginActivity newLoginActivity);

    void inject(AccountLockActivity accountLockActivity);

    void inject(CloudemyActivity cloudemyActivity);

    void inject(SuperAdminActivity superAdminActivity);

    void inject(LanguageActivity languageActivity);

    void inject(PageActivity pageActivity);

    void inject(QRCodeActivity qrCodeActivity);

    void inject(WebviewActivity webviewActivity);

    void inject(MyProfileActivity myProfileActivity);

    void inject(ResetPasswordActivity resetPasswordActivity);
}
