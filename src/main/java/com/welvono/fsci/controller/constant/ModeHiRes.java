/*
 * Integer codes for the two high-resolution display modes, numbered 0 and 1.
 */
package com.welvono.fsci.controller.constant;

/*
•	HighRes-FullScreen
•	HighRes-Mirror
 */
public class ModeHiRes {
    public final static int FULL_SCREEN = 0;
    public final static int MIRROR = 1;
}
