/*
 * Answers true for a key when the referenced bundle is null or lacks that key.
 */
package app.attrs

import android.os.Bundle
import kotlin.jvm.internal.Ref

class MissingArgumentPredicate(private val bundleRef: Ref.ObjectRef<Bundle>) : Function1<String, Boolean> {
    override fun invoke(key: String): Boolean = bundleRef.element?.containsKey(key) != true
}
