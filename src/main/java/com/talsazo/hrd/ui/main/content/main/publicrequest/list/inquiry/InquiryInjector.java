/*
 * Stores the given adapter and presenter directly into the fragment's fields. Each setter only
 * assigns, so the two can be called in either order.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

public final class InquiryInjector {
    public static void setSession(InquiryListFragment instance, InquiryAdapter session) {
        instance.adapter = session;
    }

    public static void setPresenter(InquiryListFragment instance, InquiryListPresenter presenter) {
        instance.presenter = presenter;
    }
}
