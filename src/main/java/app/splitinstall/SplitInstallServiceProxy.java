/*
 * Client-side proxy that turns each SplitInstallService call into a one-way Binder transaction on
 * the wrapped IBinder. Each method fills a pooled Parcel in a fixed order: interface token,
 * package name, request data, present marker, Bundle and callback binder. It then sends the parcel
 * and recycles it, with no reply read back.
 */
package app.splitinstall;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

import app.splitcallbacks.CancelInstallCallback;
import app.splitcallbacks.StartInstallCallback;

public final class SplitInstallServiceProxy implements SplitInstallService, IInterface {
  public final IBinder binder;

  public SplitInstallServiceProxy(IBinder binder) {

        this.binder = binder;
    }

  @Override
  public final void startInstall(String packageName, ArrayList moduleNames,
                                 Bundle bundle, StartInstallCallback callback) throws RemoteException {

      Parcel parcel = Parcel.obtain();
      // The token must match the descriptor the remote stub checks, or the service rejects the
      // transaction.
      parcel.writeInterfaceToken("com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
      parcel.writeString(packageName);
      parcel.writeTypedList(moduleNames);
      int initMarker = ProtocolConstants.INIT_MARKER;
      // marks the bundle as present
      parcel.writeInt(1);
      // The bundle must be non-null; a null one throws here before anything is sent.
      bundle.writeToParcel(parcel, 0);
      // The callback is sent as a binder object so the service can call back into this process.
      parcel.writeStrongBinder(callback);

      try {
          // one-way call
          binder.transact(2, parcel, null, 1);
      } finally {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          parcel.recycle();
      }
  }

    @Override
    public final IBinder asBinder() {

        return binder;
    }

    @Override
    public final void cancelInstall(String packageName, int sessionId,
                                    Bundle bundle, CancelInstallCallback callback)
            throws RemoteException {

      Parcel parcel = Parcel.obtain();

        parcel.writeInterfaceToken("com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
        parcel.writeString(packageName);
        // Fields follow the same order as in startInstall, with the session id in place of the
        // module list, because the remote side reads them by position.
        parcel.writeInt(sessionId);
        int initMarker = ProtocolConstants.INIT_MARKER;
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder(callback);

      try {
          // The transaction code tells the remote side which method to run; flag 1 is
          // IBinder.FLAG_ONEWAY, so the call returns without waiting and no reply parcel is
          // passed.
          binder.transact(4, parcel, null, 1);
      } finally {
          parcel.recycle();
      }
    }
}
