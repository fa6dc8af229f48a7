package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

import com.talsazo.hrd.data.DataManager;

import bm.a_2;
import tk.c_2;

/**
 * Builds an InquiryListPresenter from whatever DataManager the provider supplies.
 */
public final class InquiryPresenterFactory implements c_2<InquiryListPresenter> {
  private final a_2<DataManager> managerProvider;

  public InquiryPresenterFactory(a_2<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static InquiryPresenterFactory create(a_2<DataManager> managerProvider) {
    return new InquiryPresenterFactory(managerProvider);
  }

  public static InquiryListPresenter newInstance(DataManager manager) {
    return new InquiryListPresenter(manager);
  }

  /**
   * Every call asks the provider again and creates a new presenter; nothing is cached here.
   */
  @Override
  public InquiryListPresenter get() {
    return newInstance(managerProvider.get());
  }
}
