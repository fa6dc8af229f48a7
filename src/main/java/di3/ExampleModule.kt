/*
 * Supplies the dependencies of the Example screen. The view model comes from a ViewModelProvider
 * scoped to the activity, and each other method returns its argument unchanged, typed as the
 * interface its consumers expect: LoginUseCase as RequestExecutor, ExamplePresenter as
 * ExamplePresenterApi and ExampleActivity as ExampleView.
 */
package di3

import androidx.lifecycle.ViewModelProvider
import app.errors.RequestExecutor
import app.login.remote.LoginUseCase
import app.model.response.ExampleResponse
import com.talsazo.hrd.ui.example.presenter.ExampleActivity
import com.talsazo.hrd.ui.example.presenter.ExamplePresenter
import com.talsazo.hrd.ui.example.presenter.ExamplePresenterApi
import com.talsazo.hrd.ui.example.presenter.ExampleView
import com.talsazo.hrd.ui.example.presenter.ExampleViewModel

class ExampleModule {

    /**
     * Because the provider is scoped to the activity, repeated calls for the same activity get the
     * same ExampleViewModel instance, so its state outlives configuration changes.
     */
    fun provideViewModel(activity: ExampleActivity): ExampleViewModel {
        return ViewModelProvider(activity).get(ExampleViewModel::class.java)
    }

    fun provideUseCase(useCase: LoginUseCase): RequestExecutor<LoginUseCase.LoginRequest2, ExampleResponse> {
        return useCase
    }

    fun providePresenter(presenter: ExamplePresenter): ExamplePresenterApi {
        return presenter
    }

    fun provideView(activity: ExampleActivity): ExampleView {
        return activity
    }
}
