package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeSwitchCompat

/** Views of item_detail_settings: speed dial, SIM, ringtone (own and for all), block and invite rows. */
class SettingsBinding(
    private val rootView: View,
    val layoutSpeedDial: ConstraintLayout,
    val assignSimCardSpinner: AppCompatSpinner,
    val layoutSimCards: ConstraintLayout,
    val assignSpeedDial: ThemeAppCompatTextView,
    val switchBlock: ThemeSwitchCompat,
    val linearLayoutInvite: ConstraintLayout,
    val summaryRingtone: ThemeAppCompatTextView,
    val switchRingtone: ThemeSwitchCompat,
    val ringtonesForAll: ThemeAppCompatTextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SettingsBinding {
            // With attach true, the root is the parent and the lookups search all of it, where a
            // view of another child with the same id may be found first.
            val root = inflater.inflate(R.layout.item_detail_settings, parent, attach)
            // All nine views are looked up once; each !! fails inflation at once if
            // item_detail_settings lacks that id, so the layout and this binding change together.
            return SettingsBinding(root, root.findViewById(R.id.layoutSpeedDial)!!,
                root.findViewById(R.id.assignSimCardSpinner)!!, root.findViewById(R.id.layoutSimCards)!!,
                root.findViewById(R.id.assignSpeedDial)!!, root.findViewById(R.id.switchBlock)!!,
                root.findViewById(R.id.linearLayoutInvite)!!, root.findViewById(R.id.summaryRingtone)!!,
                root.findViewById(R.id.switchRingtone)!!, root.findViewById(R.id.ringtonesForAll)!!)
        }
    }
}
