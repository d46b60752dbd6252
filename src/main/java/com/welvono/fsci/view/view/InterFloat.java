/*
 * Eases a float toward a target on each step by a fraction of the remaining gap, keeping both the
 * value and the target within optional bounds.
 */
package com.welvono.fsci.view.view;

import com.welvono.libcommon.controller.tool.LOG;

public class InterFloat{float current=0;float destination=0;float factor;private Float min=null;private Float max=null;InterFloat(float factor){
    this.factor=factor;
    }

    public float v(){
    if(current==Float.NaN){
    return 0;
    }
    if(current>100000){
    LOG.d("******************-> %f,%f,%f",current,min,max);
    current=0;
    }
    if(current<-100000){
    LOG.d("******************->-");
    }

    return current;
    }

    public void interpole(float dt){
    if(destination>current){
    // Each step moves dt*factor of the gap: 0 toward 100 with dt 0.1 and factor 5 gives 50. A step
    // that passes the target, which happens when dt*factor exceeds 1, is cut back to it.
    current+=(destination-current)*dt*factor;
    if(current>destination){
    current=destination;
    }
    }else{
    current+=(destination-current)*dt*factor;
    if(current<destination){
    current=destination;
    }
    }

    // Values above 100000 are reset to 0 here, and likewise in v and goTo.
    if(current>100000){
    current=0;
    }

    clampToBounds();
    }

    public void goTo(float v){
    if(max!=null&&v>max){
    v=max;
    }
    if(min!=null&&v<min){
    v=min;
    }
    if(v>100000){
    v=0;
    }
    destination=v;
    }

    public void setMinMax(Float min,Float max){
    this.min=min;
    this.max=max;
    clampToBounds();
    }

    final void clampToBounds(){
    if((max!=null)){
    if(current>max){
    current=max;
    }
    if(destination>max){
    destination=max;
    }
    }
    if((min!=null)){
    if(current<min){
    current=min;
    }
    if(destination<min){
    destination=min;
    }
    }
    }

    public void setCurrentValue(float currentValue){
    this.current=currentValue;
    clampToBounds();
    }

    public float getDestination(){
    return destination;
    }

    public void setValue(float value){
    current=value;
    destination=value;
    clampToBounds();
    }

    public void setFactor(float factor){
    this.factor=factor;
    }

    public boolean isArrived(){
    return Math.abs(destination-current)<0.01f;
    }

    public float getPercent(){
    // Both bounds must already be set, since they are unboxed here; with min 0, max 200 and
    // current 50, the result is 0.25.
    return (current-min)/(max-min);
    }

    public Float getMin(){
    return min;
    }

    public Float getMax(){
    return max;
    }

    public void goToExtend(float v){
    // Unlike goTo, a target outside the bounds widens that bound instead of being clamped, but
    // only for a bound that is already set.
    if(max!=null&&v>max)max=v;
    if(min!=null&&v<min)min=v;
    destination=v;
    }

}
