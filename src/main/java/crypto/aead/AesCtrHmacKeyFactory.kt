/*
 * Mixes three unrelated roles in one class: empty HTTP request interceptor callbacks, assembly of
 * AES-CTR-HMAC AEAD key data from a G00 parameter object, and a companion of static helpers. The
 * helpers pack two non-negative ints into one long and clamp such ranges, binary-search sorted int
 * and long arrays, and join lists into strings. They also walk or extend a lock-free linked list
 * of segments, yield a coroutine to its dispatcher, and read fixed-point and unsigned numbers from
 * a ByteBuffer. Shared pieces tie them together: findSegment returns the CLOSED marker,
 * coerceRange repacks through packRange, hashOf feeds mixHash and readUInt64 reads two readUInt32
 * words.
 */
package crypto.aead

import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner

import com.google.android.gms.internal.ads.E40
import com.google.android.gms.internal.ads.G00
import com.google.android.gms.internal.ads.H40
import com.google.android.gms.internal.ads.J10
import com.google.android.gms.internal.ads.Jz
import com.google.android.gms.internal.ads.K40
import com.google.android.gms.internal.ads.L40
import com.google.android.gms.internal.ads.P20
import com.google.android.gms.internal.ads.ZB
import com.google.android.gms.internal.ads.a40
import com.google.android.gms.internal.ads.d30
import com.google.android.gms.internal.ads.e40
import com.google.android.gms.internal.ads.g40
import com.google.android.gms.internal.ads.jb0
import com.google.android.gms.internal.ads.kk
import com.google.android.gms.internal.ads.u00
import com.google.android.gms.internal.ads.w60
import concurrent.DispatchedStep
import concurrent.LinkedNode
import concurrent.LinkedSegment
import concurrent.Marker
import coroutines.SuspendFrame
import dispatch.EventLoops
import dispatch.YieldMarker
import format.ItemFormatter
import functions.TwoArgFunction
import http.HttpClient
import http.Request
import model.Entry
import text.PackedRange

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

class AesCtrHmacKeyFactory(kind: Int) : HttpClient.RequestInterceptor, P20, Jz {

  /**
   * The connection, completion and failure callbacks all do nothing.
   */
  override fun onConnected(request: Request, connection: HttpURLConnection?) {
  }

  /**
   * Returns the stream exactly as given, null included.
   */
  override fun wrapResponse(request: Request, stream: InputStream?): InputStream? {
    return stream
  }

  override fun onCompleted(request: Request) {
  }

  override fun d_5(value: Any?) {
    // Only checks the type: a non-jb0 value throws ClassCastException, null throws
    // NullPointerException, and nothing else happens.
    value as jb0
  }

  override fun onFailed(request: Request, e: IOException?) {
  }

  /**
   * The argument is cast to G00, so any other u00 throws ClassCastException. Each w60 is handled
   * in the same order: k() before every static call on its B, then i() cast to the concrete type.
   * The results nest g40 into e40, then e40 and E40 into a40, and a40.a() into keyData.
   */
  @Throws(GeneralSecurityException::class)
  override fun f(format: u00): d30 {
    val parameters = format as G00
    val keyData: K40 = L40.D()
    // The type URL names Tink's AesCtrHmacAeadKey type.
    keyData.m("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")
    val key: w60 = a40.D()
    val aesCtrKey: w60 = e40.E()
    val aesCtrParams: w60 = g40.E()
    val ivSize = parameters.c
    aesCtrParams.k()
    g40.H(aesCtrParams.B as g40, ivSize)
    val builtAesCtrParams = aesCtrParams.i() as g40
    aesCtrKey.k()
    e40.J(aesCtrKey.B as e40, builtAesCtrParams)
    aesCtrKey.k()
    e40.I(aesCtrKey.B as e40, parameters.a)
    val builtAesCtrKey = aesCtrKey.i() as e40
    key.k()
    a40.I(key.B as a40, builtAesCtrKey)
    val hmacKey: w60 = E40.F()
    // The E40 half takes J10.c(parameters) and parameters.b, while the e40 half above took
    // parameters.c and parameters.a.
    val hmacParams: H40 = J10.c(parameters)
    hmacKey.k()
    E40.L(hmacKey.B as E40, hmacParams)
    hmacKey.k()
    E40.K(hmacKey.B as E40, parameters.b)
    val builtHmacKey = hmacKey.i() as E40
    key.k()
    a40.J(key.B as a40, builtHmacKey)
    keyData.n((key.i() as a40).a())
    keyData.l(J10.d(parameters.e))
    return d30.a(keyData.i() as L40)
  }

  companion object {
    /**
     * Shared empty arrays let callers return an empty result without allocating a new one each
     * time.
     */
    @JvmField
    val EMPTY_ENTRIES = arrayOf<Entry>()

    @JvmField
    val ADS_HELPER = ZB(1)

    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_LONGS = LongArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOf<Any?>()

    /**
     * Sentinel that findSegment compares by identity against a segment's next link to detect a
     * closed list.
     */
    @JvmField
    val CLOSED = Marker("CLOSED")

    /** Packs [value] into the upper 32 bits; the lower 32 bits stay zero. */
    @JvmStatic
    fun packStart(value: Int): Long {
      // For example, packStart(3) gives 3 shl 32 = 12884901888.
      return (value.toLong() shl 32) or (0L and 0xffffffffL)
    }

    /** Packs a non-negative start and end into a single long. */
    @JvmStatic
    fun packRange(start: Int, end: Int): Long {
      // Both ends are checked before packing. For example, packRange(2, 5) = (2 shl 32) or 5 =
      // 8589934597.
      if (start < 0) {
        throw IllegalArgumentException("start cannot be negative. [start: $start, end: $end]")
      }
      if (end < 0) {
        throw IllegalArgumentException("end cannot be negative. [start: $start, end: $end]")
      }
      return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
    }

    /** Returns the index of [key] in the first [size] items, or the inverted insertion point. */
    @JvmStatic
    fun binarySearchInts(size: Int, key: Int, array: IntArray): Int {
      // The first size items must be sorted ascending. A size of 0 returns -1, which is inverted
      // insertion point 0.
      var high = size - 1
      var low = 0
      while (low <= high) {
        // ushr keeps the midpoint non-negative even if low + high overflows Int.
        val mid = (low + high) ushr 1
        val midValue = array[mid]
        if (midValue < key) {
          low = mid + 1
          continue
        }
        if (midValue <= key) {
          return mid
        }
        high = mid - 1
      }
      // Trace for items [1, 3, 5] and key 4: mid 1 (3 < 4) sets low to 2, mid 2 (5 > 4) sets high
      // to 1, and the loop ends returning 2.inv() = -3. Callers recover the insertion point with
      // inv().
      return low.inv()
    }

    /** Returns the index of [key] in the first [size] items, or the inverted insertion point. */
    @JvmStatic
    fun binarySearchLongs(array: LongArray, size: Int, key: Long): Int {
      // Same search as binarySearchInts for longs, with the array passed first, the same
      // sorted-prefix precondition, and -1 for size 0.
      var high = size - 1
      var low = 0
      while (low <= high) {
        val mid = (low + high) ushr 1
        val midValue = array[mid]
        if (midValue < key) {
          low = mid + 1
          continue
        }
        if (midValue <= key) {
          return mid
        }
        high = mid - 1
      }
      return low.inv()
    }

    /** Clamps both ends of a packed range into 0..[max]. */
    @JvmStatic
    fun coerceRange(max: Int, range: Long): Long {
      val start = (range shr 32).toInt()
      // coerceIn throws IllegalArgumentException if max is negative. Otherwise both coerced ends
      // are non-negative, so packRange below cannot throw.
      val coercedStart = start.coerceIn(0, max)
      val coercedEnd = PackedRange.end(range).coerceIn(0, max)
      // The original long is returned when nothing changed. For example, max 10 with start 3 and
      // end 15 repacks as packRange(3, 10).
      if (coercedStart == start && coercedEnd == PackedRange.end(range)) {
        return range
      }
      return packRange(coercedStart, coercedEnd)
    }

    @JvmStatic
    fun objectsEqual(first: Any?, second: Any?): Boolean {
      // Identity is checked first, so two nulls are equal and equals() is only called on a
      // non-null first.
      return first === second || first != null && first == second
    }

    /** Joins the items of [list]; bits of [mask] select which defaults apply. */
    @JvmStatic
    fun joinToString(list: List<*>, separator: String?, formatter: ItemFormatter?, mask: Int): String {
      // Bit 1 replaces the separator with ", ", bit 0x20 drops the formatter, bit 8 sets limit to
      // -1 (no limit), and bits 2, 4 and 0x10 pick the prefix, postfix and truncation text.
      var sep = separator
      var transform = formatter
      if ((mask and 1) != 0) {
        sep = ", "
      }
      var postfix: String? = ""
      val prefix: String? = if ((mask and 2) != 0) "" else null
      if ((mask and 4) == 0) {
        postfix = null
      }
      val limit = if ((mask and 8) != 0) -1 else 0
      val truncated: String? = if ((mask and 0x10) != 0) "..." else null
      if ((mask and 0x20) != 0) {
        transform = null
      }
      val builder = StringBuilder()
      builder.append(prefix)
      val size = list.size
      var count = 0
      for (index in 0 until size) {
        val item = list[index]
        count++
        if (count > 1) {
          builder.append(sep)
        }
        if (limit >= 0 && count > limit) {
          break
        }
        if (transform != null) {
          builder.append(transform.format(item))
        } else {
          // Without a formatter, null and CharSequence items go through append(CharSequence), a
          // Char is appended as a character, and anything else uses toString().
          var isText = true
          if (item != null) {
            isText = item is CharSequence
          }
          if (isText) {
            builder.append(item as CharSequence?)
          } else if (item is Char) {
            builder.append(item)
          } else {
            builder.append(item.toString())
          }
        }
      }
      // The truncation text is added only when the loop stopped at the limit.
      if (limit >= 0 && count > limit) {
        builder.append(truncated)
      }
      builder.append(postfix)
      return builder.toString()
    }

    /**
     * Walks forward from [start] to the first live segment whose id is at least [id],
     * creating missing segments with [create]. Returns [CLOSED] if the list was closed.
     */
    @JvmStatic
    fun findSegment(start: LinkedSegment, id: Long, create: TwoArgFunction): Any {
      var segment = start
      // Advances past segments with lower ids and past segments found removed, stopping on one
      // whose id is at least the target.
      while (segment.id < id || segment.isRemoved()) {
        val next = LinkedNode.NEXT.get(segment)
        val closed = CLOSED
        // A CLOSED next link ends the walk at once, so callers must check for it before casting
        // the result to a segment.
        if (next === closed) {
          return closed
        }
        var nextSegment = next as LinkedSegment?
        if (nextSegment == null) {
          // The new segment gets the next consecutive id and the current segment as arguments. If
          // another thread installs a successor first, this one is dropped.
          nextSegment = create.invoke(segment.id + 1L, segment) as LinkedSegment
          var installed: Boolean
          // The CAS succeeds only while next is still null. If another thread linked a segment
          // first, the outer loop re-reads next and follows that one without advancing.
          while (true) {
            val updater = LinkedNode.NEXT
            if (updater.compareAndSet(segment, null, nextSegment)) {
              installed = true
              break
            }
            if (updater.get(segment) != null) {
              installed = false
              break
            }
          }
          if (!installed) {
            continue
          }
          // If the current segment was removed while it had no successor, remove() is run again
          // now that one is linked.
          if (segment.isRemoved()) {
            segment.remove()
          }
        }
        segment = nextSegment
      }
      return segment
    }

    @JvmStatic
    fun invalidApplier() {
      throw IllegalStateException("Invalid applier")
    }

    @JvmStatic
    fun startsNewRoot(node: TreeNode): Boolean {
      // True only for a node that has a root and either has no parent, has a parent with no root,
      // or has a pinned status.
      if (node.root != null) {
        val parent = node.parent()
        if ((parent?.root) == null || node.status.pinned) {
          return true
        }
      }
      return false
    }

    @JvmStatic
    fun setBackPressedDispatcherOwner(view: View, onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
      // Readers must use the same tag id, and this call replaces any owner stored there before.
      view.setTag(2131362696, onBackPressedDispatcherOwner)
    }

    /** Gives other work on the current dispatcher a chance to run before resuming [frame]. */
    @JvmStatic
    fun yieldNow(frame: SuspendFrame): Any {
      // frame.context!! throws NullPointerException when the frame has no context.
      val context: CoroutineContext = frame.context!!
      kk.f(context)
      val continuation = frame.intercepted()
      val dispatched: DispatchedStep? = if (continuation is DispatchedStep) continuation else null
      val result: Any
      // A continuation that is not a DispatchedStep cannot be re-queued, so the method returns
      // Unit without suspending.
      if (dispatched == null) {
        result = Unit
      } else {
        val dispatcher = dispatched.dispatcher
        var suspended = true
        // When the dispatcher needs dispatch, the step is handed over and the caller suspends. The
        // same state and mode are set on every path that re-queues the step.
        if (dispatcher.needsDispatch()) {
          dispatched.state = Unit
          dispatched.mode = 1
          dispatcher.dispatch(context, dispatched)
          result = COROUTINE_SUSPENDED
        } else {
          // Otherwise the dispatch runs with a YieldMarker in the context. If the marker's
          // unconfinedSeen is set afterwards, the current thread's event loop takes over.
          val marker = YieldMarker()
          val yieldContext = context.plus(marker)
          dispatched.state = Unit
          dispatched.mode = 1
          dispatcher.dispatch(yieldContext, dispatched)
          if (marker.unconfinedSeen) {
            val loop = EventLoops.current()
            val queue = loop.queue
            // An empty or missing queue means no other work is waiting, so the coroutine continues
            // at once with Unit.
            if (if (queue != null) !queue.isEmpty() else false) {
              // If an unconfined loop is already active, the step is queued there and the caller
              // suspends. Otherwise this thread acquires the loop, runs the step, drains the queue
              // and returns Unit.
              if (loop.isUnconfinedActive()) {
                dispatched.state = Unit
                dispatched.mode = 1
                loop.enqueueUnconfined(dispatched)
              } else {
                loop.acquire(true)
                try {
                  dispatched.run()
                  while (loop.processNext()) {
                  }
                } catch (e: Throwable) {
                  // A failure goes to handleFailure. If that throws as well, the loop is released
                  // before rethrowing so acquire and release stay paired.
                  try {
                    dispatched.handleFailure(e, null)
                  } catch (e1: Throwable) {
                    loop.release(true)
                    throw e1
                  }
                }
                loop.release(true)
                suspended = false
              }
            } else {
              suspended = false
            }
            result = if (suspended) COROUTINE_SUSPENDED else Unit
          } else {
            // When the marker was not flagged, the dispatcher took the step and the caller
            // suspends.
            result = COROUTINE_SUSPENDED
          }
        }
      }
      if (result === COROUTINE_SUSPENDED) {
        return result
      }
      return Unit
    }

    /** Reads a signed 2.30 fixed-point number. */
    @JvmStatic
    fun readFixedPoint2_30(buffer: ByteBuffer): Double {
      val bytes = ByteArray(4)
      // get advances the buffer by four bytes and throws BufferUnderflowException if fewer remain.
      buffer.get(bytes)
      // The bytes form a big-endian signed int: the first byte keeps its sign and the others are
      // masked to 8 bits. Dividing by 2^30 gives, for example, 0x40000000 → 1.0 and 0xC0000000 →
      // -1.0.
      return ((bytes[0].toInt() shl 24 and 0xffffff.inv()) or (bytes[1].toInt() shl 16 and 0xff0000) or (0xff00 and (bytes[2].toInt() shl 8)) or (bytes[3].toInt() and 0xff)) / 1.073741824E9
    }

    /** Calls Throwable.addSuppressed through reflection, ignoring any failure. */
    @JvmStatic
    fun addSuppressed(e: Throwable, e1: Throwable) {
      try {
        val types = arrayOf<Class<*>>(Throwable::class.java)
        // Only Exception is caught, so an Error thrown during the reflective call still
        // propagates.
        Throwable::class.java.getDeclaredMethod("addSuppressed", *types).invoke(e, e1)
      } catch (e2: Exception) {
      }
    }

    /** Stores [e] only if [reference] is still empty. */
    @JvmStatic
    fun setIfEmpty(reference: AtomicReference<Any?>, e: RuntimeException) {
      while (true) {
        val set: Boolean
        // A failed CAS that still sees null retries, so the first error stored is the one that
        // stays.
        if (reference.compareAndSet(null, e)) {
          set = true
        } else {
          if (reference.get() == null) {
            continue
          }
          set = false
        }
        if (set) {
          return
        }
        if (reference.get() != null) {
          return
        }
      }
    }

    @JvmStatic
    fun mixHash(hash: Int): Int {
      // Multiplies, rotates left by 15 and multiplies again to spread the input bits, so
      // mixHash(0) is 0.
      return (Integer.rotateLeft((hash * -862048943L).toInt(), 15) * 461845907L).toInt()
    }

    /** Reads a signed 16.16 fixed-point number. */
    @JvmStatic
    fun readFixedPoint16_16(buffer: ByteBuffer): Double {
      val bytes = ByteArray(4)
      buffer.get(bytes)
      // Same byte assembly as readFixedPoint2_30, divided by 65536. For example, bytes 00 01 80 00
      // give 98304 / 65536 = 1.5.
      return ((bytes[0].toInt() shl 24 and 0xffffff.inv()) or (bytes[1].toInt() shl 16 and 0xff0000) or (0xff00 and (bytes[2].toInt() shl 8)) or (bytes[3].toInt() and 0xff)) / 65536.0
    }

    @JvmStatic
    fun hashOf(value: Any?): Int {
      // A null value hashes as 0 before mixing, so hashOf(null) is 0.
      return mixHash(value?.hashCode() ?: 0)
    }

    @JvmStatic
    fun readUInt32(buffer: ByteBuffer): Long {
      // getInt follows the buffer's byte order. A negative int is raised by 2^32, so -1 becomes
      // 4294967295.
      val value = buffer.getInt().toLong()
      return if (value < 0L) value + 4294967296L else value
    }

    @JvmStatic
    fun readUInt64(buffer: ByteBuffer): Long {
      // The high word is read first. A high word with its top bit set makes the shifted value
      // negative and throws, because the result would not fit in a signed long.
      val high = readUInt32(buffer) shl 32
      if (high < 0L) {
        throw RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt")
      }
      // For example, words 1 and then 2 give 4294967296 + 2 = 4294967298.
      return readUInt32(buffer) + high
    }
  }
}
