/*
 * Dagger component type that injects a BaseApplication, with a nested builder built on
 * AndroidInjector.Factory.
 */
package app.di;

import com.talsazo.hrd.BaseApplication;

import dagger.android.AndroidInjector;

public abstract interface BaseApplicationComponent extends AndroidInjector<BaseApplication>
{
    abstract interface Builder extends AndroidInjector.Factory<BaseApplication>
    {
    }
}
