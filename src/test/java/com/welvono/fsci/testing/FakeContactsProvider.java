package com.welvono.fsci.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;

/**
 * A small in-memory stand-in for the device's contacts provider (Robolectric has none). Tests add
 * contacts with {@link #addContact}; it answers the queries the app makes: phone rows
 * (data/phones, with "col = ?" selections joined by AND), phone lookup by number, data rows,
 * a contact's photo row (contacts/ID/photo), and the group list (empty).
 */
public class FakeContactsProvider extends ContentProvider {

    private static final String[] PHONE_COLUMNS = {
        Phone._ID, Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
        Phone.TYPE, Phone.LABEL, Phone.NORMALIZED_NUMBER, Phone.STARRED, Phone.MIMETYPE
    };

    private final List<Map<String, Object>> phones = new ArrayList<>();
    private final Map<Long, byte[]> photos = new LinkedHashMap<>();
    private long nextContactId = 1;

    /** Registers a new, empty provider for the contacts authority. */
    public static FakeContactsProvider install() {
        return Robolectric.buildContentProvider(FakeContactsProvider.class)
                .create(ContactsContract.AUTHORITY).get();
    }

    /**
     * Adds a contact with a mobile row per number and an optional photo (encoded image bytes, or
     * null); returns its contact id. A number written "+..." is also its normalized form.
     */
    public long addContact(String name, byte[] photo, String... numbers) {
        long id = nextContactId++;
        for (String number : numbers) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(Phone._ID, (long) phones.size() + 1);
            row.put(Phone.CONTACT_ID, id);
            row.put(Phone.RAW_CONTACT_ID, id);
            row.put(Phone.DISPLAY_NAME, name);
            row.put(Phone.NUMBER, number);
            row.put(Phone.TYPE, Phone.TYPE_MOBILE);
            row.put(Phone.LABEL, null);
            String digits = number.replaceAll("[^+0-9]", "");
            row.put(Phone.NORMALIZED_NUMBER, digits.startsWith("+") ? digits : null);
            row.put(Phone.STARRED, 0);
            row.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            phones.add(row);
        }
        if (photo != null) photos.put(id, photo);
        return id;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String first = segments.isEmpty() ? "" : segments.get(0);
        if (first.equals("phone_lookup") && segments.size() > 1) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : phones) {
                if (PhoneNumberUtils.compare((String) row.get(Phone.NUMBER), segments.get(1))) found.add(row);
            }
            return cursor(projection, found);
        }
        if (first.equals("contacts") && segments.size() == 3 && segments.get(2).equals("photo")) {
            String[] columns = projection != null ? projection : new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO};
            MatrixCursor cursor = new MatrixCursor(columns);
            byte[] photo = photos.get(Long.parseLong(segments.get(1)));
            if (photo != null) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i].equals(ContactsContract.CommonDataKinds.Photo.PHOTO)) values[i] = photo;
                }
                cursor.addRow(values);
            }
            return cursor;
        }
        if (first.equals("data")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : phones) {
                if (matches(row, selection, selectionArgs)) found.add(row);
            }
            return cursor(projection, found);
        }
        return new MatrixCursor(projection != null ? projection : new String[] {"_id"});
    }

    /** Each "column = ?" (or "column=?") term of an AND selection must equal its argument. */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) return true;
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].split("=")[0].trim();
            Object value = row.get(column);
            if (value == null || args == null || i >= args.length || !String.valueOf(value).equals(args[i])) return false;
        }
        return true;
    }

    private static Cursor cursor(String[] projection, List<Map<String, Object>> rows) {
        String[] columns = projection != null ? projection : PHONE_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
