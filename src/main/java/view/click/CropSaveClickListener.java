/*
 * Click handler for the crop screen's accept button. It draws the crop view into a screen-sized
 * bitmap, saves that bitmap as the contact's picture, refreshes the contact and shows a message.
 * Whether saving succeeds or throws, the fragment then leaves through the activity's back action.
 */
package view.click;

import G7.CropCallBinding;

import app.avatar.AvatarSource;

import app.contacts.ContactCapabilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.welvono.fsci.view.main.crop.CropFragment;

public final class CropSaveClickListener implements View.OnClickListener {
    public final CropFragment fragment;
    public final DisplayMetrics metrics;

    public CropSaveClickListener(CropFragment cropFragment, DisplayMetrics displayMetrics) {
        this.fragment = cropFragment;
        this.metrics = displayMetrics;
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int stability = CropFragment.STABILITY;
        CropFragment cropFragment = this.fragment;
        DisplayMetrics displayMetrics = this.metrics;
        CropCallBinding binding = cropFragment.binding;
        // Disabled before the work starts so repeat taps cannot start a second save; it is not
        // re-enabled because the screen is left afterwards.
        binding.acceptButton.setEnabled(false);
        try {
            Bitmap createBitmap = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            CropCallBinding binding2 = cropFragment.binding;
            binding2.cropView.draw(canvas);
            AvatarSource contact = cropFragment.contact;
            contact.savePicture(cropFragment.requireContext(), createBitmap, cropFragment.picNum);
            AvatarSource contact2 = cropFragment.contact;
            ContactCapabilities.refreshContact(cropFragment.requireContext(), contact2);
            String message = cropFragment.getString(2132017727);
            cropFragment.showError(message);
        } catch (Exception unused) {
            String errorMessage = cropFragment.getString(2132017308);
            cropFragment.showError(errorMessage);
        } finally {
            cropFragment.requireActivity().onBackPressed();
        }
    }
}
