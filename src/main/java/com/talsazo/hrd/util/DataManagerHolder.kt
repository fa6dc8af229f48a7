/*
 * Wraps one DataManager and exposes it under several names that all return that same instance.
 */
package com.talsazo.hrd.util

import com.talsazo.hrd.data.DataManager

/**
 * The JvmName on the getter avoids a JVM signature clash with the explicit getDataManager().
 */
class DataManagerHolder(@get:JvmName("dataManagerProperty") val dataManager: DataManager) {
    val dataManagerRef: DataManager
        get() = dataManager

    fun provideDataManager(): DataManager = dataManager

    fun dataManager(): DataManager = provideDataManager()

    fun getDataManager(): DataManager = provideDataManager()

    fun get(): DataManager = provideDataManager()
}
