/*
 * Builds the answer-method screen by composing a themed scaffold. showScreen creates one
 * navigation controller and passes it both to the bottom bar, through BottomBarStateContent back
 * into showBottomBar, and to the body content, so both work on the same navigation state. Floating
 * buttons come from BottomBarSingletons.
 */
package app.bottombar

import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.theme.AppTheme

object AnswerMethodPicker {
    @Composable
    fun showScreen() {
        // Remembered so recomposition keeps the same controller instead of creating a new one.
        val navController = rememberNavController()
        AppTheme {
            Scaffold(
                bottomBar = { BottomBarStateContent(navController) },
                floatingActionButton = BottomBarSingletons.addButton,
                content = { innerPadding -> ScaffoldBodyContent(navController, innerPadding) },
            )
        }
    }

    @Composable
    fun showBottomBar(navController: NavHostController? = null) {
        BottomAppBar(
            actions = { BottomAppBarContent(navController) },
            floatingActionButton = BottomBarSingletons.fabIcon,
        )
    }
}
