/*
 * MVP view contract for notifications: show a response list, receive a DataManager, and show empty
 * or loading states.
 */
package com.talsazo.hrd.ui.main.menu.notification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface NotificationView extends MvpView
{
    void showNotifications(BaseResponseList response);

    void setDataManager(DataManager dataManager);

    void showEmpty();

    void showLoading();

    /**
     * Empty by default, so an implementer with no list-loading indicator can leave it out.
     */
    default void showListLoading() {}
}
