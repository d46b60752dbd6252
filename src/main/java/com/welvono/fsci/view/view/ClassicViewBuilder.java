/*
 * Builds incoming, outgoing, message and missed-call screens by inflating a CallViewLayout and
 * binding it to the shared call context, then themes every screen except the missed-call one. The
 * layout is chosen from the theme and the stored display mode. When a call is answered, it
 * notifies each answer listener in the current call view tree.
 */
package com.welvono.fsci.view.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvono.fsci.R;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.view.themes.ThemeService2;
import com.welvono.fsci.view.view.widgets.OnAnswerListener;

import java.util.ArrayList;

public class ClassicViewBuilder extends ViewBuilder{private CallContext callContext;public ClassicViewBuilder(CallContext callContext){
    super();
    this.callContext=callContext;
    }

    @Override
    public RelativeLayout getIncomingCallView(Context context){
    // The view is inflated without a parent, so the caller must attach it; the call context is set
    // before theming because ThemeService2 reads the theme from it.
    CallViewLayout view=(CallViewLayout)LayoutInflater.from(context).inflate(chooseLayoutId(context),null);
    view.setCallContext(callContext);
    ThemeService2.applyThemeOnCallViewLayout(context,view);
    return view;
    }

    private int chooseLayoutId(Context context){
    // Without a theme, the display mode picks the layout: mode 1 gives the swipe layout, and 2 or
    // 3 give one without buttons. Any theme forces the themed button layout.
    if(callContext.getTheme()==null){
    switch(getDisplayMode(context)){
    case 1:
    return R.layout.view_swipe;
    case 2:
    case 3:
    return R.layout.view_without_button;
    default:
    return R.layout.view_with_button;
    }
    }else{
    return R.layout.view_with_button_for_theme;
    }
    }

    private static int getDisplayMode(Context context){
    /*LAYOUT CALCULATION*/
    SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
    int displayMode=0;
    try{
    // The preference is stored as a string; a non-numeric value makes the parse throw, which
    // leaves the mode at 0 and selects the default button layout.
    displayMode=Integer.valueOf(sharedPreferences.getString("pDisplayMode","0"));
    }catch(Exception e){
    }
    return displayMode;
    }

    @Override
    public RelativeLayout getOutgoingCallView(Context context){
    CallViewLayout view=(CallViewLayout)LayoutInflater.from(context).inflate(chooseLayoutId(context),null);
    view.setCallContext(callContext);
    ThemeService2.applyThemeOnCallViewLayout(context,view);
    return view;
    }

    @Override
    public RelativeLayout getIncomingMessageView(Context context){
    CallViewLayout view=(CallViewLayout)LayoutInflater.from(context).inflate(R.layout.view_without_button,null);
    view.setCallContext(callContext);
    ThemeService2.applyThemeOnCallViewLayout(context,view);
    return view;
    }

    private ArrayList<View> flattenViews(View view){
    ArrayList<View> list;
    // Views are collected depth first, and a group is added before each child's subtree, so a
    // group with two children appears twice and a childless group does not appear at all.
    if(!(view instanceof ViewGroup)){
    list=new ArrayList<View>();
    list.add(view);
    }else{
    list=new ArrayList<View>();
    ViewGroup vg=(ViewGroup)view;
    for(int i=0;i<vg.getChildCount();i++){
    View child=vg.getChildAt(i);
    ArrayList<View> subList=new ArrayList<View>();
    subList.add(view);
    subList.addAll(flattenViews(child));
    list.addAll(subList);
    }
    }
    return list;
    }

    @Override
    public void onCallAnswered(Context context){
    if(callContext.getCallView()!=null){
    for(View view : flattenViews(callContext.getCallView())){
    if(view instanceof OnAnswerListener){
    ((OnAnswerListener)view).onAnswer(context);
    }
    }
    }
    }

    @Override
    public void onSurfaceChanged(Context context,int width,int height){
    }

    public RelativeLayout getMissedCallsView(Context context){
    CallViewLayout view=(CallViewLayout)LayoutInflater.from(context).inflate(R.layout.view_missed_calls,null);
    view.setCallContext(callContext);
    return view;
    }

}
