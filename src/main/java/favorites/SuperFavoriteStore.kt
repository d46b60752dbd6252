package favorites

import android.content.Context
import android.content.Intent
import com.welvono.fsci.controller.service.SuperFavoritesService

/** The stored super favourites (preference "pSuperFavorite"). */
object SuperFavoriteStore {

    /** Drops a contact from the super favourites; notify tells the open lists to redraw. */
    @JvmStatic
    fun remove(context: Context, id: Long, notify: Boolean) {
        SuperFavoritesService.setContactSuperFavorite(context, id, false)
        // Without notify, open lists keep showing the contact until they redraw for another
        // reason.
        if (notify) context.sendBroadcast(Intent("BroadcastFilterUpdate"))
    }
}
