package contact.list.adapters;

import android.content.Context;

import com.google.android.gms.internal.ads.uv;

import app.avatar.AvatarSource;
import app.avatar.ContactAvatar;
import app.contacts.ContactStatus;
import app.contacts.cache.PreferenceUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

/**
 * Works out a contact's row indicators (phone, photo, ringtone, blocked, customised, SIM,
 * favourite), then hands them to a main-dispatcher coroutine to draw.
 */
public final class ContactTagBindTask implements Function0 {
    public final MainListAdapter.ContactHolder holder;
    public final String random;
    public final AvatarSource contact;
    public final Context context;
    public final MainListAdapter adapter;

    public ContactTagBindTask(MainListAdapter.ContactHolder contactHolder, String str, AvatarSource avatarSource, Context context, MainListAdapter mainListAdapter) {
        this.holder = contactHolder;
        this.random = str;
        this.contact = avatarSource;
        this.context = context;
        this.adapter = mainListAdapter;
    }

    @Override
    public final Object invoke() {
        MainListAdapter.ContactHolder contactHolder = holder;
        Intrinsics.checkNotNullParameter(contactHolder, "$vh");
        String tag = random;
        Intrinsics.checkNotNullParameter(tag, "$random");
        AvatarSource avatarSource = contact;
        Intrinsics.checkNotNullParameter(avatarSource, "$contact");
        MainListAdapter mainListAdapter = adapter;
        Intrinsics.checkNotNullParameter(mainListAdapter, "this$0");
        // Skip if the holder has been rebound to another contact meanwhile
        if (Intrinsics.areEqual(contactHolder.rowView.getTag(), tag)) {
            Context ctx = context;
            Intrinsics.checkNotNull(ctx);
            boolean hasPhone = AvatarSource.hasPhoneNumber(avatarSource, ctx, 0, 6);
            Ref.BooleanRef multipleNumbers = new Ref.BooleanRef();
            // The number count is queried only when a phone number exists, which avoids the second
            // lookup for contacts without one.
            if (hasPhone && avatarSource.getPhoneNumberCount(ctx) > 1) {
                multipleNumbers.element = true;
            }
            boolean hasPhoto = avatarSource.hasPhoto(ctx);
            boolean hasRingtone = avatarSource.hasRingtone(ctx);
            boolean isContact = avatarSource instanceof ContactAvatar;
            // The blocked state is only read for ContactAvatar instances, so other sources are
            // never reported as blocked.
            boolean blocked = isContact && ContactStatus.isBlocked(ctx, avatarSource);
            String themeId = PreferenceUtil.getString(ctx, avatarSource, "pContactThemeId");
            String answerMethod = PreferenceUtil.getString(ctx, avatarSource, "pAnswerMethod3");
            // A row counts as customised if it has a theme id, or an answer method other than
            // empty or "Undefined". The && binds tighter than the ||.
            boolean customized = !Intrinsics.areEqual(themeId, "") || !Intrinsics.areEqual(answerMethod, "") && !Intrinsics.areEqual(answerMethod, "Undefined");
            Ref.BooleanRef favorite = new Ref.BooleanRef();
            if (isContact) {
                favorite.element = ((ContactAvatar) avatarSource).isFavorite(ctx);
            }
            boolean hasSimCard = !Intrinsics.areEqual(PreferenceUtil.getString(ctx, avatarSource, "pContactSimCardId"), "");
            // The tag is passed on again so the UI update can make the same staleness check on the
            // main thread.
            uv.b(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, null, new ContactIndicatorsUpdate(contactHolder, tag, mainListAdapter, avatarSource, ctx, hasPhone, multipleNumbers, hasPhoto, hasRingtone, blocked, customized, hasSimCard, favorite, null), 2);
        }
        return Unit.INSTANCE;
    }
}
