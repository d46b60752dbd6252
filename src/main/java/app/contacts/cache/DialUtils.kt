/*
 * Holds a class that implements Fj, eP and p20, together with a companion of static helpers. b
 * takes a y00 and returns its nested parts, tagged with the Tink AesCtrHmacAeadKey type URL. The
 * companion reads speed-dial slots from the default preferences file and builds their labels. It
 * also converts and parses integers with explicit range rules. No member keeps state, so each call
 * works only from its arguments and the stored preferences.
 */
package app.contacts.cache

import android.content.Context
import com.google.android.gms.internal.ads.C40
import com.google.android.gms.internal.ads.Fj
import com.google.android.gms.internal.ads.GY
import com.google.android.gms.internal.ads.IY
import com.google.android.gms.internal.ads.J10
import com.google.android.gms.internal.ads.Y30
import com.google.android.gms.internal.ads.a60
import com.google.android.gms.internal.ads.c30
import com.google.android.gms.internal.ads.c40
import com.google.android.gms.internal.ads.eP
import com.google.android.gms.internal.ads.g40
import com.google.android.gms.internal.ads.kW
import com.google.android.gms.internal.ads.kk
import com.google.android.gms.internal.ads.p20
import com.google.android.gms.internal.ads.uW
import com.google.android.gms.internal.ads.y00
import com.google.android.gms.internal.ads.zX
import androidx.preference.PreferenceManager
import java.security.GeneralSecurityException
import work.WorkItem

class DialUtils : Fj, eP, p20 {
    /**
     * Fills three nested values in order. A g40 built from y.c.c goes into a c40 together with the
     * bytes of y.d. That c40 goes into one Y30, along with a C40 built from J10.c(y.c) and the
     * bytes of y.e. Each holder gets k() before every static setter on its B field and is then
     * taken with i().
     */
    @Throws(GeneralSecurityException::class)
    override fun b(kk: kk): c30 {
        val y = kk as y00
        val w = Y30.E()
        val w2 = c40.E()
        val w3 = g40.E()

        val c = y.c.c
        w3.k()
        g40.H(w3.B as g40, c)
        val g = w3.i() as g40
        w2.k()
        c40.K(w2.B as c40, g)
        val bs = y.d.h()
        val x = a60.A(bs, 0, bs.size)
        w2.k()
        c40.J(w2.B as c40, x)
        val c2 = w2.i() as c40
        w.k()
        Y30.K(w.B as Y30, c2)
        val c3 = C40.E()
        val c4 = y.c
        val h = J10.c(c4)
        c3.k()
        C40.M(c3.B as C40, h)
        val bs1 = y.e.h()
        val x1 = a60.A(bs1, 0, bs1.size)
        c3.k()
        C40.L(c3.B as C40, x1)
        val c44 = c3.i() as C40
        w.k()
        Y30.L(w.B as Y30, c44)
        val c5 = w.i() as Y30
        // The Y30 output is returned with the type URL, the constant 2, J10.d(y.c.e) and y.g.
        return c30.a(
            "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey",
            c5.a(), 2, J10.d(c4.e), y.g
        )
    }

    /**
     * a and c do nothing.
     */
    override fun a(str: String, e: Throwable) {}
    override fun c(e: Throwable, str: String, d: Float) {}
    /**
     * Every message is cast to WorkItem, so any other type throws ClassCastException.
     */
    override fun d_5(message: Any?) {
        (message as WorkItem).process()
    }

    companion object {
        @JvmStatic
        fun sameClass(obj: Any, other: Any): Boolean {
            // Compares runtime classes only, so a subclass instance never matches its parent
            // class, even when the two are equal by equals.
            return obj::class.java == other::class.java
        }

        @JvmStatic
        fun getSpeedDial(context: Context, number: Int): Long {
            val pKey = "pSpeedDial$number"

            // Slot 1 defaults to -3 when unset and every other slot to 0. findSpeedDialIndex
            // therefore matches uid -3 at slot 1 while nothing is stored there. It matches uid 0
            // at the first unset slot from 2 on.
            val speedDial: Long = if (number == 1) -3L else 0L

            // Opens the default preferences file by its name, which is the same store
            // PreferenceManager.getDefaultSharedPreferences uses.
            return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                .getLong(pKey, speedDial)
        }

        @JvmStatic
        fun getSpeedDialLabel(context: Context, number: Int): String {
            // Slots 1 to 9 show their digit, 10 shows "#" and 11 shows "*". 0, 12 and any other
            // number get the media-button label.
            return if (number in 1..9)
                context.getString(R.string.call_speed_dial_number, number.toString())
            else if (number == 10)
                context.getString(R.string.call_speed_dial_number, "#")
            else if (number == 11)
                context.getString(R.string.call_speed_dial_number, "*")
            else
                context.getString(R.string.media_button)
        }

        @JvmStatic
        fun findSpeedDialIndex(context: Context, uid: Long): Int {
            // Checks slots 1 to 12 in order and returns the first match. It returns 0 when none
            // matches, which works as "not found" because 0 is not a slot.
            for (index in 1..12) {
                if (getSpeedDial(context, index) == uid)
                    return index
            }
            return 0
        }

        @JvmStatic
        fun toIntChecked(value: Long): Int {
            // toInt keeps the low 32 bits. The round-trip compare detects loss: 2^31 comes back as
            // -2^31, and the false result is passed to kW.g with the value.
            val result = value.toInt()
            kW.g(result.toLong() == value, "Out of range: %s", value)
            return result
        }

        @JvmStatic
        fun bytesToInt(b: ByteArray): Int {
            // Reads the first four bytes big-endian and ignores any after them. Byte 0 is not
            // masked, because its sign bits shift out past bit 31. For example, {0,0,1,0} gives
            // 256.
            if (b.size < 4)
                throw IllegalArgumentException(uW.a("array too small: %s < %s", b.size, 4))
            return ((b[0].toInt() shl 24) or
                    ((b[1].toInt() and 0xFF) shl 16) or
                    ((b[2].toInt() and 0xFF) shl 8) or
                    (b[3].toInt() and 0xFF))
        }

        @JvmStatic
        fun saturatedToInt(value: Long): Int {
            when {
                // Clamps instead of wrapping. For example, 3,000,000,000 gives Int.MAX_VALUE.
                value > Int.MAX_VALUE -> return Int.MAX_VALUE
                value < Int.MIN_VALUE -> return Int.MIN_VALUE
            }
            return value.toInt()
        }

        @JvmStatic
        fun tryParseInt(string: String): Int? {
            // Accumulates as a negative Long, because the negative range is one larger. This lets
            // Long.MIN_VALUE parse, and the sign flips at the end for positive input.
            val value = run {
                if (string.isEmpty()) return@run null
                val isNegative = string[0] == '-'
                var index = if (isNegative) 1 else 0
                if (index == string.length) return@run null

                // Only ASCII characters are looked up in the digit table
                val digit = string[index++].let { if (it < '\u0080') IY.a[it.code].toInt() else -1 }
                // An empty string, a lone "-", or a first character the table does not map to 0..9
                // gives null.
                if (digit !in 0..9)
                    return@run null

                var accum: Long = -digit.toLong()

                while (index < string.length) {
                    val d = string[index++].let { if (it < '\u0080') IY.a[it.code].toInt() else -1 }
                    // Checks before multiplying and before subtracting keep accum in range, so
                    // overflow gives null instead of wrapping.
                    if (d !in 0..9 || accum < Long.MIN_VALUE / 10) {
                        return@run null
                    }
                    accum *= 10
                    if (accum < Long.MIN_VALUE + d) {
                        return@run null
                    }
                    accum -= d
                }

                if (!isNegative) {
                    // A positive input of 2^63 has no positive Long, so it is rejected.
                    if (accum == Long.MIN_VALUE)
                        return@run null
                    accum = -accum
                }
                return@run accum
            }
            // Values outside Int give null. For example, "2147483648" parses as a Long but is
            // rejected here, while "-2147483648" is kept.
            return if (value != null && value == value.toInt().toLong())
                value.toInt() else
                null
        }

        @JvmStatic
        fun asList(vararg array: Int): List<Int> {
            // Empty input returns emptyList. Otherwise the array itself is passed to GY with
            // bounds 0 and size.
            if (array.isEmpty()) return emptyList()
            return GY(0, array.size, array)
        }

        @JvmStatic
        fun toIntArray(zx: zX): IntArray {
            val objArray = zx.toArray()
            val result = IntArray(objArray.size)
            // Each element must be a Number. Fractions truncate through toInt, and null or other
            // types throw.
            for (index in objArray.indices) result[index] = (objArray[index] as Number).toInt()
            return result
        }
    }
}
