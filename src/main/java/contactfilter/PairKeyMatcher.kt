/*
 * Predicate that matches any pair whose first element equals the given key.
 */
package contactfilter

import kotlin.jvm.internal.Lambda

class PairKeyMatcher(val key: String) : Lambda<Boolean>(1), Function1<Pair<String, *>, Boolean> {
    override fun invoke(item: Pair<String, *>): Boolean {
        return item.first == key
    }
}
