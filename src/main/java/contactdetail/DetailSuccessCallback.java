/*
 * A Kotlin Function1 used as a success callback. It logs under the FSCI tag, stores the Integer it
 * receives in the fragment's pendingAction field and returns Unit.
 */
package contactdetail;

import android.util.Log;

import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DetailSuccessCallback implements Function1 {
    public final ContactDetailFragment fragment;

    public DetailSuccessCallback(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast accepts an Integer or null. Any other argument type throws ClassCastException
        // before anything is stored.
        Integer remainingPoints = (Integer) obj;
        try {
            Log.i("FSCI", "addOnSuccessListener");
        } catch (Exception e) {
        }
        fragment.pendingAction = remainingPoints;
        return Unit.INSTANCE;
    }
}
