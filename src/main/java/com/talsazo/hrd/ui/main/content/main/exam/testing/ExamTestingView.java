/*
 * Screen calls for taking an exam: toolbar, text, navigation and progress dialog setup; moving
 * between sections and questions; timer, hint, slot and answer-map display; submit and finish
 * dialogs, result and retry. DefaultImpls lets a caller leave out questionPosition for
 * submitAnswer by passing a bit mask instead.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.exam.ExamSlot;
import com.talsazo.hrd.data.model.response.success.exam.Section;

import java.util.ArrayList;
import java.util.HashMap;

public interface ExamTestingView extends MvpView {

    void showStartExam();

    void showWarning();

    void hideSection();

    void hideQuestion();

    void showQuestion();

    void showSubmitButton();

    void showExamSlots();

    void hideExamSlots();

    void showSummary();

    void hideSubmitDialog();

    void showSubmitSuccess();

    void showResult();

    void showTimer();

    void hideTimer();

    void updateHintVisibility();

    void setupNavigation();

    void showSection();

    void showTimeUp();

    void setupToolbar();

    void setupProgressDialog();

    void setupTexts();

    void showSubmitDialog();

    void showAnswerMap(int section, int question, HashMap<String, ArrayList<String>> map);

    void showRetry();

    void showSlotDetail(ExamSlot examSlot, String categoryTitle);

    void showSectionDetail(Section sectionModel);

    void showNextQuestion();

    void showPreviousQuestion();

    void showFinishDialog();

    void hideFinishDialog();

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void hideEmptyState();

    /**
     * The two positions select the answer to submit; DefaultImpls can supply 0 for
     * questionPosition.
     */
    void submitAnswer(int sectionPosition, int questionPosition);

    void onDataManagerReady(DataManager dataManager);

    /**
     * Static helper that calls submitAnswer with a defaulted questionPosition.
     */
    final class DefaultImpls {
        // Uses 0 for questionPosition when bit 2 of mask is set
        public static void setCallSubmitDefault(ExamTestingView view, int sectionPosition, int questionPosition, int mask, Object handler) {
            // Any non-null handler throws, so submitAnswer is reached only when handler is null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setCallSubmit");
            }
            // With mask 3 and questionPosition 7, 3 & 2 is 2, so submitAnswer gets 0; with mask 1,
            // 1 & 2 is 0 and 7 passes through. Other mask bits have no effect.
            view.submitAnswer(sectionPosition, (mask & 2) != 0 ? 0 : questionPosition);
        }
    }
}
