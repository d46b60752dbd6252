/*
 * Carries one of two pieces of work as a Runnable, chosen by type, with its untyped fields cast to
 * whatever that branch needs. Type 0 repeats the inline app open load of AppOpenAd.loadAppOpenAd
 * off the main thread. Any other type checks a UnitRegistry under its lock and starts a
 * RemoteLoader only for an unknown ad unit while the store is open.
 */
package app.ads.appopen;

import preload.PreloadStore;
import preload.RemoteLoader;
import preload.UnitRegistry;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.D9_2;
import com.google.android.gms.internal.ads.Dl;
import com.google.android.gms.internal.ads.Ej;
import com.google.android.gms.internal.ads.zh;

import ads.LoadRequest;

import client.AdManager;
import client.ClientFactory;
import client.ClientHub;
import client.ManagerCreator;
import client.RequestConverter;
import client.RequestInfo;
import client.SizeSpec;

import remote.ObjectHandle;

import util.ClientLogger;

/**
 * Background task.
 * Type 0: loads an app open ad.
 * Any other type: hands a wrapped context to the remote loader when the ad unit
 * is not registered yet.
 */
public final class AppOpenLoadTask implements Runnable {
   public final int type;
   /**
    * Cast to Context for type 0 and to PreloadStore otherwise; a mismatch fails with
    * ClassCastException only when run executes.
    */
   public final Object context;
   public final String adUnitId;
   /**
    * LoadRequest for type 0, RemoteLoader otherwise.
    */
   public final Object payload;
   // Load callback for type 0, remote listener otherwise.
   public final Object callback;

   public AppOpenLoadTask(int type, Object context, Object payload, Object callback, String adUnitId) {
      this.type = type;
      this.context = context;
      this.adUnitId = adUnitId;
      this.payload = payload;
      this.callback = callback;
   }

   @Override
   public final void run() {
      switch(type) {
         case 0: {
            Context context = (Context)this.context;
            String adUnitId = this.adUnitId;
            LoadRequest request = (LoadRequest)payload;
            AppOpenAd.AppOpenLoadCallback callback = (AppOpenAd.AppOpenLoadCallback)this.callback;
            try {
               RequestInfo adRequestInfo = request.info;
               zh responseHolder = new zh();
               try {
                  long currentTimeMillis = System.currentTimeMillis();
                  SizeSpec sizeSpec = SizeSpec.create();
                  ClientFactory factory = ClientHub.instance.factory;
                  AdManager adLoader = (AdManager)new ManagerCreator(factory, context, sizeSpec, adUnitId, responseHolder).create(context, false);
                  if (adLoader != null) {
                     adRequestInfo.requestTime = currentTimeMillis;
                     adLoader.setLoadListener(new D9_2(callback, adUnitId));
                     adLoader.loadAd(RequestConverter.convert(context, adRequestInfo));
                  }
               } catch (RemoteException e) {
                  ClientLogger.logException("#007 Could not call remote method.", e);
               }
            } catch (IllegalStateException e) {
               Ej.b(context).a("AppOpenAd.load", e);
            }
            break;
         }
         default: {
            PreloadStore loaderStore = (PreloadStore)context;
            String adUnitId = this.adUnitId;
            RemoteLoader loader = (RemoteLoader)payload;
            Dl callback = (Dl)this.callback;
            UnitRegistry registry = loaderStore.registry;
            // refresh() is called before the lock is taken; only the contains check runs under
            // registry.lock.
            registry.refresh();
            boolean known;
            synchronized (registry.lock) {
               known = registry.adUnits.contains(adUnitId);
            }
            // Both conditions must hold: a registered ad unit or a closed store skips the load,
            // and nothing is reported to the callback in that case.
            if (!known && !loaderStore.isClosed()) {
               // The store's context is wrapped in an ObjectHandle, and the third argument is
               // always null.
               loader.load(new ObjectHandle<>(loaderStore.context), callback, null);
            }
            break;
         }
      }
   }
}
