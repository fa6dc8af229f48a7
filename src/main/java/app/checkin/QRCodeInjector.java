/*
 * Writes a QRCodePresenter straight into the activity's presenter field, so that field must stay
 * public.
 */
package app.checkin;

import androidx.annotation.NonNull;

import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity;

@SuppressWarnings("ALL") public final class QRCodeInjector {
  public static void injectPresenter(@NonNull QRCodeActivity instance,
      @NonNull QRCodePresenter presenter) {
    instance.presenter = presenter;
  }
}
