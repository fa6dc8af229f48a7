package com.talsazo.hrd.di.component;

import app.explore.ExploreFragment;
import app.mylibrary.MyLibraryFragment;
import elvelix.ElveLixFragment;

import com.talsazo.hrd.ui.main.menu.home.HomeFragment;
import com.talsazo.hrd.ui.main.menu.more.MoreFragment;

/** Injects the fragments that call {@code fragmentComponent.inject(this)}. */
public interface FragmentComponent {
    void inject(HomeFragment homeFragment);

    void inject(MoreFragment moreFragment);

    void inject(ExploreFragment exploreFragment);

    void inject(MyLibraryFragment myLibraryFragment);

    void inject(ElveLixFragment elveLixFragment);
}
