/*
 * Callback that opens the Play Store subscription management page for this app in a VIEW intent.
 * If the held sku is non-empty, the page is narrowed to that subscription. The app's package name
 * comes from the fragment's context.
 */
package view.listeners;

import kotlin.Unit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref;

public final class SubscriptionManageAction implements Function0 {
    public final SettingsFragment fragment;
    /**
     * The Ref.ObjectRef box is filled once in the constructor, and invoke reads it back through
     * element.
     */
    public final Ref.ObjectRef skuHolder;

    public SubscriptionManageAction(SettingsFragment settingsFragment, String sku) {
        this.fragment = settingsFragment;
        this.skuHolder = new Ref.ObjectRef();
        this.skuHolder.element = sku;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int flags = SettingsFragment.defaultFlags;
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Ref.ObjectRef skuHolder = this.skuHolder;
        Intrinsics.checkNotNullParameter(skuHolder, "$sku");
        String str = (String) skuHolder.element;
        // requireContext sits outside the try, so an unattached fragment throws
        // IllegalStateException out of invoke.
        String packageName = fragment.requireContext().getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        try {
            // An empty sku gives only the package parameter. Any other value comes first: sku
            // "pro" with package "a.b" gives sku=pro&package=a.b. A null sku is not equal to ""
            // and is concatenated as the text null.
            if (Intrinsics.areEqual(str, "")) {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?package=".concat(packageName))));
            } else {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + str + "&package=" + packageName)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
