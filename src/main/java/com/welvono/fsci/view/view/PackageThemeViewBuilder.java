/*
 * Forwards call events to a theme as Messages instead of building views locally. Each of the three
 * view requests first refreshes the contact bitmap from ContactService and stores it on the call
 * event. It then packs that bitmap and the data provider's labels into a Bundle and queues a what
 * 2 Message on the ThemeClientActionManager, with arg1 telling the views apart. onCallAnswered
 * queues a bare what 3 Message, and surface changes are not forwarded.
 */
package com.welvono.fsci.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvono.fsci.controller.ActionManager.ThemeClientActionManager;
import com.welvono.fsci.controller.service.BitmapService;
import com.welvono.fsci.controller.service.ContactService;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.CallEvent;
import com.welvono.themekernel.ThemeDataProvider;

import java.io.ByteArrayOutputStream;

public class PackageThemeViewBuilder extends ViewBuilder {
    private CallContext callContext;

    public PackageThemeViewBuilder(CallContext callContext) {
        super();

        this.callContext = callContext;
    }

    /**
     * Builds the Bundle a theme reads. It holds the call event's bitmap, passed through
     * BitmapService.renderBitmap and stored as JPEG bytes, plus seven label strings and two flags
     * copied under the same keys from the call context's data provider. Other DataProvider keys,
     * such as STRING_DATE or the speaker and mute ones, are not sent.
     */
    public static Bundle getBundleFromCallContext(Context context, CallEvent callEvent,
                                                  CallContext callContext) {
        Bundle bundle = new Bundle();

        Bitmap bitmap = callEvent.getBitmap();
        bitmap = BitmapService.renderBitmap(bitmap, context);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 of 100 gives a smaller byte array at the cost of detail, and JPEG keeps no
        // alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        bundle.putByteArray(ThemeDataProvider.BYTE_ARRAY_CONTACT_BITMAP, stream.toByteArray());
        bundle.putString(ThemeDataProvider.STRING_ANSWER,
                callContext.getDataProvider().getString(ThemeDataProvider.STRING_ANSWER));
        bundle.putString(ThemeDataProvider.STRING_NAME,
                callContext.getDataProvider().getString(ThemeDataProvider.STRING_NAME));
        bundle.putString(ThemeDataProvider.STRING_PHONE,
                callContext.getDataProvider().getString(ThemeDataProvider.STRING_PHONE));
        bundle.putString(ThemeDataProvider.STRING_MESSAGE,
                callContext.getDataProvider().getString(ThemeDataProvider.STRING_MESSAGE));
        bundle.putString(ThemeDataProvider.STRING_CANCEL,
                callContext.getDataProvider().getString(ThemeDataProvider.STRING_CANCEL));
        bundle.putString(ThemeDataProvider.STRING_IGNORE,
                callContext.getDataProvider().getString(ThemeDataProvider.STRING_IGNORE));
        bundle.putString(ThemeDataProvider.STRING_CALL_BACK,
                callContext.getDataProvider().getString(ThemeDataProvider.STRING_CALL_BACK));
        bundle.putBoolean(ThemeDataProvider.BOOLEAN_IS_CALLER_WITHOUT_PHOTO,
                callContext.getDataProvider().getBoolean(
                        ThemeDataProvider.BOOLEAN_IS_CALLER_WITHOUT_PHOTO));
        bundle.putBoolean(ThemeDataProvider.BOOLEAN_IS_UNKNOWN,
                callContext.getDataProvider().getBoolean(ThemeDataProvider.BOOLEAN_IS_UNKNOWN));

        return bundle;
    }

    @Override
    public ViewGroup getOutgoingCallView(Context context) {
        CallEvent callEvent = callContext.getCallEvent();
        Bitmap bitmap = ContactService.getInstance().getUpdateBitmap(context, callEvent,
                callContext.getRect());
        // The fresh bitmap must be set on the event before the bundle is built, because
        // getBundleFromCallContext reads it back from the event.
        callEvent.setBitmap(bitmap);
        // The arguments are no target handler, what 2, arg1 1, arg2 0 and the bundle as obj; the
        // incoming call and message views send the same what with arg1 0 and 2.
        Message msg = Message.obtain(null, 2, 1, 0,
                PackageThemeViewBuilder.getBundleFromCallContext(context, callEvent, callContext));
        // The cast throws ClassCastException if the call context holds any other kind of action
        // manager.
        ThemeClientActionManager am = (ThemeClientActionManager) callContext.getActionManager();
        am.queueMessage(msg);

        // Callers get null rather than a view; the queued message is this method's only output.
        return null;
    }

    @Override
    public RelativeLayout getIncomingCallView(Context context) {
        CallEvent callEvent = callContext.getCallEvent();
        Bitmap bitmap = ContactService.getInstance().getUpdateBitmap(context, callEvent,
                callContext.getRect());
        callEvent.setBitmap(bitmap);
        Message msg = Message.obtain(null, 2, 0, 0,
                PackageThemeViewBuilder.getBundleFromCallContext(context, callEvent, callContext));
        ThemeClientActionManager am = (ThemeClientActionManager) callContext.getActionManager();
        am.queueMessage(msg);

        return null;
    }

    @Override
    public ViewGroup getIncomingMessageView(Context context) {
        CallEvent callEvent = callContext.getCallEvent();
        Bitmap bitmap = ContactService.getInstance().getUpdateBitmap(context, callEvent,
                callContext.getRect());
        callEvent.setBitmap(bitmap);
        Message msg = Message.obtain(null, 2, 2, 0,
                PackageThemeViewBuilder.getBundleFromCallContext(context, callEvent, callContext));
        ThemeClientActionManager am = (ThemeClientActionManager) callContext.getActionManager();
        am.queueMessage(msg);

        return null;
    }

    @Override
    public void onCallAnswered(Context context) {
        // what 3 with no bundle: the message code alone tells the receiver the call was answered.
        Message msg = Message.obtain(null, 3, 0, 0);
        ThemeClientActionManager am = (ThemeClientActionManager) callContext.getActionManager();
        am.queueMessage(msg);
    }

    @Override
    public void onSurfaceChanged(Context context, int width, int height) {
    }
}
