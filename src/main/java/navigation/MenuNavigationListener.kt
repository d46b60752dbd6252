/*
 * Keeps a menu's checked items in step with navigation. On each destination change it checks every
 * menu item whose id matches the destination or one of its parent graphs.
 */
package navigation

import E6.h_2
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import app.attrs.f_2
import java.lang.ref.WeakReference

public class MenuNavigationListener(
    val menuRef: WeakReference<h_2>,
    navController: NavHostController
) : NavController.OnDestinationChangedListener {

    val navController: NavController = navController

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Once the referenced view has been collected, the listener unregisters itself instead of
        // updating the menu.
        val view = menuRef.get()
        if (view == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }

        if (destination is f_2) {
            return
        }

        val menu = view.menu
        for (index in 0 until menu.size()) {
            val menuItem = menu.getItem(index)
            if (containsDestinationId(menuItem.itemId, destination)) {
                menuItem.isChecked = true
            }
        }
    }
}
