/*
 * Volume choices for the dialer, from silent to following the device.
 */
package com.welvono.fsci.controller.service.preference

enum class DialerVolume {
    NoSound,
    Low,
    Medium,
    High,
    MatchDevice
}
