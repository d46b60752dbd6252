/*
 * Shows the contact list. On first composition it asks the view model to load contacts, then draws
 * a pull-to-refresh list that follows the view model's two state flows. The list has three fixed
 * header rows from ScreenComposables, then one ContactItem row per contact, in the order the flow
 * gives them.
 */
package app.contactlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.avatar.ContactAvatar
import com.welvono.fsci.R

@Preview
@Composable
fun ContactListScreen(
    navController: NavHostController,
    viewModel : ContactListViewModel
) {
    // Keyed on Unit, so the load runs once when the screen enters composition and not again on
    // recomposition; later reloads come only from the pull gesture.
    LaunchedEffect(key1 = Unit) {
        viewModel.loadContacts()
    }
    Column(Modifier) {



        ContactListContent(
            viewModel
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContactListContent(
    viewModel: ContactListViewModel )
{
    // collectAsState makes this composable recompose on each emission, so a new list redraws the
    // rows and a new refreshing value drives the indicator.
    val contacts by viewModel.contactsState.collectAsState()
    val refreshing by viewModel.refreshingState.collectAsState()

    // The pull gesture calls loadContacts directly, and the indicator spins while the collected
    // refreshing value is true.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = viewModel::loadContacts
    )
    Box(Modifier.pullRefresh(pullRefreshState)) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Headers come before the contacts, so they scroll away with the list.
            item(content = ScreenComposables.iconItemLambda)
            item(content = ScreenComposables.favorisLambda)
            item(content = ScreenComposables.specialContactsLambda)
            items(contacts) { contact ->
                ContactItem(contact)
            }
        }
        // Declared after the LazyColumn in the Box, so it draws over the list at top centre.
        PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
fun ContactItem(contact: ContactAvatar = ContactAvatar("Test", 0),) {
    // Each row is 96 dp tall, matching the 96 dp square image, which is the same launcher drawable
    // for every contact.
    Row(
        modifier = Modifier.height(96.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_launcher_foreground),
            contentDescription = null,
            modifier = Modifier
                .size(96.dp)
                .clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Fit,
        )

        Text( "Contact: ${contact.name}")
    }
}
