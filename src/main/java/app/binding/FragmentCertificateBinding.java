package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenFilterState;

/**
 * Holds the e-certificate screen (fragment_e_certificate): the two topic cards and the pager under
 * them. Subclasses bind mViewModel to the card counts.
 */
public abstract class FragmentCertificateBinding extends ViewDataBinding {
  protected ObsaRenFilterState mViewModel;

  public final ViewFragmentObsaRenTopicBinding topicLayout;

  public final ViewPager2 viewPager;

  protected FragmentCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewFragmentObsaRenTopicBinding topicLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topicLayout = topicLayout;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(ObsaRenFilterState viewModel);
}
