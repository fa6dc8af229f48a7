/*
 * Supplies a fresh CompositeDisposable and exposes the application object as its Context.
 */
package app.di

import android.content.Context
import com.talsazo.hrd.BaseApplication
import io.reactivex.disposables.CompositeDisposable

class AppModule {

    fun provideHelper() = CompositeDisposable()

    fun provideContext(application: BaseApplication): Context = application
}
