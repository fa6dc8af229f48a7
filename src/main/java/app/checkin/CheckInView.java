/*
 * Callbacks a presenter uses to drive a view. They toggle progress, report errors, messages, alert
 * codes and throwables, supply a DataManager, and deliver check-in lists.
 */
package app.checkin;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.CheckIn;

import java.util.List;

@SuppressWarnings("ALL") public interface CheckInView extends MvpView {

    void showProgress();

    void hideProgress();

    void showError();

    void showMessage(String message);

    void onRetry();

    /**
     * The list arrives together with two separate tab title strings, one for language and one for
     * year.
     */
    void showCheckIns(List<CheckIn.CheckInList> listCheckIn,String tabTitleLanguage,String tabTitleYear);

    void setDataManager(DataManager dataManager);

    void onAlertError(int code);

    void onThrowableException(Throwable t);
}
