/*
 * Declares the views of a searchable, refreshable certificate list screen together with its
 * EcerCertificateViewModel presenter slot. setPresenter is left abstract for a concrete binding.
 * Views are found before construction and passed in, and the empty-state block arrives already
 * wrapped in an EmptySearchBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateViewModel;

public abstract class SearchResultBaseBinding extends ViewDataBinding {
  /**
   * Presenter most recently passed to a concrete setPresenter; it stays null until one is set.
   */
  protected EcerCertificateViewModel mPresenter;

  public final LinearLayoutCompat containerLayout;

  public final ImageView imageView;

  public final EmptySearchBinding emptyStateBinding;

  public final RecyclerView recyclerView;

  public final EditTextCustom searchEdit;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * Only stores the references it is given. _localFieldCount is the number of observed objects the
   * concrete binding tracks.
   */
  protected SearchResultBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat containerLayout, ImageView imageView, EmptySearchBinding emptyStateBinding,
      LinearLayoutCompat headerLayout, RecyclerView recyclerView, EditTextCustom searchEdit,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.imageView = imageView;
    this.emptyStateBinding = emptyStateBinding;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setPresenter(EcerCertificateViewModel presenter);
}
