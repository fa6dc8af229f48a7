package di3;

import com.talsazo.hrd.ui.example.presenter.ExampleActivity;

import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects one example login screen; AppComponent implements it.
 */
public interface ExampleComponent extends AndroidInjector<ExampleActivity> {

    interface Builder extends AndroidInjector.Factory<ExampleActivity> {
        @Override
        ExampleComponent create(ExampleActivity instance);
    }
}
