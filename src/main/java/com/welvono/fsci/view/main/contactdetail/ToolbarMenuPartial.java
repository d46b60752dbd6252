/*
 * Handles the contact detail toolbar actions: edit opens the contact editor, while call and text
 * each fetch the contact's phone numbers, act directly when there is exactly one and otherwise
 * show a picker. Calls go through an ACTION_CALL intent and texts through a send or view intent
 * chosen by Android version; if the numbers lookup returns null or starting an intent throws, an
 * error toast is shown.
 */
package com.welvono.fsci.view.main.contactdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.ContactBDDService;
import com.welvono.fsci.model.ContactEntity;

import java.util.ArrayList;

public class ToolbarMenuPartial {
    /**
     * Returns false for every item, including the three it handles, so Android's normal menu
     * processing continues afterwards.
     */
    public static boolean onOptionsItemSelected(ContactDetailFragment fragment, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                editContact(fragment.getContext(), fragment.contact);
                break;
            case R.id.action_call:
                pickNumberToCall(fragment.getContext(), fragment.contact);
                break;
            case R.id.action_text:
                pickNumberToSendTextMessage(fragment.getContext(), fragment.contact);
                break;
        }
        return false;
    }
    
    public static void editContact(Context context, ContactEntity contact) {
        Intent contactEditIntent = ContactBDDService.getEditIntent(context, contact);
        context.startActivity(contactEditIntent);
    }

    public static void pickNumberToCall(final Context context, ContactEntity contact) {
        final ArrayList<String> phoneNumbersForContact = ContactBDDService.getPhoneNumbersForContact(context, contact.getId());

        // Only null reports an error; an empty list falls through to the picker branch.
        if (phoneNumbersForContact == null) {
            showNoAppError(context);
        }
        else if (phoneNumbersForContact.size() == 1) {
            callNumber(context, phoneNumbersForContact.get(0));
        }
        else {
            new MaterialDialog.Builder(context)
                .title(R.string.actionCall)
                .iconRes(R.drawable.ic_action_text)
                .items(phoneNumbersForContact)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String number = phoneNumbersForContact.get(which);
                        callNumber(context, number);
                    }
                })
                .show();
        }
    }
    
    static void callNumber(final Context context, String phoneNumber) {
        try {
            // The number is appended as is, so "555 0100" gives "tel:555 0100"; ACTION_CALL dials
            // at once and needs the call permission, whose absence throws a SecurityException
            // caught below.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        }
        catch (Exception e) {
            showNoAppError(context);
        }
    }

    public static void pickNumberToSendTextMessage(final Context context, ContactEntity contact) {
        final ArrayList<String> phoneNumbersForContact = ContactBDDService.getPhoneNumbersForContact(context, contact.getId());

        if (phoneNumbersForContact == null) {
            showNoAppError(context);
        }
        else if (phoneNumbersForContact.size() == 1) {
            sendTextMessage(context, phoneNumbersForContact.get(0));
        }
        else {
            new MaterialDialog.Builder(context)
                .title(R.string.actionText)
                .iconRes(R.drawable.ic_action_text)
                .items(phoneNumbersForContact)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String number = phoneNumbersForContact.get(which);
                        sendTextMessage(context, number);
                    }
                })
                .show();
        }

    }

    private static void showNoAppError(Context context) {
        Toast.makeText(context, context.getString(R.string.errNoAppForAction), Toast.LENGTH_LONG).show();
    }
    

    static void sendTextMessage(Context context, String phoneNumber) {
        try {
            // From KitKat on, the default SMS app can be queried and the send intent pinned to it;
            // when none is set, any handler of text/plain sends may receive it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(context);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The number goes in the "address" extra rather than in the intent data.
                sendIntent.putExtra("address", phoneNumber);
                if (defaultSmsPkg != null) {
                    sendIntent.setPackage(defaultSmsPkg);
                }
                context.startActivity(sendIntent);
            }
            else {
                // Older versions use the mms-sms directory type with the same "address" extra.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("address", phoneNumber);
                context.startActivity(intent);
            }
        }
        catch (Exception e) {
            showNoAppError(context);
        }
    }
}
