/*
 * Holds one target object and exposes four callbacks, each casting that target to a different
 * type. It can forward a media event's playback state to a player listener, record dropped-message
 * counts read from a cursor, show a toast after a purchase acknowledgement succeeds, or apply an
 * RGB colour space's EOTF. An instance therefore works only through the callback that matches the
 * object it was built with; the other callbacks throw ClassCastException.
 */
package app.compat.render;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorSpace;
import android.util.Log;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayerImpl;

import com.android.billingclient.api.BillingResult;
import com.welvono.fsci.view.main.MainActivity;

import colorspace.TransferFunction;
import encoding.RepositoryLogger;
import events.ListenerSet;
import eventstore.MessageRepository;
import metrics.MessageStatusCodes;
import playback.MediaEventData;
import player.PlayerEvents;
import runtime.Intrinsics;

public final class PurchaseAndRenderHandler implements TransferFunction, ListenerSet.Event, MessageRepository.RowFunction {
    public final Object target;

    public PurchaseAndRenderHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void invoke(Object o) {
        // Only the playback state is forwarded. Other fields of the event data are not read here.
        MediaEventData eventData = (MediaEventData) this.target;
        PlayerEvents.Listener listener = (PlayerEvents.Listener) o;
        int defaultValue = ExoPlayerImpl.DEFAULT_VALUE;
        listener.onPlaybackStateChanged(eventData.playbackState);
    }

    @Override
    public final Object apply(Object o) {
        MessageRepository repository = (MessageRepository) this.target;
        Cursor cursor = (Cursor) o;
        RepositoryLogger logger = MessageRepository.LOGGER;
        // Each row supplies a count in column 0 and a source in column 1, and every row is
        // recorded as dropped with reason MESSAGE_TOO_OLD. For example, rows (3, "a") and (1, "b")
        // give two recordDroppedEvent calls. An empty cursor records nothing, and null is returned
        // in both cases.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String source = cursor.getString(1);
            repository.recordDroppedEvent(count, MessageStatusCodes.Reason.MESSAGE_TOO_OLD, source);
        }
        return null;
    }

    public final void showAcknowledgeResult(BillingResult ackResult) {
        Context context = (MainActivity) this.target;
        MainActivity.MainActivityCompanion companion = MainActivity.Companion;
        // Throws if either the activity or the billing result is null.
        Intrinsics.checkNotNullParameter(context, "this$0");
        Intrinsics.checkNotNullParameter(ackResult, "ackResult");
        // Response code 0 is the billing library's OK code. Any other code returns without logging
        // or showing anything.
        if (ackResult.responseCode == 0) {
            try {
                Log.i("FSCI", "acknowledgePurchase OK");
            } catch (Exception ignored) {
            }
            // The toast duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, context.getString(2132017669), 0).show();
        }
    }

    @Override
    public final double evaluate(double it) {
        // The EOTF decodes a non-linear encoded component value to a linear one. The target must
        // be a ColorSpace.Rgb.
        return ((ColorSpace.Rgb) (ColorSpace) this.target).getEotf().applyAsDouble(it);
    }
}
