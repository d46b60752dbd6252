/*
 * Integer codes for the three low-resolution display modes, numbered 0 to 2.
 */
package com.welvono.fsci.controller.constant;

/*
•	LowRes-Mirror
•	LowRes-Mirror-Circle
•	LowRes-Double-Back
 */
public class ModeLowRes {
    public final static int MIRROR = 0;
    public final static int DOUBLE_BACK = 1;
    public final static int SMALL_MIRROR = 2;
}
