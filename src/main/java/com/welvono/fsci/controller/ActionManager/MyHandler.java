/*
 * Android Handler subclass that keeps the Context passed to its constructor.
 */
package com.welvono.fsci.controller.ActionManager;

import android.content.Context;
import android.os.Handler;

public class MyHandler extends Handler{
	
	Context context;
	
	public MyHandler(Context context){
		this.context = context;
	}
}
