package display

import android.content.Context
import app.avatar.AvatarSource
import com.welvono.fsci.R

/**
 * The name a list shows for an avatar source; a source without a name (a contact id the address
 * book no longer has) shows as unknown.
 */
fun getDisplayName(context: Context, source: AvatarSource): String {
    // An empty name shows the localized unknown text instead of a blank line.
    return source.getName().ifEmpty { context.getString(R.string.unknown) }
}
