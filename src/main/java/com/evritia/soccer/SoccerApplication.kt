package com.evritia.soccer

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/** Long form of @HiltAndroidApp: the Maven build has no bytecode transform. */
@HiltAndroidApp(Application::class)
class SoccerApplication : Hilt_SoccerApplication()
