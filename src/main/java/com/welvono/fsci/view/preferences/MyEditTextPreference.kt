/*
 * Extends the AndroidX text preference in three ways: every setText also passes the text to B, an
 * optional change_ringtone view in the bound layout gets a PermissionClick listener, and the XML
 * default value is stored in value as well as returned.
 */
package com.welvono.fsci.view.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder
import app.bottombar.PermissionClick
import com.welvono.fsci.R

class MyEditTextPreference(context: Context, attrs: AttributeSet?) :
    EditTextPreference(context, attrs) {

    override fun setText(text: String?) {
        // The superclass stores and persists the text before B receives it.
        super.setText(text)
        B(text)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val view = holder.findViewById(R.id.change_ringtone)
        // The bound layout may lack change_ringtone; findViewById then returns null and no
        // listener is set.
        if (view != null) {
            view.setOnClickListener(PermissionClick(1, this))
        }
    }

    /**
     * Default read from the android:defaultValue attribute; it stays null when no default is
     * declared or before onGetDefaultValue runs.
     */
    var value: String? = null
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        value = a.getString(index)
        return value
    }
}
