package main

import androidx.lifecycle.ViewModel

/**
 * View model of the main screen, registered in the Koin app module.
 */
class MainViewModel : ViewModel()
