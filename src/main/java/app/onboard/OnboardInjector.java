package app.onboard;

import androidx.annotation.NonNull;

import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity;

/**
 * Writes adapter2 and presenter3 on the activity directly, so those fields must stay visible here
 * under these names.
 */
@SuppressWarnings("ALL") public final class OnboardInjector {
  public static void injectAdapter(@NonNull OnboardActivity instance,
      @NonNull OnboardAdapter presenter) {
    instance.adapter2 = presenter;
  }

  public static void injectPresenter(@NonNull OnboardActivity instance,
      @NonNull OnboardPresenter presenter) {
    instance.presenter3 = presenter;
  }
}
