/*
 * Supplies caller data for a missed-calls view, reading each value from the current detail of the
 * context's missed call event: the picture through Glide, the texts by string key, and two caller
 * flags.
 */
package com.welvono.fsci.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTargetFactory;
import com.bumptech.glide.request.target.Target;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.ContactService;
import com.welvono.fsci.controller.service.StringService;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.DataProvider;

/**
 * The call context is final and fixed at construction; key names match those of
 * ClassicCallDataProvider wherever the two share a key.
 */
public  class ClassicMissedCallDataProvider implements DataProvider{private Context context;private final CallContext callContext;public ClassicMissedCallDataProvider(Context context,CallContext callContext){
    this.context=context;
    this.callContext=callContext;
    }

    @Override
    public void getBitmap(Context context,ImageView imageView){
    Target target=new ImageViewTargetFactory().buildTarget(imageView,Bitmap.class);
    // Expects a missed call event with a current detail, since the chain is dereferenced directly.
    ContactService.getInstance().glideBitmap(context,callContext.getMissedCallEvent().getCurrentCallEventDetail(),target);
    }

    @Override
    public String getString(String key){
    if(key.equals("STRING_IGNORE"))return StringService.getIgnoreButton(context);
    if(key.equals("STRING_CALL_BACK"))return StringService.getCallbackButton(context);

    if(key.equals("STRING_NAME"))return StringService.getLigne1(context,callContext.getMissedCallEvent().getCurrentCallEventDetail());
    if(key.equals("STRING_PHONE"))return StringService.getLigne2(context,callContext.getMissedCallEvent().getCurrentCallEventDetail());
    // STRING_DATE maps to the third text line, where the live-call provider uses STRING_MESSAGE;
    // unknown keys end in null.
    if(key.equals("STRING_DATE"))return StringService.getLigne3(context,callContext.getMissedCallEvent().getCurrentCallEventDetail());

    if(key.equals("STRING_MUTE_ON"))return context.getString(R.string.featureMuteRinger);
    if(key.equals("STRING_MUTE_OFF"))return context.getString(R.string.featureUnmuteRinger);
    if(key.equals("STRING_SPEAKER_ON"))return context.getString(R.string.featureTurnSpeakerOn);
    if(key.equals("STRING_SPEAKER_OFF"))return context.getString(R.string.featureTurnSpeakerOff);

    return null;
    }

    @Override
    public boolean getBoolean(String key){
    if(key.equals("BOOLEAN_IS_UNKNOWN")){
    // For both flag keys, a missing event or detail reads as false rather than throwing.
    if(callContext.getMissedCallEvent()==null)return false;
    if(callContext.getMissedCallEvent().getCurrentCallEventDetail()==null)return false;
    return callContext.getMissedCallEvent().getCurrentCallEventDetail().isUnknown(context);
    }

    if(key.equals("BOOLEAN_IS_CALLER_WITHOUT_PHOTO")){
    if(callContext.getMissedCallEvent()==null)return false;
    if(callContext.getMissedCallEvent().getCurrentCallEventDetail()==null)return false;
    return callContext.getMissedCallEvent().getCurrentCallEventDetail().isPictureless(context);
    }

    // The speaker and mute keys have empty bodies, so they fall through to the final false.
    if(key.equals("BOOLEAN_IS_SPEAKER_ON")){
    }
    if(key.equals("BOOLEAN_IS_MUTE_ON")){
    }

    return false;
    }

    @Override
    public int getInt(String key){
    // Every int key answers 0.
    return 0;
    }

}
