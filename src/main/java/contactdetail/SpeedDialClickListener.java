package contactdetail;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.avatar.AvatarSource;
import app.contacts.cache.DialUtils;
import com.welvono.fsci.view.theming.DialogThemerKt;

public final class SpeedDialClickListener implements View.OnClickListener {
    public final Context context;
    public final AvatarSource contact;
    public final ContactDetailAdapter.SettingsViewHolder viewHolder;

    public SpeedDialClickListener(Context context, AvatarSource contact, ContactDetailAdapter.SettingsViewHolder settingsViewHolder) {
        this.context = context;
        this.contact = contact;
        this.viewHolder = settingsViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        k9.l_2.f(context, "$context");
        AvatarSource contact = this.contact;
        k9.l_2.f(contact, "$contact");
        ContactDetailAdapter.SettingsViewHolder viewHolder = this.viewHolder;
        k9.l_2.f(viewHolder, "$vh");
        ArrayList list = new ArrayList<>();
        // Twelve labels, for list positions 0 to 11. The position picked in the dialog is the
        // index that SpeedDialSelectCallback receives.
        for (int i = 0; i < 12; i++) {
            list.add(DialUtils.getSpeedDialLabel(context, i));
        }
        String msg = "initialSelection = " + DialUtils.findSpeedDialIndex(context, contact.getId());
        k9.l_2.f(msg, "msg");
        // Diagnostic only. Logging failures are swallowed, so they never stop the dialog from
        // opening.
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
        // The choice callback gets this same label list, so dialog items and positions stay in
        // step.
        DialogThemerKt.showWithTheme(new W3.d_2(context), new SpeedDialChoiceCallback(list, context, contact, viewHolder));
    }
}
