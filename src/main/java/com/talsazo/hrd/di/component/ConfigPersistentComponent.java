package com.talsazo.hrd.di.component;

import di2.ActivityScope;
import di2.FragmentScope;

/**
 * Graph kept across configuration changes (cached by the base activity and fragment), parent of
 * the per-instance activity and fragment graphs.
 */
public interface ConfigPersistentComponent {
    ActivityComponent activityComponent(ActivityScope activityScope);

    FragmentComponent plus(FragmentScope fragmentScope);
}
