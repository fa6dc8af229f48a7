/*
 * Session list callbacks for refreshing, changing page by position and selecting one session.
 */
package com.talsazo.hrd.base;

import com.talsazo.hrd.data.model.response.success.classes.Session;

public interface SessionCallbacks {

    void onRefresh();

    void onPageChanged(int position);

    void onSessionSelected(Session session);
}
