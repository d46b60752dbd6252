/*
 * Casts a BooleanNoOpCallback to a Boolean function and forwards each new checked state to it; a
 * null callback makes changes no-ops.
 */
package widgets

import app.contacts.messaging.BooleanNoOpCallback

import android.widget.CompoundButton

class CheckedChangeListener(booleanNoOpCallback: BooleanNoOpCallback?) : CompoundButton.OnCheckedChangeListener {
    @JvmField
    val listener: ((Boolean) -> Unit)? = booleanNoOpCallback as ((Boolean) -> Unit)?

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        listener?.invoke(isChecked)
    }
}
