package app.contacts.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.preference.PreferenceManager;
import actions.ContactAction;
import app.avatar.AvatarSource;
import app.avatar.BlankPhotoSource;
import app.avatar.ContactAvatar;
import app.avatar.MiniContactMap;
import app.avatar.VoicemailPhotoSource;
import com.welvono.fsci.testing.FakeContactsProvider;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactCacheTest {
    private Context context;
    private FakeContactsProvider contacts;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        contacts = FakeContactsProvider.install();
        // A cache time of 0 marks the memory copy stale, so each test reads the provider afresh.
        ContactCache.INSTANCE.setCacheTime(0);
    }

    /**
     * An 8x8 single-colour PNG at quality 100; different colours give different photo bytes per
     * contact.
     */
    private static byte[] photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The list reads names and numbers and the avatar state; the call screen looks the caller up by number. */
    @Test
    public void contactsComeFromTheProviderWithNumbersAndPhotos() {
        // Ann's numbers keep this order in getItems: index 0 is +33612345678, index 1 the spaced
        // number.
        long ann = contacts.addContact("Ann Lee", photo(Color.RED), "+33612345678", "+33 1 23 45 67 89");
        long bob = contacts.addContact("Bob Stone", photo(Color.BLUE), "+14155550123");

        MiniContactMap map = ContactCache.INSTANCE.getContactMap(context);
        assertEquals(2, map.size());
        // The map is keyed by the id addContact returns.
        assertEquals("Bob Stone", map.get(bob).getName());
        assertEquals("+14155550123", map.get(bob).getPhoneNumber());

        // The map is written to the cache file and read back from it once the memory copy is stale.
        ContactCache.INSTANCE.setCacheTime(0);
        MiniContactMap reread = ContactCache.INSTANCE.getContactMap(context);
        // Needs MiniContactMap equality by content, since reread is rebuilt from the cache file.
        assertEquals(map, reread);

        ContactAvatar annAvatar = ContactCache.INSTANCE.findContact(context, ann);
        assertEquals("Ann Lee", annAvatar.getName());
        ArrayList<ContactAction> numbers = annAvatar.getItems(context);
        assertEquals(2, numbers.size());
        assertEquals("+33 1 23 45 67 89", numbers.get(1).phoneNumber);
        // callTarget is "tel:" followed by the number as stored, without spaces added.
        assertEquals("tel:+33612345678", numbers.get(0).callTarget);
        assertEquals("Mobile", numbers.get(0).label);
        assertFalse(annAvatar.isUnavailable(context));

        // The query is written with spaces and a dash, unlike the stored +14155550123, and must
        // still match.
        AvatarSource caller = ContactCache.INSTANCE.lookupByNumber(context, "+1 415-555-0123");
        assertTrue(caller instanceof ContactAvatar);
        assertEquals(bob, caller.getId());
        assertEquals("Bob Stone", caller.getName());
        assertTrue(((ContactAvatar) caller).resolvePhotoPath(context));
    }

    /** A device whose locale writes other digits (Arabic here) still finds a contact's numbers by its id. */
    @Test
    public void numbersAreFoundUnderALocaleWithOtherDigits() {
        long ann = contacts.addContact("Ann Lee", null, "+33612345678");
        Locale saved = Locale.getDefault();
        // Under ar-EG, locale-sensitive formatting writes digits other than 0-9, so an id
        // formatted that way would not match.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            assertEquals(1, ContactCache.INSTANCE.findContact(context, ann).getItems(context).size());
        } finally {
            // The default locale is JVM-wide; restoring it in finally keeps later tests off ar-EG.
            Locale.setDefault(saved);
        }
    }

    /** An unknown caller and the voicemail get their own sources, with their own settings and pictures. */
    @Test
    public void unknownNumberAndVoicemailHaveTheirOwnSources() {
        contacts.addContact("Ann Lee", null, "+33612345678");

        AvatarSource unknown = ContactCache.INSTANCE.lookupByNumber(context, "+4930123456");
        assertTrue(unknown instanceof BlankPhotoSource);
        // -1 stands for a number with no contact.
        assertEquals(-1L, unknown.getId());
        assertTrue(unknown.showPhoneNumber(context));

        VoicemailPhotoSource voicemail = new VoicemailPhotoSource(context);
        assertEquals("voicemail:", voicemail.getItems(context).get(0).callTarget);
        // The unknown caller and the voicemail must not share a picture path.
        assertNotEquals(unknown.getPicturePath(context, 0), voicemail.getPicturePath(context, 0));

        // Each keeps its own built-in picture choice; a choice outside the table falls back to the first.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(voicemail.prefixedKey("pBuiltinPic"), 1)
                .putInt(unknown.prefixedKey("pBuiltinPic"), 42).commit();
        // prefixedKey keeps the two sources' pBuiltinPic choices under separate keys.
        assertTrue(voicemail.getDisplayPath(context).endsWith("/raw/grass_video"));
        assertTrue(unknown.getDisplayPath(context).endsWith("/raw/sunset_video"));
    }
}
