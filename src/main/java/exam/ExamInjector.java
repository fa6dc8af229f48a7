/*
 * Writes an ExamDetailAdapter and ExamDetailPresenter directly into ExamFragment's adapter and
 * presenter fields, one per method.
 */
package exam;

import androidx.annotation.NonNull;

@SuppressWarnings("ALL") public final class ExamInjector {
  public static void injectListener(@NonNull ExamFragment instance,
      @NonNull ExamDetailAdapter presenter) {
    instance.adapter = presenter;
  }

  public static void injectPresenter(@NonNull ExamFragment instance,
      @NonNull ExamDetailPresenter presenter) {
    instance.presenter = presenter;
  }
}
