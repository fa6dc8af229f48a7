/*
 * Stores the given adapter and presenter directly into the request list fragment's fields. Each
 * setter only assigns, so call order does not matter.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

public final class RequestInjector {
    public static void setSession(RequestListFragment instance, PublicRequestAdapter session) {
        instance.adapter = session;
    }

    public static void setPresenter(RequestListFragment instance, PublicRequestListPresenter presenter) {
        instance.presenter = presenter;
    }
}
