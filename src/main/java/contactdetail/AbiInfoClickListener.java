/*
 * Builds and shows an option dialog when the view is clicked. Each click first logs the device's
 * ABI details under the FSCI tag. It then fills a list of labels from string resources: two when a
 * 32- or 64-bit ABI is in the listed set, one when an installer is recorded, Google Play services
 * reports success and BillingStatus.ready is set, and one when the contact has a customization.
 * The list is shown in a Material dialog, and the chosen item goes to FeatureVideoSelectCallback,
 * which is built with the same fragment.
 */
package contactdetail;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;


import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.android.gms.common.GoogleApiAvailability;
import app.contacts.cache.BillingStatus;

public final class AbiInfoClickListener implements View.OnClickListener {
    /**
     * Supplies the strings, the activity, the contact and the context for the dialog.
     */
    public final ContactDetailFragment fragment;

    public AbiInfoClickListener(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactDetailFragment contactDetailFragment = fragment;

        // Entries are appended in a fixed order, so an option's position in the dialog shifts with
        // the checks that passed before it. With every check passing the list holds four strings.
        ArrayList listOf = new ArrayList();

        StringBuilder sb = new StringBuilder();
        sb.append("CPU_ABI : ");
        sb.append(Build.CPU_ABI);
        String msg2 = sb.toString();
        // Each log call is wrapped so that a logging failure cannot stop the dialog from being
        // built.
        try {
            Log.i("FSCI", msg2);
        } catch (Exception e) {
        }

        StringBuilder sb3 = new StringBuilder();
        sb3.append("CPU_ABI2 : ");
        sb3.append(Build.CPU_ABI2);
        String msg4 = sb3.toString();
        try {
            Log.i("FSCI", msg4);
        } catch (Exception e2) {
        }

        StringBuilder sb5 = new StringBuilder();
        sb5.append("OS.ARCH : ");
        sb5.append(System.getProperty("os.arch"));
        String msg6 = sb5.toString();
        try {
            Log.i("FSCI", msg6);
        } catch (Exception e3) {
        }

        StringBuilder sb7 = new StringBuilder();
        sb7.append("SUPPORTED_ABIS : ");
        // Arrays.toString renders the array in brackets, for example [arm64-v8a, armeabi-v7a].
        sb7.append(Arrays.toString(Build.SUPPORTED_ABIS));
        String msg8 = sb7.toString();
        try {
            Log.i("FSCI", msg8);
        } catch (Exception e4) {
        }

        StringBuilder sb9 = new StringBuilder();
        sb9.append("SUPPORTED_32_BIT_ABIS : ");
        sb9.append(Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
        String msg10 = sb9.toString();
        try {
            Log.i("FSCI", msg10);
        } catch (Exception e5) {
        }

        StringBuilder sb11 = new StringBuilder();
        sb11.append("SUPPORTED_64_BIT_ABIS : ");
        sb11.append(Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
        String msg12 = sb11.toString();
        try {
            Log.i("FSCI", msg12);
        } catch (Exception e6) {
        }

        // Options 2132017655 and 2132017658 are offered only when the device reports one of these ABIs
        String[] armStrings = {"arm64-v8a", "armeabi-v7a", "x86", "x86_64"};
        // Set by a match in either loop and never reset. Neither loop stops early, so every
        // matching ABI is logged: a device reporting armeabi-v7a as 32-bit and arm64-v8a as 64-bit
        // logs two lines.
        boolean armOnly = false;
        String[] abis = Build.SUPPORTED_32_BIT_ABIS;
        if (abis != null) {
            for (String abi : abis) {
                // ArraysKt.indexOf returns -1 for an absent element, so a value of 0 or more means
                // the ABI is in the array.
                if (kotlin.collections.ArraysKt.indexOf(armStrings, abi) >= 0) {
                    String msg13 = "found supported ABI : " + abi;
                    try {
                        Log.i("FSCI", msg13);
                    } catch (Exception e7) {
                    }
                    armOnly = true;
                }
            }
        }
        String[] armStrings2 = Build.SUPPORTED_64_BIT_ABIS;
        if (armStrings2 != null) {
            for (String abi2 : armStrings2) {
                if (kotlin.collections.ArraysKt.indexOf(armStrings, abi2) >= 0) {
                    String msg13 = "found supported ABI : " + abi2;
                    try {
                        Log.i("FSCI", msg13);
                    } catch (Exception e7) {
                    }
                    armOnly = true;
                }
            }
        }

        if (armOnly) {
            listOf.add(contactDetailFragment.getString(2132017655));
            listOf.add(contactDetailFragment.getString(2132017658));
        }

        Context context = contactDetailFragment.requireActivity();

        // The flag is narrowed by three checks in turn, and each check runs only while the earlier
        // ones passed: an installer package is recorded, Google Play services returns 0 (success),
        // and the billing status is Supported.
        boolean googleInstall = false;
        try {
            // getInstallerPackageName gives null when no installer is recorded, which isEmpty
            // treats as empty. A throw leaves the flag false.
            String installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            googleInstall = !TextUtils.isEmpty(installerName);
        } catch (Throwable e8) {
        }
        if (googleInstall) {
            googleInstall = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
        }
        if (googleInstall) {
            
            // Only BillingStatus.ready is consulted. When it is false the status is Unknown, which
            // fails the comparison below.
            BillingStatus.Status billingStatus = BillingStatus.ready ? BillingStatus.Status.Supported : BillingStatus.Status.Unknown;

            googleInstall = billingStatus == BillingStatus.Status.Supported;
        }
        if (googleInstall) {
            listOf.add(contactDetailFragment.getString(2132017657));
        }
        if (contactDetailFragment.getContact().hasCustomization(contactDetailFragment.requireContext())) {
            listOf.add(contactDetailFragment.getString(2132017273));
        }

        // If no check passed, the list is empty and the dialog shows only its title and icon from
        // resources.
        com.afollestad.materialdialogs.MaterialDialog builder = new com.afollestad.materialdialogs.MaterialDialog(contactDetailFragment.requireContext(), com.afollestad.materialdialogs.MaterialDialog.getDEFAULT_BEHAVIOR());

        builder.title(2132017263, null);
        builder.icon(2131231054, null);
        DialogListExtKt.listItems(builder, null, listOf, null, true, new FeatureVideoSelectCallback(contactDetailFragment));
        builder.show();
    }
}
