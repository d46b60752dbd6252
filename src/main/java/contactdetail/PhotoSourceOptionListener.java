/*
 * Dispatches a choice from a photo options dialog by matching the chosen text against five string
 * resources. Depending on the match, it asks the fragment to capture a photo, or starts an image
 * pick, or copies the contact's current picture to a temp file and opens it in an external editor.
 * The other two items clear the contact's cache, or open a themed dialog configured by
 * ThemeChangeCallback.
 */
package contactdetail;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.welvono.fsci.view.theming.DialogThemerKt;
import utils.DimensionUtils;

import java.io.File;

public final class PhotoSourceOptionListener implements kotlin.jvm.functions.Function3 {
    public final ContactDetailFragment fragment;

    public PhotoSourceOptionListener(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((com.afollestad.materialdialogs.MaterialDialog) obj, ((Integer) obj2).intValue(), (CharSequence) obj3);
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(com.afollestad.materialdialogs.MaterialDialog alertDialogBuilder, int i, CharSequence charSequence) {
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialogBuilder, "<unused var>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "text");
        if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017655))) {
            this.fragment.startPhotoCapture();
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017658))) {
            try {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                // The pick result returns to the fragment with request code 1; if starting the
                // picker throws, a short snackbar is shown instead.
                this.fragment.startActivityForResult(intent, 1);
            } catch (Exception unused) {
                Snackbar.make(this.fragment.requireView(), 2132017305, Snackbar.LENGTH_SHORT).show();
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017264))) {
            try {
                // The editor works on a copy in the default temp directory, so this code never
                // writes the contact's stored picture; copyTo overwrites the temp file and uses an
                // 8192-byte buffer.
                File createTempFile = File.createTempFile("tmpfx", ".jpg");
                File source = new File(this.fragment.getContact().getPicturePath(this.fragment.requireContext(), 0));
                kotlin.jvm.internal.Intrinsics.checkNotNull(createTempFile);
                kotlin.io.FilesKt.copyTo(source, createTempFile, true, 8192);
                Intent intent2 = new Intent("android.intent.action.EDIT");
                // getUriForFile throws when the provider's configured paths do not cover the file,
                // which lands in the catch below; flag 3 grants the editor both read and write URI
                // permission, and the same URI is the output target.
                Uri uri = FileProvider.getUriForFile(this.fragment.requireContext(), "com.androminigsm.fscifree.fileprovider", createTempFile);
                intent2.setDataAndType(uri, "image/*");
                intent2.addFlags(3);
                intent2.putExtra("output", uri);
                this.fragment.startActivityForResult(intent2, 21);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here, such as no editor or a file error, is printed, and a fixed
                // package name is passed to DimensionUtils.openAppPage.
                DimensionUtils.openAppPage(this.fragment.requireContext(), "com.google.android.apps.photos");
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017272))) {
            // Only clearCache runs here, without the deleteCacheFiles call the video callback
            // makes first.
            this.fragment.getContact().clearCache(this.fragment.requireContext());
            this.fragment.refreshAdapter();
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017814))) {
            DialogThemerKt.showThemedDialog(new com.afollestad.materialdialogs.MaterialDialog(this.fragment.requireContext(), com.afollestad.materialdialogs.MaterialDialog.getDEFAULT_BEHAVIOR()), new ThemeChangeCallback(this.fragment));
        }
    }
}
