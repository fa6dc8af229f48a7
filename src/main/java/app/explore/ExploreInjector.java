/*
 * Assigns the adapter and presenter directly to ExploreFragment fields, one per method, so both
 * fields must be reachable from this package.
 */
package app.explore;

import androidx.annotation.NonNull;

@SuppressWarnings("ALL") public final class ExploreInjector {
  public static void injectListener(@NonNull ExploreFragment instance,
      @NonNull ExploreAdapter presenter) {
    instance.adapter = presenter;
  }

  public static void injectPresenter(@NonNull ExploreFragment instance,
      @NonNull ExplorePresenter presenter) {
    instance.presenter = presenter;
  }
}
