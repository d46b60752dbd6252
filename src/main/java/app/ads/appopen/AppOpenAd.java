/*
 * Starts an app open ad load for an ad unit, either inline on the calling main thread or by
 * queuing an AppOpenLoadTask of type 0 on BackgroundTasks.executor. Both paths take the
 * RequestInfo from the LoadRequest and build an AdManager through ManagerCreator with a fresh
 * SizeSpec and zh. They then stamp the request time, attach a D9_2 listener wrapping the callback
 * and ad unit id, and load the converted request. Subclasses supply the loaded ad's details and
 * how it is shown.
 */
package app.ads.appopen;

import checks.ThreadChecks;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.AD;
import com.google.android.gms.internal.ads.D9_2;
import com.google.android.gms.internal.ads.cd;
import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.ads.zh;

import java.util.Objects;

import ads.AdDetails;
import ads.LoadCallback;
import ads.LoadRequest;

import client.AdManager;
import client.ClientConfig;
import client.ClientFactory;
import client.ClientHub;
import client.ManagerCreator;
import client.RequestConverter;
import client.RequestInfo;
import client.SizeSpec;

import util.BackgroundTasks;
import util.ClientLogger;

public abstract class AppOpenAd {
   public static void loadAppOpenAd(final Context context, final String adUnitId, final LoadRequest request, final AD loadCallback) {
      Objects.requireNonNull(context, "Context cannot be null.");
      Objects.requireNonNull(adUnitId, "adUnitId cannot be null.");
      ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
      lc.a(context);
      // When both flags are on, the load runs on a background executor instead.
      if ((Boolean)cd.d.c() && (Boolean)ClientConfig.instance.flags.read(lc.Oa)) {
         BackgroundTasks.executor.execute(new AppOpenLoadTask(0, context, request, loadCallback, adUnitId));
      } else {
         // request is not null-checked, so a null request fails here with NullPointerException.
         RequestInfo adRequestInfo = request.info;
         zh responseHolder = new zh();

         // A RemoteException from creating the manager or loading is only logged, and this method
         // never calls loadCallback itself, neither on that path nor when create returns null.
         try {
            long currentTimeMillis = System.currentTimeMillis();
            SizeSpec sizeSpec = SizeSpec.create();
            ClientFactory factory = ClientHub.instance.factory;
            AdManager adLoader = (AdManager)new ManagerCreator(factory, context, sizeSpec, adUnitId, responseHolder).create(context, false);
            if (adLoader != null) {
               adRequestInfo.requestTime = currentTimeMillis;
               adLoader.setLoadListener(new D9_2(loadCallback, adUnitId));
               adLoader.loadAd(RequestConverter.convert(context, adRequestInfo));
            }
         } catch (RemoteException e) {
            ClientLogger.logException("#007 Could not call remote method.", e);
         }

      }
   }

   public abstract AdDetails getAdLoader();

   public abstract void show(Activity activity);

   public abstract static class AppOpenLoadCallback extends LoadCallback<AppOpenAd> {
   }
}
