package app.di

import android.content.Context
import com.talsazo.hrd.BaseApplication
import yk.a_2

class AppModule {

    fun provideHelper() = a_2()

    /**
     * The application itself is handed out as the Context, so it lives as long as the process
     * rather than any one screen.
     */
    fun provideContext(application: BaseApplication): Context = application
}
