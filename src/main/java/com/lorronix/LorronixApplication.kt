package com.lorronix

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class LorronixApplication : Application()
