/*
 * Places dependencies by direct field writes on CheckListDetailActivity: one method per field for
 * the adapter, the presenter and the download listener. Each call is independent, so they may run
 * in any order.
 */
package app.checklist;

import androidx.annotation.NonNull;

import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity;
import com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener;

@SuppressWarnings("ALL") public final class CheckListDetailInjector {
  public static void injectPresenter(@NonNull CheckListDetailActivity instance,
      @NonNull CheckListAdapter presenter) {
    // The adapter parameter is named presenter but lands in the adapter field.
    instance.adapter = presenter;
  }

  public static void injectCheckListPresenter(@NonNull CheckListDetailActivity instance,
      @NonNull CheckListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDownloadListener(@NonNull CheckListDetailActivity instance,
      @NonNull DownloadFileListener presenter) {
    // The download listener is stored in the presenterFile field.
    instance.presenterFile = presenter;
  }
}
