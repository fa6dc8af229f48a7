/*
 * Contract for a view that shows an exam with its criteria, toggles refreshing, hides progress and
 * accepts a DataManager.
 */
package exam;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.exam.Exam;

@SuppressWarnings("ALL")
public interface ExamView  extends MvpView {

    void hideProgress();

    void setRefreshing(boolean refreshing);

    void setDataManager(DataManager dataManager);

    void showExam(Exam exam,Criteria criteria);

}
