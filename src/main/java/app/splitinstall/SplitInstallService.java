/*
 * Binder interface with a start call and a cancel call. Each takes the caller's package name, a
 * Bundle and a callback object that is passed to the remote side. Both may throw RemoteException
 * when the binder call fails.
 */
package app.splitinstall;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

import app.splitcallbacks.CancelInstallCallback;
import app.splitcallbacks.StartInstallCallback;

public interface SplitInstallService extends IInterface {
  void startInstall(String packageName, ArrayList names, Bundle b, StartInstallCallback sessionIdCollector)
          throws RemoteException;
  void cancelInstall(String packageName, int sessionId, Bundle bundle,
                     CancelInstallCallback status) throws RemoteException;
}
