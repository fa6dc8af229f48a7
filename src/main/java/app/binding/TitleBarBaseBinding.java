/*
 * Holds the back button and title view of a title bar layout, such as the one
 * CertificateDetailBinding2 includes as toolbarBinding.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class TitleBarBaseBinding extends ViewDataBinding {
  public final AppCompatImageView backButton;

  public final TextViewCustom titleView;

  /**
   * Only stores the references it is given.
   */
  protected TitleBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, TextViewCustom titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleView = titleView;
  }
}
