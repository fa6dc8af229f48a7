/*
 * Assigns a NewsUpdatePresenter and a NewsUpdateListAdapter directly to a NewsUpdateListActivity's
 * fields; the two methods are independent and each overwrites its field, null included.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

public final class NewsUpdateListInjector {

    public static void injectPresenter(
            NewsUpdateListActivity newsUpdateListActivity,
            NewsUpdatePresenter newsUpdatePresenter) {
        newsUpdateListActivity.presenter = newsUpdatePresenter;
    }

    public static void injectAdapter(
            NewsUpdateListActivity newsUpdateListActivity,
            NewsUpdateListAdapter newsUpdateListAdapter) {
        newsUpdateListActivity.adapter = newsUpdateListAdapter;
    }
}
