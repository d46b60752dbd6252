/*
 * Runs when a built-in picture index is chosen. It clears the fragment contact's avatar cache and
 * deletes its cache files, saves the index in default shared preferences under a contact-prefixed
 * key, then navigates back. The contact field is read again before each step, and every read
 * throws an uninitialized-property error if it is unset.
 */
package app.video;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.avatar.AvatarSource;

import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BuiltInPicSaver implements Function1<Integer, Unit> {
    public final VideoListFragment fragment;

    public BuiltInPicSaver(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Integer obj) {
        // A null Integer would fail on unboxing here, before any cache is touched.
        int intValue = ((Integer) obj).intValue();
        VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
        VideoListFragment this$0 = fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AvatarSource avatarSource = this$0.contact;
        if (avatarSource != null) {
            // Both the in-memory cache and the cached files are removed before the new choice is
            // stored, so stale data isn't shown for the new picture.
            avatarSource.clearCache(this$0.requireContext());
            AvatarSource avatarSource2 = this$0.contact;
            if (avatarSource2 != null) {
                avatarSource2.deleteCacheFiles(this$0.requireContext());
                Context d02 = this$0.requireContext();
                AvatarSource avatarSource3 = this$0.contact;
                if (avatarSource3 != null) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(d02).edit();
                    // The key comes from the contact's prefixedKey, so the stored index is scoped
                    // by that contact's prefix.
                    edit.putInt(avatarSource3.prefixedKey("pBuiltinPic"), intValue);
                    // commit() writes synchronously, so the preference is stored before
                    // onBackPressed leaves the screen.
                    edit.commit();
                    this$0.requireActivity().onBackPressed();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contact");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("contact");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contact");
        throw null;
    }
}
