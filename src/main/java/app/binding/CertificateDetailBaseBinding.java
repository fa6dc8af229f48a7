/*
 * Declares the view fields of the certificate detail screen and the presenter slot that a concrete
 * binding fills. Subclasses pass each view in through the constructor. setPresenter is left
 * abstract so each subclass decides how to register the presenter and redraw.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailViewModel;

public abstract class CertificateDetailBaseBinding extends ViewDataBinding {
  /**
   * Current presenter. When it is null, CertificateDetailBinding2 binds null text and image
   * values.
   */
  protected CertificateDetailViewModel mPresenter;

  public final TextViewCustom nameView;

  public final TextViewCustom subtitleView;

  public final TextViewCustom descriptionView;

  public final TextViewCustom statusView;

  public final ButtonCustom actionButton;

  public final AppCompatImageView iconView;

  public final TextViewCustom dateView;

  public final View dividerView;

  /**
   * Binding of the included title bar layout. CertificateDetailBinding2 invalidates and executes
   * it together with its own views.
   */
  public final TitleBarBaseBinding toolbarBinding;

  /**
   * Only stores the references it is given. _localFieldCount is the number of observed objects the
   * subclass tracks.
   */
  protected CertificateDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextViewCustom nameView, TextViewCustom subtitleView, TextViewCustom descriptionView,
      TextViewCustom statusView, ButtonCustom actionButton, AppCompatImageView iconView,
      TextViewCustom dateView, View dividerView, TitleBarBaseBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.subtitleView = subtitleView;
    this.descriptionView = descriptionView;
    this.statusView = statusView;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.dateView = dateView;
    this.dividerView = dividerView;
    this.toolbarBinding = toolbarBinding;
  }

  public abstract void setPresenter(CertificateDetailViewModel presenter);
}
