/*
 * Groups the optional answer, cancel and ignore button settings, each null until assigned.
 */
package com.welvono.fsci.model.theme

class ThemeButtons {
    var answerButton: ThemeButton? = null
    var cancelButton: ThemeButton? = null
    var ignoreButton: ThemeButton? = null
}
