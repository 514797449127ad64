/*
 * Removes the splash-screen view once the splash screen starts to exit.
 */
package app.notify

import android.window.SplashScreen
import android.window.SplashScreenView

class SplashExitListener : SplashScreen.OnExitAnimationListener {
    override fun onSplashScreenExit(view: SplashScreenView) = view.remove()
}
