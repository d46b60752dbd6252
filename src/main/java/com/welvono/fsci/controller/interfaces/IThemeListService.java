/*
 * Declares a lister of installed themes returned as plain Objects, plus two action codes, 0 and 1.
 */
package com.welvono.fsci.controller.interfaces;

import android.content.Context;

import java.util.ArrayList;

public interface IThemeListService {
	public final static int ACTION_MARKET = 0;
	public final static int ACTION_PICK = 1;
	public ArrayList<Object> getInstalledThemeList(Context callingContext);
}
