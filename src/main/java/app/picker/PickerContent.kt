package app.picker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.contactlist.ContactListScreen
import com.welvono.fsci.R

/**
 * Body of the picker screen: the nav host for the routes the bottom bar opens ("settings" from the
 * save button, "contact_list" from the delete button). Each contact list entry gets its own view model.
 */
@Composable
fun PickerContent(navController: NavHostController) {
    // "settings" is shown first, before any bottom-bar button is used.
    NavHost(navController = navController, startDestination = "settings") {
        composable("settings") {
            Text(stringResource(R.string.settings))
        }
        composable("contact_list") {
            // viewModel() here is scoped to this back-stack entry, so every new entry gets a new
            // model.
            ContactListScreen(navController, viewModel())
        }
    }
}
