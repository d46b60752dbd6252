/*
 * Ties a per-contact ringtone switch to the system ringtone picker. Turning the switch on opens
 * the picker, titled with the contact's name and given the contact's current ringtone as the
 * existing choice, and sends the result to the fragment under request code 32125. Turning it off
 * stores an empty ringtone and blanks the summary text in the settings row.
 */
package contactdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.avatar.ContactAvatar;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

public final class RingtoneToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final ContactAvatar contact;
    public final ContactDetailFragment fragment;
    public final ContactDetailAdapter.SettingsViewHolder viewHolder;

    public RingtoneToggleListener(Context context, ContactAvatar contact, ContactDetailAdapter.SettingsViewHolder settingsViewHolder, ContactDetailFragment fragment) {
        this.context = context;
        this.contact = contact;
        this.fragment = fragment;
        this.viewHolder = settingsViewHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        ContactAvatar contact = this.contact;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact, "$contact");
        Fragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "$fragment");
        ContactDetailAdapter.SettingsViewHolder viewHolder = this.viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "$vh");
        if (z) {
            Uri uri = contact.getRingtone(context);
            String contactName = contact.name;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactName, "contactName");
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
            // Type 1 is RingtoneManager.TYPE_RINGTONE, so the picker lists ringtones rather than
            // notification or alarm sounds.
            intent.putExtra("android.intent.extra.ringtone.TYPE", 1);
            intent.putExtra("android.intent.extra.ringtone.TITLE", contactName);
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri);
            // Nothing here handles the picker's answer; it is applied wherever the fragment
            // processes request code 32125.
            fragment.startActivityForResult(intent, 32125);
        } else {
            contact.setRingtone(context, "");
            viewHolder.getRingtoneSummary().setText("");
        }
    }
}
