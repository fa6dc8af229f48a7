package com.talsazo.hrd.util

import com.talsazo.hrd.data.DataManager

/**
 * Both accessors return the instance given at construction.
 */
class DataManagerHolder(private val dataManager: DataManager) {
    val dataManagerRef: DataManager
        get() = dataManager

    fun provideDataManager(): DataManager = dataManager
}
