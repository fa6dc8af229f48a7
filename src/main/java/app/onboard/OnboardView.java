package app.onboard;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren;
import com.talsazo.hrd.data.model.response.success.messenger.Messenger;
import com.talsazo.hrd.data.model.response.success.onboard.Onboard;

@SuppressWarnings("ALL")
public interface OnboardView extends MvpView {

    void showProgress();

    void hideProgress();

    void onRetry();

    void showMessenger(Messenger messenger);

    /** Like onRetry, the screen shows nothing for it. */
    default void showError() {}

    /**
     * Onboard, certificate and criteria data arrive in a single call, so the caller must have all
     * three before making it.
     */
    void showOnboard(Onboard onboard,Obsaren obsaren,Criteria criteria);

    void setDataManager(DataManager dataManager);

    void showEmptyView();

    void hideEmptyView();

    void setupToolbar();

    void setupPresenter();

    void loadOnboardIfConnected();

    /** The onboard detail and messenger loaders show and hide the list's empty view; once loaded, the startup's progress goes too. */
    default void showLoading() { showEmptyView(); }

    default void hideLoading() { hideEmptyView(); hideProgress(); }
}
