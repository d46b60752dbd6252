/*
 * Supplies caller data for a live call view: the contact picture, loaded through Glide into an
 * image view, and texts looked up by string key from the call event or from app resources.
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

public class ClassicCallDataProvider implements DataProvider{private Context context;private CallContext callContext;public ClassicCallDataProvider(Context context,CallContext callContext){
    this.context=context;
    this.callContext=callContext;
    }

    @Override
    public void getBitmap(Context context,ImageView imageView){
    // Wraps the image view as a Glide bitmap target so ContactService can load the caller picture
    // into it; the context argument is used here rather than the stored one.
    Target target=new ImageViewTargetFactory().buildTarget(imageView,Bitmap.class);
    ContactService.getInstance().glideBitmap(context,callContext.getCallEvent(),target);
    }

    @Override
    public String getString(String key){
    // Keys are compared by calling equals on the key itself, so a null key throws; the first three
    // texts come from the current call event.
    if(key.equals("STRING_NAME"))return StringService.getLigne1(context,callContext.getCallEvent());
    if(key.equals("STRING_PHONE"))return StringService.getLigne2(context,callContext.getCallEvent());
    if(key.equals("STRING_MESSAGE"))return StringService.getLigne3(context,callContext.getCallEvent());

    if(key.equals("STRING_ANSWER"))return StringService.getAnswerButton(context);
    if(key.equals("STRING_CANCEL"))return StringService.getCancelButton(context);
    if(key.equals("STRING_IGNORE"))return StringService.getIgnoreButton(context);
    if(key.equals("STRING_CALL_BACK"))return StringService.getCallbackButton(context);

    if(key.equals("STRING_MUTE_ON"))return context.getString(R.string.featureMuteRinger);
    if(key.equals("STRING_MUTE_OFF"))return context.getString(R.string.featureUnmuteRinger);
    if(key.equals("STRING_SPEAKER_ON"))return context.getString(R.string.featureTurnSpeakerOn);
    if(key.equals("STRING_SPEAKER_OFF"))return context.getString(R.string.featureTurnSpeakerOff);

    // Any unrecognized key, such as STRING_DATE, yields null, so callers must handle a missing
    // text.
    return null;
    }

    @Override
    public boolean getBoolean(String key){
    // Every boolean key answers false for live calls.
    return false;
    }

    @Override
    public int getInt(String key){
    // Every int key answers -1.
    return -1;
    }

}
