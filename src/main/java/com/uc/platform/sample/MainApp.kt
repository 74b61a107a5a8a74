/*
 * Application entry point that hands startup to the Tinker loader with the named delegate and
 * loader classes, then logs onCreate through BootLog.
 */
package com.uc.platform.sample

import android.annotation.SuppressLint
import com.tencent.tinker.loader.app.TinkerApplication
import com.uc.platform.sample.base.booter.BootLog

@SuppressLint("LogUsage")
class MainApp :TinkerApplication(
    15,
    "com.uc.platform.sample.MainAppLike",
    "com.tencent.tinker.loader.TinkerLoader",
    false){

     override fun onCreate() {
        super.onCreate()
        BootLog.i("MainApp","onCreate")
    }
}
