/*
 * Enumerates five color states: Undefined plus incoming, outgoing, missed and conference.
 */
package com.welvono.fsci.model.callcontext

enum class ColorState {
    Undefined,
    Incoming,
    Outgoing,
    Missed,
    Conference
}
