/*
 * Declares the views of the external certificate list screen and the presenter slot that a
 * concrete binding fills. The search box, list, pull-to-refresh container, count text and
 * empty-state block are exposed as public fields. setPresenter is left abstract for the concrete
 * binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalViewModel;

public abstract class CertificateListBaseBinding extends ViewDataBinding {
  /**
   * Current presenter. When it is null, CertificateListBinding clears the bound texts and the
   * search hint.
   */
  protected ObsaRenExternalViewModel mPresenter;

  public final LinearLayoutCompat addObsaRenLayout;

  public final TextViewCustom titleView;

  public final ImageView imageView;

  /**
   * Wrapper for the empty-search layout. CertificateListBinding passes null here when the layout
   * has no such view.
   */
  public final EmptySearchBinding emptyStateBinding;

  public final RecyclerView recyclerView;

  public final EditTextCustom searchEdit;

  public final SwipeRefreshLayout refreshLayout;

  public final TextViewCustom countText;

  /**
   * Only stores references to views that were already found. _localFieldCount is the number of
   * observed objects the subclass tracks.
   */
  protected CertificateListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat addObsaRenLayout, TextViewCustom titleView, ImageView imageView,
      EmptySearchBinding emptyStateBinding, ConstraintLayout headerViewLayout,
      RecyclerView recyclerView, EditTextCustom searchEdit, SwipeRefreshLayout refreshLayout,
      TextViewCustom countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addObsaRenLayout = addObsaRenLayout;
    this.titleView = titleView;
    this.imageView = imageView;
    this.emptyStateBinding = emptyStateBinding;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.refreshLayout = refreshLayout;
    this.countText = countText;
  }

  /**
   * In CertificateListBinding this registers the presenter for change callbacks, stores it and
   * requests a rebind.
   */
  public abstract void setPresenter(ObsaRenExternalViewModel presenter);
}
