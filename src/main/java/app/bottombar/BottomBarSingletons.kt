/*
 * Holds the composable lambdas for the icons and floating buttons that the picker screen and its
 * bottom bar use. Each lambda is created once with the object, so every caller passes the same
 * instance. Icons come either from the Material Add vector or from drawable resources referenced
 * by numeric ids.
 */
package app.bottombar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal object BottomBarSingletons {
    /**
     * Wraps the whole screen as a lambda that can be passed wherever a composable is expected.
     */
    val contentPreview: @Composable () -> Unit = {
        AnswerMethodPicker.showScreen()
    }
    val addIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = "Add")
    }
    /**
     * This is the scaffold-level floating button, and its click goes to NoOpAction.
     */
    val addButton: @Composable () -> Unit = {
        FloatingActionButton(onClick = NoOpAction(), content = addIcon)
    }
    /**
     * A null description marks the icon as decorative for accessibility services.
     */
    val deleteIcon: @Composable () -> Unit = {
        Icon(painterResource(2131231009), contentDescription = null)
    }
    val editIcon: @Composable () -> Unit = {
        Icon(painterResource(2131231008), contentDescription = "Localized description")
    }
    val shareIcon: @Composable () -> Unit = {
        Icon(painterResource(2131230999), contentDescription = "Localized description")
    }
    val saveIcon: @Composable () -> Unit = {
        Icon(painterResource(2131231015), contentDescription = "Localized description")
    }
    val addFab: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = "Add")
    }
    /**
     * This floating button sits inside the bottom app bar, apart from addButton on the scaffold.
     */
    val fabIcon: @Composable () -> Unit = {
        FloatingActionButton(onClick = NoOpAction2(), content = addFab)
    }
}
