/*
 * Declares an empty class whose companion object holds no members.
 */
package com.welvono.fsci.view.main.history

class HistoryPackCompanion {
    companion object {

    }
}
