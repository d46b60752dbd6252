/*
 * Reports whether themes are available; isThemeAvailable always returns true.
 */
package com.welvono.fsci.controller;

public class SpecificTool {	
	public static boolean isThemeAvailable(){
		return true;
	}
}
