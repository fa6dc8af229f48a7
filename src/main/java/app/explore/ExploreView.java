/*
 * Presenter-facing contract for a view that receives explore entries with a primary colour value,
 * load failures, progress hiding and a DataManager.
 */
package app.explore;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.explore.Explore;

import java.util.List;

/**
 * Eploring MVpView as interface
 */
public interface ExploreView extends MvpView {

    void hideProgress();

    void setDataManager(DataManager dataManager);

    void showExplore(List<Explore> listExplore,int colorPrimary);

    void showLoadError(Throwable error);
}
