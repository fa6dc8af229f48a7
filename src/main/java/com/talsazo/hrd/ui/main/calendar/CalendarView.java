/*
 * Declares the callbacks a calendar screen implements for its presenter, covering months, events,
 * refreshing, loading and an empty state.
 */
package com.talsazo.hrd.ui.main.calendar;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent;
import com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth;

import java.text.ParseException;
import java.util.List;

public interface CalendarView extends MvpView {
    void setDataManager(DataManager dataManager);

    void refreshCalendar();

    /**
     * Declares the checked ParseException, so every caller must catch it or rethrow it.
     */
    void showMonths(List<CalendarMonth> months) throws ParseException;

    void showCalendar();

    void showEvents(List<CalendarEvent> events);

    void hideLoading();

    /**
     * By default, progress is shown and hidden through the empty-state methods.
     */
    default void showProgress() { showEmptyState(); }

    default void hideProgress() { hideEmptyState(); }

    void showEmptyState();

    void hideEmptyState();
}
