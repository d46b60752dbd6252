package contactdetail;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.android.gms.internal.ads.uv;
import com.google.android.material.snackbar.Snackbar;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.welvono.fsci.view.theming.DialogThemerKt;
import util.DimensionUtils;

import java.io.File;

/**
 * Acts on the chosen item's text, compared with the fragment's strings, not on its position. Text
 * that matches none of them does nothing.
 */
public final class PhotoSourceOptionListener implements j9.q_2 {
    public final ContactDetailFragment fragment;

    public PhotoSourceOptionListener(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object e(Object obj, Object obj2, Object obj3) {
        invoke((W3.d_2) obj, ((Integer) obj2).intValue(), (CharSequence) obj3);
        return W8.y_2.a;
    }

    public final void invoke(W3.d_2 alertDialogBuilder, int i, CharSequence charSequence) {
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        k9.l_2.f(this.fragment, "this$0");
        k9.l_2.f(alertDialogBuilder, "<unused var>");
        k9.l_2.f(charSequence, "text");
        if (k9.l_2.a(charSequence, this.fragment.u(2132017655))) {
            this.fragment.startPhotoCapture();
        } else if (k9.l_2.a(charSequence, this.fragment.u(2132017658))) {
            // If no app takes the pick intent, a snackbar is shown instead of a crash.
            try {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                this.fragment.k0(intent, 1);
            } catch (Exception unused) {
                uv.e(Snackbar.h(this.fragment.e0(), 2132017305));
            }
        } else if (k9.l_2.a(charSequence, this.fragment.u(2132017264))) {
            try {
                // The editor gets a temp copy, so the cached picture is not edited in place.
                File createTempFile = File.createTempFile("tmpfx", ".jpg");
                File source = new File(this.fragment.getContact().getPicturePath(this.fragment.d0(), 0));
                k9.l_2.c(createTempFile);
                h9.a_2.h(source, createTempFile, true);
                Intent intent2 = new Intent("android.intent.action.EDIT");
                // The copy is shared through the FileProvider authority. The same URI is passed as
                // output, so the edited image lands in the temp copy.
                Uri uri = FileProvider.c(0, this.fragment.d0(), "com.androminigsm.fscifree.fileprovider").b(createTempFile);
                intent2.setDataAndType(uri, "image/*");
                intent2.addFlags(3);
                intent2.putExtra("output", uri);
                this.fragment.k0(intent2, 21);
            } catch (Exception e) {
                e.printStackTrace();
                DimensionUtils.openAppPage(this.fragment.d0(), "com.google.android.apps.photos");
            }
        } else if (k9.l_2.a(charSequence, this.fragment.u(2132017272))) {
            // The cache is cleared before the refresh so the adapter redraws from the source
            // picture.
            this.fragment.getContact().clearCache(this.fragment.d0());
            this.fragment.refreshAdapter();
        } else if (k9.l_2.a(charSequence, this.fragment.u(2132017814))) {
            DialogThemerKt.showWithTheme(new W3.d_2(this.fragment.d0()), new ThemeChangeCallback(this.fragment));
        }
    }
}
