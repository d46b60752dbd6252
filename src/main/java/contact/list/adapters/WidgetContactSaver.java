/*
 * Completes widget configuration: the chosen contact's id is stored in default shared preferences
 * under a key built from the widget id, the activity returns RESULT_OK with that widget id, and an
 * update broadcast asks the widget provider to redraw. The widget id comes from the activity's
 * launch extras.
 */
package contact.list.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import app.avatar.AvatarSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.welvono.fsci.view.main2.contact.list.ContactListFragment;
import com.welvono.fsci.view.widgets.ContactWidgetProvider;

public final class WidgetContactSaver implements Function1 {
    public final ContactListFragment fragment;

    public WidgetContactSaver(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final Object invoke(Object o) {
        AvatarSource avatarSource = (AvatarSource) o;
        Fragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        Intrinsics.checkNotNullParameter(avatarSource, "contact");
        Intent intent = new Intent();
        BaseBundle extras = listFragment.requireActivity().getIntent().getExtras();
        int widgetId;
        if (extras != null) {
            // 0 is the default when the extra is absent, the same value used when there is no
            // extras bundle.
            widgetId = extras.getInt("appWidgetId", 0);
        } else {
            widgetId = 0;
        }
        if (widgetId == 0) {
            listFragment.requireActivity().finish();
        }
        Context context = listFragment.requireContext();
        long id = avatarSource.getId();
        // Example: widget id 17 stores the contact id under "pContactForWidget17".
        String key = "pContactForWidget" + widgetId;
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit();
        Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
        editor.putLong(key, id);
        // commit writes synchronously, so the id is saved before the update broadcast below is
        // sent.
        editor.commit();
        intent.putExtra("appWidgetId", widgetId);
        // -1 is Activity.RESULT_OK; a widget configuration result carries the widget id in its
        // intent.
        listFragment.requireActivity().setResult(-1, intent);
        listFragment.requireActivity().finish();
        // Ask the widget to redraw with the chosen contact
        Intent updateIntent = new Intent(listFragment.requireContext(), ContactWidgetProvider.class);
        updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        // The broadcast lists only this one widget id.
        updateIntent.putExtra("appWidgetIds", new int[]{widgetId});
        listFragment.requireContext().sendBroadcast(updateIntent);
        return Unit.INSTANCE;
    }
}
