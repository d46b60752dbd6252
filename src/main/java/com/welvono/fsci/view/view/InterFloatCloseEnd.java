/*
 * Eases like InterFloat but scales the step by slowFactor once the remaining gap falls below
 * closeThreshold.
 */
package com.welvono.fsci.view.view;

public class InterFloatCloseEnd extends InterFloat{private float speedMultiplier;private float closeThreshold;private float slowFactor;public InterFloatCloseEnd(float factor,float closeThreshold,float slowFactor){
    super(factor);
    this.closeThreshold=closeThreshold;
    this.slowFactor=slowFactor;
    }

    @Override
    public void interpole(float dt){
    speedMultiplier=1;
    // With threshold 10 and slowFactor 0.5, a gap of 8 moves half as far per step; this override
    // skips the parent's large-value reset.
    if(Math.abs(destination-current)<closeThreshold){
    speedMultiplier=slowFactor;
    }

    if(destination>current){
    current+=(destination-current)*dt*factor*speedMultiplier;
    if(current>destination){
    current=destination;
    }
    }else{
    current+=(destination-current)*dt*factor*speedMultiplier;
    if(current<destination){
    current=destination;
    }
    }

    clampToBounds();
    }


    public boolean arrived(float threashold){
    // The caller picks the arrival tolerance here, unlike the fixed 0.01 in isArrived.
    return Math.abs(destination-current)<threashold;
    }

}
