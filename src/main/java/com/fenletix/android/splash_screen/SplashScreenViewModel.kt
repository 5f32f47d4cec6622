package com.fenletix.android.splash_screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the splash screen: the progress text, the progress in percent (-1 for indeterminate)
 * and whether the rooted device warning shows.
 */
class SplashScreenViewModel : ViewModel() {
    val text = MutableLiveData("")
    val progress = MutableLiveData(-1f)
    val showRootedDeviceWarning = MutableLiveData(false)
}
