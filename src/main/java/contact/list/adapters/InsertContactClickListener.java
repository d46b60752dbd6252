/*
 * Tapping opens the system's new-contact editor through an ACTION_INSERT intent on the contacts
 * directory type.
 */
package contact.list.adapters;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welvono.fsci.view.main2.contact.list.ContactListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class InsertContactClickListener implements View.OnClickListener {
    public final ContactListFragment fragment;

    public InsertContactClickListener(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        try {
            Intent intent = new Intent("android.intent.action.INSERT");
            intent.setType("vnd.android.cursor.dir/contact");
            // Asks the contacts editor to close itself after saving, returning the user to this
            // screen.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            listFragment.startActivity(intent);
        } catch (Exception e) {
            try {
                Log.i("FSCI", "e");
            } catch (Exception e1) {}
        }
    }
}
