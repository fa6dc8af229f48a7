/*
 * Contract a news-update detail screen implements: it receives the DataManager, shows loading or
 * the loaded item, and toggles an empty view.
 */
package newsupdate2;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate;

public interface NewsUpdateDetailView extends MvpView {

    void setDataManager(DataManager dataManager);

    void showLoading();

    void showNewsUpdate(NewsUpdate newsUpdate);

    void showEmptyView();

    void hideEmptyView();
}
