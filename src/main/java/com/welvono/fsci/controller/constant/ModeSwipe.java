/*
 * Integer codes for the two swipe behaviours, move and colour.
 */
package com.welvono.fsci.controller.constant;

/*
•	Swipe-Move
•	Swipe-Color
 */
public class ModeSwipe {
    public final static int MOVE = 0;
    public final static int COLOR = 1;
}
