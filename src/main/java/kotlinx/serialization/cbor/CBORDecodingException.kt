/*
 * Signals CBOR decoding failures as a SerializationException subtype.
 */
package kotlinx.serialization.cbor

import kotlinx.serialization.SerializationException

public class CBORDecodingException: SerializationException {
    protected constructor() : super()
}
