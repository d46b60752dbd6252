/*
 * Callback that starts a billing status fetch and returns at once, without waiting for it to
 * finish. When the future completes, its status goes to a FragmentResultCallback built from the
 * fragment and the code 1.
 */
package view.listeners;

import kotlin.Unit;

import app.callbacks.FragmentResultCallback;

import app.contacts.cache.BillingStatus;

import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CompletableFuture;

public final class SettingsFutureAction implements Function0 {
    public final SettingsFragment fragment;

    public SettingsFutureAction(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int flags = SettingsFragment.defaultFlags;
        SettingsFragment settingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        // fetchStatus returns a future, so the rest of this method runs before the status is
        // known.
        CompletableFuture future = BillingStatus.fetchStatus();
        FragmentResultCallback callback = new FragmentResultCallback(settingsFragment, 1);
        // thenApply runs the lambda only if the future completes normally; if the fetch fails, the
        // callback is never invoked. The lambda's result is discarded.
        future.thenApply(status -> ((kotlin.jvm.functions.Function1) callback).invoke(status));
        return Unit.INSTANCE;
    }
}
