/*
 * Declares a class whose companion object holds no members.
 */
package com.welvono.fsci.view.main2.settings

class SettingsConstants {
    companion object {
    }
}
