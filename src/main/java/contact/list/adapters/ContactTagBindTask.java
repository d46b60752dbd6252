/*
 * Gathers display flags for one contact row and hands them to a main-thread coroutine that draws
 * the row. The row's initial view carries a tag string; the work runs only when that tag still
 * equals the one this task was created with, so work for a contact is dropped once the holder
 * shows another one. Flags come from the contact's items, picture, ringtone, reject status,
 * starred state and per-contact preferences, all computed in invoke before the coroutine launches.
 */
package contact.list.adapters;

import android.content.Context;


import app.avatar.AvatarSource;
import app.avatar.ContactAvatar;
import app.contacts.ContactCapabilities;
import app.contacts.cache.PreferenceUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ContactTagBindTask implements Function0 {
    public final MainListAdapter.ContactHolder holder;
    /**
     * Token compared with the initial view's tag and passed on to setupContact.
     */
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
        if (Intrinsics.areEqual(contactHolder.getInitialView().getTag(), tag)) {
            Context ctx = context;
            Intrinsics.checkNotNull(ctx);
            // A contact with no items gets hasPhone false, and multipleNumbers then stays false.
            boolean hasPhone = !avatarSource.getItems(ctx).isEmpty();
            // Boxed so the coroutine can receive it as a mutable flag; true only for two or more
            // items.
            Ref.BooleanRef multipleNumbers = new Ref.BooleanRef();
            if (hasPhone && avatarSource.getItems(ctx).size() > 1) {
                multipleNumbers.element = true;
            }
            boolean hasPhoto = avatarSource.hasPicture(ctx, 0, true);
            boolean isContact = avatarSource instanceof ContactAvatar;
            // Ringtone, reject and starred checks apply only to ContactAvatar; other sources
            // report false for all three.
            boolean hasRingtone = isContact && ((ContactAvatar) avatarSource).hasRingtone(ctx);
            boolean blocked = isContact && ContactCapabilities.shouldReject(ctx, avatarSource);
            String themeId = PreferenceUtil.getString(ctx, avatarSource, "pContactThemeId");
            String answerMethod = PreferenceUtil.getString(ctx, avatarSource, "pAnswerMethod3");
            // && binds tighter than ||, so this is theme set OR (answer method set and not
            // "Undefined"). Example: theme "" with answer "Undefined" gives false; theme "" with
            // answer "x" gives true.
            boolean customized = !Intrinsics.areEqual(themeId, "") || !Intrinsics.areEqual(answerMethod, "") && !Intrinsics.areEqual(answerMethod, "Undefined");
            Ref.BooleanRef favorite = new Ref.BooleanRef();
            if (isContact) {
                favorite.element = ((ContactAvatar) avatarSource).isStarred(ctx);
            }
            // True for any non-empty stored pContactSimCardId value.
            boolean hasSimCard = !Intrinsics.areEqual(PreferenceUtil.getString(ctx, avatarSource, "pContactSimCardId"), "");
            // The main dispatcher runs setupContact on the main thread; GlobalScope means the job
            // is not cancelled along with the fragment or holder.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) ->
                    SetupContactCoroutineKt.setupContact(contactHolder, tag, mainListAdapter, avatarSource, ctx, hasPhone, multipleNumbers, hasPhoto, hasRingtone, blocked, customized, hasSimCard, favorite, continuation));
        }
        return Unit.INSTANCE;
    }
}
