package app.contacts.ui;

import android.content.Intent;

import app.avatar.AvatarSource;

/**
 * What the history list's rows ask of the screen that shows them (HistoryPackFragment).
 */
public interface HistoryFragmentInterface {
    /** Opens the detail screen of a known contact. */
    void openContact(AvatarSource contact);

    /** Opens the dialer with a number that belongs to no contact. */
    void dialNumber(String number);

    /**
     * Same signature as Fragment.startActivity, so a fragment implements it with no extra code.
     */
    void startActivity(Intent intent);
}
