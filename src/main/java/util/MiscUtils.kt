/*
 * Collects static helpers: packing int and float pairs into longs, filling input hints from an
 * ancestor view, reading a 33-bit timestamp from a fixed-layout packet, running coroutine blocks
 * under a timeout and reporting a missing polymorphic serializer. withTimeoutOrNull builds a
 * TimeoutCoroutine and hands it to withTimeout, which arms the timer, runs the block and settles
 * its result. withTimeoutOrNull then turns that coroutine's own timeout into null.
 */
package util

import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.WithHint

import app.contract.SerialClass

import com.google.android.gms.internal.ads.TB
import com.google.android.gms.internal.ads.XB
import com.google.android.gms.internal.ads.kk
import com.google.android.gms.internal.ads.u0_2

import coroutines.CoroutineFailure
import coroutines.DelayProvider
import coroutines.DisposableHandle
import coroutines.HandleRef
import coroutines.TimeoutCoroutine

import geometry.PackedOffset

import jobs.JobStates

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.serialization.SerializationException

import media.PacketBuffer

class MiscUtils : u0_2 {
    companion object {
        @JvmField
        val INSTANCE = MiscUtils()

        @JvmField
        val SHARED = MiscUtils()

        @JvmField
        val ADS_COMPONENT = TB()

        @JvmField
        val ADS_VARIANT = XB(1)

        @JvmField
        val DEFAULT = MiscUtils()

        // Packs two ints into one long, the first one in the high half.
        @JvmStatic
        fun packInts(high: Int, low: Int): Long {
            // Masking the low half stops sign extension: packInts(1, -1) is 4294967295 or
            // 4294967296, that is 8589934591.
            return (low.toLong() and 4294967295L) or (high.toLong() shl 32)
        }

        // Packs the raw bits of two floats into one long, the first one in the high half.
        @JvmStatic
        fun packFloats(high: Float, low: Float): Long {
            val highBits = high.toRawBits().toLong()
            return (low.toRawBits().toLong() and 4294967295L) or (highBits shl 32)
        }

        // True when both packed halves hold the NaN marker, ignoring their sign bits.
        @JvmStatic
        fun isUnspecified(value: Long): Boolean {
            return (value and 9223372034707292159L) == 9205357640488583168L
        }

        @JvmStatic
        fun onCreateInputConnection(view: View, editorInfo: EditorInfo, inputConnection: InputConnection?) {
            // Keeps an existing hint, and does nothing without a connection to serve.
            if (inputConnection == null || editorInfo.hintText != null) {
                return
            }
            // Copies the hint of the nearest WithHint ancestor, stopping at the first parent that
            // is not a View.
            var parent: ViewParent? = view.parent
            while (true) {
                if (parent !is View) {
                    break
                }
                if (parent is WithHint) {
                    editorInfo.hintText = parent.hint
                    break
                }
                parent = parent.parent
            }
        }

        // Returns -9223372036854775807L when the packet carries no timestamp.
        @JvmStatic
        fun readTimestamp(position: Int, pid: Int, buffer: PacketBuffer): Long {
            val hasAdaptationField: Boolean
            buffer.setPosition(position)
            // At least five bytes are needed: the four-byte header plus the adaptation length
            // byte.
            if (buffer.limit - buffer.position < 5) {
                return -9223372036854775807L
            }
            val header = buffer.readInt()
            // Rejects the packet when the 8388608 bit is set or the bits masked by 2096896 do not
            // match pid.
            if ((8388608 and header) != 0 || ((2096896 and header) shr 8) != pid) {
                return -9223372036854775807L
            }
            hasAdaptationField = (header and 32) != 0
            // Short-circuit order matters: the length byte is read and must be at least 7, then
            // seven bytes must remain before the flags byte is read and its 16 bit tested.
            if (!hasAdaptationField || buffer.readUnsignedByte() < 7 || buffer.limit - buffer.position < 7 || (buffer.readUnsignedByte() and 16) != 16) {
                return -9223372036854775807L
            }
            val bytes = ByteArray(6)
            buffer.readBytes(bytes, 0, 6)
            // Builds a 33-bit value from four whole bytes plus the top bit of the fifth; bytes
            // 0,0,0,1,128 give 2 or 1, that is 3.
            return ((bytes[0].toLong() and 255L) shl 25) or ((bytes[1].toLong() and 255L) shl 17) or ((bytes[2].toLong() and 255L) shl 9) or ((bytes[3].toLong() and 255L) shl 1) or ((bytes[4].toLong() and 255L) shr 7)
        }

        @JvmStatic
        fun packRoundedOffset(value: Long): Long {
            // Rounds both coordinates read through PackedOffset and repacks them in packInts'
            // layout, x high and y low.
            val roundedX = Math.round(PackedOffset.x(value))
            return (Math.round(PackedOffset.y(value)).toLong() and 4294967295L) or (roundedX.toLong() shl 32)
        }

        // Arms the timeout and runs the block undispatched; a timeout of this coroutine is not rethrown.
        @JvmStatic
        fun withTimeout(coroutine: TimeoutCoroutine<Any?>, block: suspend TimeoutCoroutine<Any?>.() -> Any?): Any? {
            // Arms the timer on the caller context's delay support before the block runs, passing
            // the coroutine itself as the task to fire.
            val handle: DisposableHandle = DelayProvider.getDelay(coroutine.continuation.context)
                .invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.context)
            val handleRef = HandleRef(handle)
            kk.h(coroutine, false, handleRef, 3)
            // Synchronous throws become a CoroutineFailure so they take the same completion path
            // as a returned value.
            var result: Any? = try {
                block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
            } catch (th: Throwable) {
                CoroutineFailure(th, false)
            }
            // A suspended block completes later through the coroutine itself, not here.
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            val state = coroutine.makeCompletingOnce(result)
            // Waiting for child jobs also leaves the caller suspended.
            if (state === JobStates.COMPLETING_WAITING_CHILDREN) {
                return COROUTINE_SUSPENDED
            }
            // Failures other than this coroutine's own timeout are rethrown; on its own timeout a
            // failing block still throws its cause, while a returned value is handed back.
            if (state is CoroutineFailure) {
                val cause = state.cause
                if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                    throw cause
                }
                if (result is CoroutineFailure) {
                    throw result.cause
                }
            } else {
                result = JobStates.unboxState(state)
            }
            return result
        }

        @JvmStatic
        suspend fun withTimeoutOrNull(timeMillis: Long, block: suspend TimeoutCoroutine<Any?>.() -> Any?): Any? {
            // A zero or negative timeout returns null without running the block.
            if (timeMillis <= 0L) {
                return null
            }
            var timeoutCoroutine: TimeoutCoroutine<Any?>? = null
            try {
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    val coroutine = TimeoutCoroutine<Any?>(timeMillis, continuation)
                    timeoutCoroutine = coroutine
                    withTimeout(coroutine, block)
                }
            } catch (e: TimeoutCancellationException) {
                // Only this call's timeout becomes null; a timeout of any other coroutine
                // propagates.
                if (e.coroutine === timeoutCoroutine) {
                    return null
                }
                throw e
            }
        }

        @JvmStatic
        fun throwDiscriminatorError(subClassName: String?, baseClass: SerialClass) {
            val message: String
            // Both messages end with the base-class scope; a null subclass name means the
            // discriminator was absent. The call always throws.
            val scope = "in the polymorphic scope of '" + baseClass.simpleName + "'"
            if (subClassName == null) {
                message = "Class discriminator was missing and no default serializers were registered " + scope + "."
            } else {
                message = "Serializer for subclass '" + subClassName + "' is not found " + scope + ".\nCheck if class with serial name '" + subClassName + "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '" + subClassName + "' has to be '@Serializable', and the base class '" + baseClass.simpleName + "' has to be sealed and '@Serializable'."
            }
            throw SerializationException(message)
        }
    }
}
