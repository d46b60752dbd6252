/*
 * A Kotlin () -> Unit callback that closes the contact badge activity it holds. Its result is
 * Unit, so callers expecting a plain action can take it.
 */
package app.bottombar;

import android.app.Activity;

import com.welvono.fsci.view.main.ContactBadgeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FinishContactBadgeAction implements Function0<Unit> {
    public final ContactBadgeActivity activity;

    public FinishContactBadgeAction(ContactBadgeActivity contactBadgeActivity) {
        this.activity = contactBadgeActivity;
    }

    @Override
    public final Unit invoke() {
        ContactBadgeActivity.Companion contactBadgeCompanion = ContactBadgeActivity.Companion;
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The activity is closed asynchronously by the system; this call only requests it.
        activity.finish();
        return Unit.INSTANCE;
    }
}
