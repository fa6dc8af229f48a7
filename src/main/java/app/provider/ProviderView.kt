/*
 * Lets ContentProviderPresenter ask its screen to load and then show a provider's about data.
 */
package app.provider

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout

/**
 * The screen contract of ContentProviderPresenter (ContentProviderFragment).
 */
interface ProviderView : MvpView {
    fun loadContent()

    fun showContentProvider(contentProviderAbout: ContentProviderAbout)
}
