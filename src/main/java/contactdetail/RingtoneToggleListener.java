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
        k9.l_2.f(context, "$context");
        ContactAvatar contact = this.contact;
        k9.l_2.f(contact, "$contact");
        Fragment fragment = this.fragment;
        k9.l_2.f(fragment, "$fragment");
        ContactDetailAdapter.SettingsViewHolder viewHolder = this.viewHolder;
        k9.l_2.f(viewHolder, "$vh");
        // Switching on stores nothing yet. It builds a system ringtone picker intent that
        // preselects the contact's current ringtone and is titled with the contact name.
        if (z) {
            Uri uri = contact.getRingtoneUri(context);
            String contactName = contact.name;
            k9.l_2.f(contactName, "contactName");
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
            intent.putExtra("android.intent.extra.ringtone.TYPE", 1);
            intent.putExtra("android.intent.extra.ringtone.TITLE", contactName);
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri);
            fragment.k0(intent, 32125);
        } else {
            // Switching off clears the stored ringtone with an empty string and blanks the label,
            // with no confirmation step.
            contact.setRingtone(context, "");
            viewHolder.ringtoneView.setText("");
        }
    }
}
