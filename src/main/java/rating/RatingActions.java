package rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.welvono.fsci.R;

/**
 * What the rating prompt does: open the app's store page and remember that the user rated, so the
 * prompt is not shown again.
 */
public final class RatingActions {

    private RatingActions() {
    }

    /** Opens this app's page in the store. */
    public static void openStore(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /**
     * Opens the store app on the package's page, or the web store page when no store app answers;
     * a toast tells when neither can be opened.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            // The market: scheme opens the store app directly; NEW_TASK lets a context that is not
            // an activity start it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Returning here stops the web page from also being opened.
            return;
        } catch (Exception e) {
            // no store app: try the web page
        }
        // This is the fallback for devices with no store app; if it also fails, only a toast is
        // shown.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.errOpenMarket), Toast.LENGTH_LONG).show();
        }
    }

    /** Remembers that the user rated the app ("pRatingRated"), which ends the rating prompts. */
    public static void recordRating(Context context) {
        // commit writes at once and blocks, so the flag is stored by the time this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pRatingRated", true).commit();
    }
}
