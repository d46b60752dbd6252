package review;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import rating.RatingActions;

/**
 * Runs when the in-app review flow has ended. Play does not tell whether a review was given, so
 * the prompt counts as answered: the rating is recorded and the sheet closes.
 */
public final class ReviewLaunchListener implements OnCompleteListener<Void> {
    public final Fragment fragment;

    public ReviewLaunchListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // The fragment may be detached by the time the review ends; in that case nothing is
        // recorded.
        if (fragment.getContext() == null) return;
        RatingActions.recordRating(fragment.requireContext());
        // Only a dialog fragment is closed; state loss is allowed because completion can arrive
        // after the state is saved.
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
