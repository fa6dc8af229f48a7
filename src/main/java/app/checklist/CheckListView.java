/*
 * Contract a checklist screen fulfils for its presenter: progress and loading, empty state,
 * checklist, attachment, checked item and QR code display, toolbar and dialog setup, and error
 * handling. The defaults route some calls to other members.
 */
package app.checklist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseAttachment;
import com.talsazo.hrd.data.model.response.base.BaseQrCode;
import com.talsazo.hrd.data.model.response.success.activity.CheckList;

/**
 * View interface of CheckList Presenter
 */
@SuppressWarnings("ALL") public interface CheckListView extends MvpView {

    void showProgress();

    void hideProgress();

    void showLoading();

    void hideEmptyState();

    void showEmptyState();

    /**
     * By default an error just falls back to the empty view.
     */
    default void showError() { showEmpty(); }

    /**
     * The default retry only switches to the loading state; it triggers no request itself.
     */
    default void onRetry() { showLoading(); }

    void showCheckList(CheckList checkLists);

    void showAttachment(BaseAttachment attachments);

    void showItemChecked(int position);
    
    void showQrCode(BaseQrCode baseQrCode);

    /**
     * The default forwards to onDataManagerReady, so implementers put their setup in that hook.
     */
    default void setDataManager(DataManager dataManager) { onDataManagerReady(dataManager); }

    void onDataManagerReady(DataManager dataManager);

    void setupToolbar();

    void initProgressDialog();

    void handleError(Throwable error);

    void showEmpty();

    void showContent();
}
