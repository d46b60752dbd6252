/*
 * Fits showBottomBar into the scaffold's bottomBar slot with a non-null controller.
 */
package app.bottombar

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun BottomBarStateContent(navController: NavHostController) {
    AnswerMethodPicker.showBottomBar(navController)
}
