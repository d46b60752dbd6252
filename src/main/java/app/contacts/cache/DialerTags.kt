/*
 * Holds top-level helpers: deep array equality, storage and unlink routines for a compact chained
 * hash table, coroutine exception dispatch, and call texts built from saved templates.
 * newPowerOf2Storage picks the narrowest array for the bucket table. getHashEntry and setHashEntry
 * read and write that table as unsigned ints. findHashEntry walks the chains, whose links sit in
 * the low bits of the hashes array. The call-text functions read a template from the default
 * preferences and put in the contact's display name.
 */
package app.contacts.cache

import android.content.Context
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.preference.PreferenceManager
import app.incall.CallContext
import com.google.android.gms.internal.ads.Ux
import com.google.android.gms.internal.ads.ZB
import contacts.ContactCapabilities
import handlers.PlatformExceptionHandlers
import hashing.HashMixer
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

@JvmField
val NO_VALUE: Ux = Ux()
@JvmField
val placeholder: ZB = ZB(0)
@JvmField
val UNIT_SCALE: Density = Density(1f, 1f)
@JvmField
val EMPTY_STACK_TRACE = arrayOfNulls<StackTraceElement>(0)

@OptIn(ExperimentalUnsignedTypes::class)
fun Array<Any?>?.deepEquals(other: Array<Any?>?): Boolean {
    // Checks identity first, then null, then length. Nested object arrays recurse, and primitive
    // or unsigned arrays compare by content. So arrayOf(intArrayOf(1)) equals another
    // arrayOf(intArrayOf(1)) even though the inner arrays are different objects. Mismatched array
    // types fall through to ==.
    if (this === other) return true
    if (this == null || other == null) return false
    if (this.size != other.size) return false

    for (i in this.indices) {
        val obj1 = this[i]
        val obj2 = other[i]
        if (obj1 === obj2) continue
        if (obj1 == null || obj2 == null) return false
        val result = when {
            obj1 is Array<*> && obj2 is Array<*> ->
                (obj1 as Array<Any?>).deepEquals(obj2 as Array<Any?>)
            obj1 is ByteArray && obj2 is ByteArray ->
                obj1.contentEquals(obj2)
            obj1 is ShortArray && obj2 is ShortArray ->
                obj1.contentEquals(obj2)
            obj1 is IntArray && obj2 is IntArray ->
                obj1.contentEquals(obj2)
            obj1 is LongArray && obj2 is LongArray ->
                obj1.contentEquals(obj2)
            obj1 is FloatArray && obj2 is FloatArray ->
                obj1.contentEquals(obj2)
            obj1 is DoubleArray && obj2 is DoubleArray ->
                obj1.contentEquals(obj2)
            obj1 is CharArray && obj2 is CharArray ->
                obj1.contentEquals(obj2)
            obj1 is BooleanArray && obj2 is BooleanArray ->
                obj1.contentEquals(obj2)
            obj1 is UByteArray && obj2 is UByteArray ->
                obj1.contentEquals(obj2)
            obj1 is UShortArray && obj2 is UShortArray ->
                obj1.contentEquals(obj2)
            obj1 is UIntArray && obj2 is UIntArray ->
                obj1.contentEquals(obj2)
            obj1 is ULongArray && obj2 is ULongArray ->
                obj1.contentEquals(obj2)
            else -> obj1 == obj2
        }
        if (!result) return false
    }

    return true
}

/**
 * These throw helpers return Nothing, so code after a call to them is treated as unreachable.
 */
fun failIllegalArgument(message: String): Nothing =
    throw IllegalArgumentException(message)

fun newPowerOf2Storage(maxOccupied: Int): Any {
    // Only exact powers of two from 2 to 2^30 pass. Both 3 and 1 throw IllegalArgumentException.
    require(maxOccupied in 2..(1 shl 30) && maxOccupied == Integer.highestOneBit(maxOccupied))
    { "must be power of 2 between 2^1 and 2^30: $maxOccupied" }
    // The element width shrinks with size: up to 256 entries uses bytes, up to 65536 uses shorts,
    // and anything larger uses ints.
    return when (maxOccupied) {
        in 1..256 -> ByteArray(maxOccupied)
        in 257..65536 -> ShortArray(maxOccupied)
        else -> IntArray(maxOccupied)
    }
}

/**
 * Masking undoes sign extension. For example, a byte storing 200 reads as -56, and and 0xff turns
 * it back into 200.
 */
fun Any.getHashEntry(index: Int): Int =
    when (this) {
        is ByteArray -> this[index].toInt() and 0xff
        is ShortArray -> this[index].toInt() and 0xffff
        else -> (this as IntArray)[index]
    }

fun Any.setHashEntry(index: Int, entry: Int) {
    // Writes truncate to the element width, so entries must fit the storage type chosen.
    when (this) {
        is ByteArray -> this[index] = entry.toByte()
        is ShortArray -> this[index] = entry.toShort()
        else -> (this as IntArray)[index] = entry
    }
}

// Unlinks the matching entry from its bucket chain and returns its index, or -1 if absent
fun findHashEntry(
    obj: Any?,
    previous: Any?,
    mask: Int,
    table: Any,
    hashes: IntArray,
    keys: Array<Any?>,
    values: Array<Any?>?
): Int {
    // The low bits (mask and keyHash) choose the bucket. Each hashes entry packs the key's high
    // bits with the next entry's index+1 in its low bits, and 0 ends a chain.
    val keyHash = HashMixer.smear(obj)
    var indexPlusOne = table.getHashEntry(index = mask and keyHash)

    // An empty bucket means not found, and nothing is changed.
    if (indexPlusOne == 0) return -1

    val restMask = mask.inv()
    val key = keyHash and restMask

    // UInt.MAX_VALUE marks "no predecessor yet", so a match at the chain head rewrites the bucket
    // slot itself.
    var prev = UInt.MAX_VALUE

    while (true) {
        val index = indexPlusOne - 1
        val hash = hashes[index]

        // The high bits are compared first as a cheap filter before equals. When values is given,
        // the stored value must also equal previous.
        if (((hash and restMask) == key) && (obj == keys[index]) && (values == null || previous == values[index])) {
            val next = hash and mask
            if (prev == UInt.MAX_VALUE)
                table.setHashEntry((keyHash and mask), next)
            else
                hashes[prev.toInt()] = (hashes[prev.toInt()] and mask.inv()) or (next and mask)
            return index
        }

        indexPlusOne = hash and mask
        if (indexPlusOne == 0) return -1

        prev = index.toUInt()
    }
}

fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // Tries each registered handler in order. ExceptionSuccessfullyProcessed ends the dispatch at
    // once. Any other throw goes to the current thread's uncaught handler: as itself if the
    // handler rethrew the same exception, or else wrapped with the original suppressed. The loop
    // then continues.
    for (handler in PlatformExceptionHandlers.all as List<CoroutineExceptionHandler>) {
        try {
            handler.handleException(context, exception)
        } catch (_: ExceptionSuccessfullyProcessed) {
            return
        } catch (exception2: Throwable) {
            if (exception === exception2) {
                exception
            } else {
                RuntimeException("Exception while trying to handle coroutine exception", exception2).apply {
                    addSuppressed(exception)
                }
            }.let {
                Thread.currentThread().run { uncaughtExceptionHandler.uncaughtException(this, it) }
            }
        }
    }

    try {
        // The coroutine context is attached as a suppressed diagnostic before reporting. A failure
        // while attaching it is ignored.
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (e: Throwable) { }
    Thread.currentThread().run { uncaughtExceptionHandler.uncaughtException(this, exception) }
}

const val ZERO = 0

fun String.formatArg(arg: String?): String {
    // Replaces only the first "%s". A null arg or a missing placeholder returns the template
    // unchanged, while "Call from %s" with "Home" gives "Call from Home".
    val str = arg ?: return this

    val index = this.indexOf("%s")
    if (index < 0) return this

    val prefixEnd = index + "%s".length - 1
    if (prefixEnd + 1 < index)
        throw IndexOutOfBoundsException("End index (${prefixEnd + 1}) is less than start index ($index).")

    return StringBuilder(this).replace(index, prefixEnd + 1, str).toString()
}

fun getIncomingCallText(context: Context, callContext: CallContext): String =
    context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        .getString("stringIncomingCall", "%s")!!
        .formatArg(ContactCapabilities.getDisplayName(context, callContext.getContact()))

fun getOutgoingCallText(context: Context, callContext: CallContext): String =
    context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        .getString("stringOutgoingCall", "%s")!!
        .formatArg(ContactCapabilities.getDisplayName(context, callContext.getContact()))

fun getMissedCallDefault(context: Context): String {
    // The missed-call default is R.string.call_missed, not a bare "%s", so it shows the contact's
    // name only if that resource text has a placeholder.
    return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        .getString("stringMissedCall", context.getString(R.string.call_missed))!!
}
fun getMissedCallText(context: Context, callContext: CallContext): String =
    getMissedCallDefault(context).formatArg(ContactCapabilities.getDisplayName(context, callContext.getContact()))

fun computeSize(mask: Constraints, widthUnspecified: Boolean, largeHeight: Int, density: Float): Constraints {
    // Uses the incoming maxWidth only when widthUnspecified or largeHeight == 2 and that width is
    // bounded. Otherwise the bound is Int.MAX_VALUE.
    val maxWidth = if ((widthUnspecified || largeHeight == 2) && mask.hasBoundedWidth)
        mask.maxWidth else
        Int.MAX_VALUE
    // ceil(density) is clamped between minWidth and that bound unless the two are equal. With
    // minWidth 0, bound 500 and density 2.3, this gives 3, which becomes the result's maximum
    // width.
    val maxHeight = if (mask.minWidth != maxWidth)
        ceil(density).roundToInt().coerceIn(mask.minWidth, maxWidth) else
        maxWidth
    val widthSize = mask.maxHeight
    // The incoming maxHeight becomes the maximum height and both minimums are 0.
    // fitPrioritizingWidth keeps the width and may lower the height bound so the pair fits.
    return Constraints.fitPrioritizingWidth(
        minWidth = 0,
        maxWidth = maxHeight,
        minHeight = 0,
        maxHeight = widthSize
    )
}

fun throwIllegalArgument(message: String): Nothing =
    throw IllegalArgumentException(message)

fun throwIllegalState(message: String): Nothing =
    throw IllegalStateException(message)
