/*
 * Finds the Activity behind a Context by recursively unwrapping ContextWrapper base contexts until
 * one is an Activity. A chain that ends on anything else returns null, and so does a null context,
 * since instanceof is false for null.
 */
package com.welvono.preference.colorpreference;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class Utils {
  public static Activity resolveContext(Context context) {
    if (context instanceof Activity) {
      return (Activity) context;
    }
    if (context instanceof ContextWrapper) {
      return resolveContext(((ContextWrapper) context).getBaseContext());
    }
    return null;
  }
}
