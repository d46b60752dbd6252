/*
 * Lays out four icon buttons spread evenly across the bottom bar. Each button pairs an icon lambda
 * from BottomBarSingletons with a click handler object. The first and last handlers receive the
 * navigation controller, which may be null, while the two middle handlers take no arguments.
 */
package app.bottombar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

@Composable
internal fun BottomAppBarContent(navController: NavHostController?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // The handler is built with index 0 plus the controller.
        IconButton(
            onClick = AnswerMethodContent(0, navController),
            content = BottomBarSingletons.deleteIcon,
        )
        IconButton(
            onClick = NoOpAction(),
            content = BottomBarSingletons.editIcon,
        )
        IconButton(
            onClick = NoOpAction2(),
            content = BottomBarSingletons.shareIcon,
        )
        // The save icon's handler gets only the controller, with no index.
        IconButton(
            onClick = SettingsSaveCallback(navController),
            content = BottomBarSingletons.saveIcon,
        )
    }
}
