/*
 * Wakes the device and lifts the keyguard, then undoes both. acquireCpuWakeLock disables a showing
 * keyguard, takes a timed full wake lock that turns the screen on, and can schedule a delayed
 * release. releaseCpuLock and that scheduled task go through releaseCpuLockStandard, which
 * re-enables the keyguard only while reenable is true; setReenable can clear it. All state is
 * static and shared by every caller.
 */
package com.welvono.fsci.controller.service;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;

import com.welvono.libcommon.controller.tool.LOG;

public class WakeUpService {

	private static WakeLock cpuWakeLock = null; 

	private static KeyguardLock keyguardLock = null;

	// Timed lock that wakes the screen; it expires on its own after the screen timeout
	private static WakeLock screenWakeLock;

	private static Handler handler;
	/**
	 * Token for the newest scheduled release: each call with b true stores a fresh random value,
	 * and a pending runnable releases only if its copy still matches. Example: a first call stores
	 * 0.3, a second 0.7; the first runnable then sees 0.7 and does nothing.
	 */
	private static double randomValue;

	@SuppressWarnings("deprecation")
	static void releaseCpuLockStandard() {
		LOG.d("releaseCpuLockStandard");
		try {
			if (cpuWakeLock != null)
			{
				if(cpuWakeLock.isHeld())
				{
					cpuWakeLock.release();
				}
				cpuWakeLock = null;
			}

			if (keyguardLock!=null&&reenable)
			{
				keyguardLock.reenableKeyguard();
				reenable= false;
				keyguardLock = null;
			}
		} catch (Exception e) {

		}
	}

	private static boolean reenable= false;
	@SuppressWarnings("deprecation")
	public static void acquireCpuWakeLock(Context context, boolean b) {
		LOG.d("acquireCpuWakeLock");

		KeyguardManager keyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

		if(keyguardManager.inKeyguardRestrictedInputMode()){
			reenable = true;
			keyguardLock = keyguardManager.newKeyguardLock("mytag");
			keyguardLock.disableKeyguard();
		}

		if (b) {
			try
			{
				// The release delay is the system screen-off timeout, or 10000 ms if the setting
				// is absent.
				int delay = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 10000);
				LOG.d("delay de truc " + delay);
				randomValue = Math.random();
				final double localRandom = randomValue;

				// new Handler() needs a Looper on the calling thread; without one it throws, the
				// exception is swallowed, and no delayed release is scheduled.
				handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if(localRandom == randomValue){
							LOG.d("Le random correspond, je release");
							releaseCpuLockStandard();
						}else{
							LOG.d("Le random correspond pas, je ne release pas");
						}
					}
				};
				handler.postDelayed(runnable, delay);
			}catch(Exception e){

			}
		}

		PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);

		try
		{
			// No default here: if the setting is missing, getInt throws and the screen lock is not
			// taken. The lock expires by itself after that many milliseconds.
			int delay = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			screenWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "fsci");

			if (screenWakeLock != null) {
				screenWakeLock.acquire(delay);

			}
		}catch(Exception e){

		}
	}

	public static void releaseCpuLock(Context context) {
		LOG.i("releaseCpuLock");
		LOG.stack();

		releaseCpuLockStandard();
	}

	public static void setReenable(boolean reenable) {
		LOG.d("setReenable");
		WakeUpService.reenable = reenable;
	}
}
