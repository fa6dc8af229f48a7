/*
 * Fills a MyLibraryContentFragment's injected fields by direct assignment: one presenter, one
 * content adapter and four ContentFilterAdapter slots. The four filter methods take the same type,
 * so which field receives an adapter depends only on which method is called.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content;

public final class MyLibraryContentInjector {

    public static void injectPresenter(
            MyLibraryContentFragment myLibraryContentFragment,
            MyLibraryContentPresenter myLibraryContentPresenter) {
        myLibraryContentFragment.presenter = myLibraryContentPresenter;
    }

    public static void injectAdapter(
            MyLibraryContentFragment myLibraryContentFragment,
            MyLibraryContentAdapter myLibraryContentAdapter) {
        myLibraryContentFragment.adapter = myLibraryContentAdapter;
    }

    /**
     * Stores the adapter in adapterFilterTodo.
     */
    public static void injectTitleAdapter(
            MyLibraryContentFragment myLibraryContentFragment,
            ContentFilterAdapter contentFilterAdapter) {
        myLibraryContentFragment.adapterFilterTodo = contentFilterAdapter;
    }

    /**
     * Stores the adapter in adapterFilterSuggestion.
     */
    public static void injectSubtitleAdapter(
            MyLibraryContentFragment myLibraryContentFragment,
            ContentFilterAdapter contentFilterAdapter) {
        myLibraryContentFragment.adapterFilterSuggestion = contentFilterAdapter;
    }

    /**
     * Stores the adapter in adapterFilterDone.
     */
    public static void injectFooterAdapter(
            MyLibraryContentFragment myLibraryContentFragment,
            ContentFilterAdapter contentFilterAdapter) {
        myLibraryContentFragment.adapterFilterDone = contentFilterAdapter;
    }

    /**
     * Stores the adapter in adapterFilterDoing.
     */
    public static void injectHeaderAdapter(
            MyLibraryContentFragment myLibraryContentFragment,
            ContentFilterAdapter contentFilterAdapter) {
        myLibraryContentFragment.adapterFilterDoing = contentFilterAdapter;
    }
}
