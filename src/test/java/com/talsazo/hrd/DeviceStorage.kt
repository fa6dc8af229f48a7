package com.talsazo.hrd

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric's set-up of the host before each start of the app (the tests, the start runner): the device's one
 * external storage ([Screens.storage]), there before the app's file provider reads its roots.
 */
class DeviceStorage : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = Screens.storage()
}
