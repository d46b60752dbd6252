package app.incall

import app.contacts.cache.CallContextManager
import com.welvono.fsci.model.theme.FSCITheme
import com.welvono.fsci.view.view.CallViewLayout

/**
 * What every call context carries besides its telecom call: the call view built for it, its
 * theme, the manager it is registered with (none for a detached context such as a preview),
 * and what the call screen may show.
 */
abstract class CallContextBase {
    var callView: CallViewLayout? = null
    var theme: FSCITheme? = null
    var manager: CallContextManager? = null
    var owner: Any? = null
    var detached = false
    var ready = true
    var allCallsInConference = false
    /**
     * These flags start out shown; a context clears them to hide parts of the call screen.
     */
    var showCallerId = true
    var showAnswerButton = true
    var showHangUp = true
}
