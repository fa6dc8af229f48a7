package com.talsazo.hrd.di.component;

import com.talsazo.hrd.ui.main.menu.home.HomeFragment;
import com.talsazo.hrd.ui.main.menu.more.MoreFragment;

/** Injects the fragments that call {@code fragmentComponent.inject(this)}. */
public interface FragmentComponent {
    void inject(HomeFragment homeFragment);

    void inject(MoreFragment moreFragment);
}
