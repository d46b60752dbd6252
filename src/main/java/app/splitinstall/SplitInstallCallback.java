/*
 * Binder interface with two callbacks, each receiving an integer and a Bundle.
 */
package app.splitinstall;

import android.os.Bundle;
import android.os.IInterface;

public interface SplitInstallCallback extends IInterface {
  void onStateChanged(int sessionId, Bundle resp);
  void onRequestResult(int statusCode, Bundle resultBundel);
}
