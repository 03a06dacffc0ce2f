/*
 * Application class that Hilt uses as the app's dependency-injection root.
 */
package com.lorronix

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class LorronixApplication : Hilt_LorronixApplication()
