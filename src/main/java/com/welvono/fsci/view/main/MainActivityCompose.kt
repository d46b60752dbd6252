/*
 * Hosts the Compose content held in BottomBarSingletons.contentPreview, installing the splash
 * screen in onCreate and passing no parent composition to setContent.
 */
package com.welvono.fsci.view.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.bottombar.BottomBarSingletons
import app.bottombar.InjectableActivity

class MainActivityCompose : InjectableActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        val content = BottomBarSingletons.contentPreview

        setContent(parent = null, content = content)
    }
}
