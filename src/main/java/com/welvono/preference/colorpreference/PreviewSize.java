/*
 * Two preview sizes, where getSize maps 2 to LARGE and every other value, such as 1, 0 or 7, to
 * NORMAL.
 */
package com.welvono.preference.colorpreference;

public enum PreviewSize {
  NORMAL,
  LARGE;

  public static PreviewSize getSize(int value) {
    switch (value) {
      default:
      case 1:
        return NORMAL;
      case 2:
        return LARGE;
    }
  }
}
