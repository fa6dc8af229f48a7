package app.onboard;

import androidx.annotation.NonNull;

import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity;

/**
 * Writes adapter and presenter on the activity directly, so those fields must stay visible here.
 */
@SuppressWarnings("ALL") public final class OnboardInjector {
  public static void injectAdapter(@NonNull OnboardActivity instance,
      @NonNull OnboardAdapter presenter) {
    instance.adapter = presenter;
  }

  public static void injectPresenter(@NonNull OnboardActivity instance,
      @NonNull OnboardPresenter presenter) {
    instance.presenter = presenter;
  }
}
