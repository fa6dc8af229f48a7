package app.learning

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import java.io.InputStream

/**
 * The screen contract of ContentPresenter (MaterialDocActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * setup(dataManager) is the screen's applyDataManager; setup() has nothing to do on this screen.
 */
interface ContentView : MvpView {
    fun showDocument(urlFile: String, inputStream: InputStream) = showPdfFile(urlFile, inputStream)

    fun showDocument(content: Content, inputStream: InputStream) = showContentPdf(content, inputStream)

    fun loadData()

    fun requestContent()

    fun showPdfFile(urlFile: String, inputStream: InputStream)

    fun setToolbarTitle()

    fun applyDataManager(mDataManager: DataManager)

    fun showContentPdf(mContent: Content, inputStream: InputStream)

    fun checkIdentification()

    fun setup(dataManager: DataManager) = applyDataManager(dataManager)

    fun setup() {}
}
