package sorting

import android.content.Context
import app.avatar.AvatarSource
import app.avatar.ContactAvatar
import app.contacts.ContactCapabilities
import app.contacts.cache.ContactCache
import contact.list.adapters.ContactIndexItem
import java.text.Collator
import java.util.Locale

/** Loads the address book's contacts and turns them into the list's rows, sorted by name. */
object ContactSorter {

    /** One avatar per contact that has a phone number. */
    @JvmStatic
    fun loadAll(context: Context): ArrayList<AvatarSource> {
        val result = ArrayList<AvatarSource>()
        // The map's values come in the map's own order; sort puts them in order later.
        for (mini in ContactCache.getContactMap(context).values) result.add(ContactAvatar(mini))
        return result
    }

    /**
     * The sources as rows sorted by name in the default locale, accents and case aside; the first
     * row of each letter carries that letter, names not starting with a letter go under "#".
     * premium changes nothing here: the list's adapter has no ad rows to leave out.
     */
    @JvmStatic
    fun sort(context: Context, sources: List<AvatarSource>, premium: Boolean): ArrayList<Any> {
        // PRIMARY strength makes "é" equal "e" and "A" equal "a" when names are compared.
        val collator = Collator.getInstance(Locale.getDefault()).apply { strength = Collator.PRIMARY }
        val named = sources.map { ContactCapabilities.getDisplayName(context, it) to it }
            .sortedWith { a, b -> collator.compare(a.first, b.first) }
        // The extra 4 is only spare capacity; exactly one row is added per source.
        val rows = ArrayList<Any>(named.size + 4)
        var lastLetter: String? = null
        for ((name, source) in named) {
            val first = name.firstOrNull()
            // An empty name, or one starting with a digit or a symbol, goes under "#".
            val letter = if (first != null && first.isLetter()) first.uppercase(Locale.getDefault()) else "#"
            // Only the first row of a run carries the letter: Alex, Anna, Bob give "A", "", "B".
            rows.add(ContactIndexItem(name, if (letter != lastLetter) letter else "", source))
            lastLetter = letter
        }
        return rows
    }
}
