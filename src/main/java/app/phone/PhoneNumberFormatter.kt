package app.phone

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * libphonenumber behind the app's numbered styles: format style 1 is E.164, 2 international,
 * 3 national, 4 RFC 3966; compareNumbers answers 1 (not a number), 2 (no match), 3 (short
 * match), 4 (national match) or 5 (exact match).
 */
class PhoneNumberFormatter private constructor(private val util: PhoneNumberUtil) {

    /**
     * Throws NumberParseException for input that is not a phone number.
     */
    fun parse(number: String, region: String): Phonenumber.PhoneNumber = util.parse(number, region)

    /**
     * Styles 1 to 4 follow the enum order E164, INTERNATIONAL, NATIONAL, RFC3966; any other value
     * throws.
     */
    fun format(number: Phonenumber.PhoneNumber, style: Int): String =
        util.format(number, PhoneNumberUtil.PhoneNumberFormat.values()[style - 1])

    fun getExampleNumber(region: String): Phonenumber.PhoneNumber = util.getExampleNumber(region)

    /**
     * MatchType order NOT_A_NUMBER, NO_MATCH, SHORT_NSN_MATCH, NSN_MATCH, EXACT_MATCH gives 1 to
     * 5.
     */
    fun compareNumbers(first: String, second: String): Int = util.isNumberMatch(first, second).ordinal + 1

    companion object {
        @JvmStatic
        fun getInstance(): PhoneNumberFormatter = PhoneNumberFormatter(PhoneNumberUtil.getInstance())
    }
}
