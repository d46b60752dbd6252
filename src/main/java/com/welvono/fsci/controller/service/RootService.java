/*
 * Runs shell commands with superuser rights by starting an su process and writing to its standard
 * input, one command per line, then exit. canRunRootCommands probes once and caches the answer in
 * a static field. The execute methods judge success by the su exit code, while
 * executeWithoutReturn does not wait for su at all.
 */
package com.welvono.fsci.controller.service;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class RootService {
	/**
	 * Null until the first probe, then holds its result, including a false caused by an exception,
	 * so later calls never start su again.
	 */
	private static Boolean rootAccess = null;

	/**
	 * Check if root access is possible
	 * @return result true if root access is possible
	 */
	public static boolean canRunRootCommands() {
		boolean retval = true;

		if(rootAccess!=null){
			retval = rootAccess;
		}else{
			Process suProcess;

			try {
				suProcess = Runtime.getRuntime().exec("su");

				DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
				DataInputStream osRes = new DataInputStream(suProcess.getInputStream());

				if (null != os && null != osRes) {
					// Getting the id of the current user to check if super user
					// rights have been granted
					os.writeBytes("id\n");
					os.flush();

					// Reads the first line printed by id; a null line (end of stream) counts as
					// denial, and no exit is sent.
					String currUid = osRes.readLine();
					boolean exitSu = false;
					if (null == currUid) {
						retval = false;
						exitSu = false;
						Log.d("ROOT", "Can't get root access or denied by user");
					} else if (true == currUid.contains("uid=0")) {
						retval = true;
						exitSu = true;
						Log.d("ROOT", "Root access granted");
					} else {
						retval = false;
						exitSu = true;
						Log.d("ROOT", "Root access rejected: " + currUid);
					}

					if (exitSu) {
						os.writeBytes("exit\n");
						os.flush();
					}
				} else {
					retval = false;
				}
			} catch (Exception e) {
				retval = false;
				Log.d("ROOT", "Root access rejected [" + e.getClass().getName() + "] : " + e.getMessage());
			}
			rootAccess = retval;
		}
		return retval;
	}

	public final static boolean execute(String action){
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add(action);
		return execute(actionList);
	}
	/**
	 * Execute root actions
	 * @param actionList commands to run
	 * @return true unless the su process exited with code 255
	 */
	public final static boolean execute(ArrayList<String> actionList) {
		boolean retval = false;

		// A null or empty list returns false without starting su.
		if(null!=actionList&&actionList.size()>0){
			try {
				Process suProcess = Runtime.getRuntime().exec("su");

				DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
				for (String action : actionList) {
					os.writeBytes(action+"\n");
					os.flush();
				}
				os.writeBytes("exit\n");
				os.flush();

				try {
					// waitFor blocks the caller until su exits; only exit code 255 gives false, so
					// any other code, even a non-zero one, gives true.
					int suProcessRetval=suProcess.waitFor();
					if (255!=suProcessRetval) {
						// Root access granted
						retval=true;
					}
				} catch (Exception ex) {
					Log.e("ROOT", "Error executing root action", ex);
				}
			} catch (IOException ex) {
				Log.w("ROOT", "Can't get root access", ex);
			} catch (SecurityException ex) {
				Log.w("ROOT", "Can't get root access", ex);
			} catch (Exception ex) {
				Log.w("ROOT", "Error executing internal operation", ex);
			}
		}
		return retval;
	}

	/**
	 * Neither waits for su nor reports whether the command ran.
	 */
	public final static void executeWithoutReturn(String action) {
		try {
			Process suProcess = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
			os.writeBytes(action+"\n");
			os.flush();
			os.writeBytes("exit\n");
			os.flush();
		} catch (IOException ex) {
			Log.w("ROOT", "Can't get root access", ex);
		} catch (SecurityException ex) {
			Log.w("ROOT", "Can't get root access", ex);
		} catch (Exception ex) {
			Log.w("ROOT", "Error executing internal operation", ex);
		}
	}
}
