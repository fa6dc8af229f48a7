/*
 * Callbacks for an exam screen: retry, an error with a title id, and question selection or
 * removal.
 */
package com.talsazo.hrd.base;

import com.talsazo.hrd.data.model.response.success.exam.Section;

public interface ExamCallbacks {

    void onRetry();

    void onError(int titleId, String content);

    void onQuestionSelected(Section.Question model);

    void onQuestionRemoved(Section.Question model);
}
