/*
 * A process-wide singleton that binds and unbinds service connections and tracks which connections
 * it bound. Connections that are not a0_2 are recorded in a concurrent map before binding. The
 * record is removed if binding fails or throws, and removed again on unbind. a0_2 connections
 * bypass the map entirely. Callers should unbind through this object, so a tracked connection is
 * unbound and its record cleared together.
 */
package app.connection;

import B3.I_2;

import O5.a0_2;
import O5.l_2;

import T5.e_2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionBinder {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile ConnectionBinder instance = null;
    public static final Object lock = new Object();

    /**
     * Maps each tracked connection to itself. bind adds the entry before binding and drops it when
     * binding fails or throws, and unbind removes it.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ConnectionBinder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionBinder();
                }
            }
        }
        // The volatile field is read once into a local, so the reference passed to l_2.e and the
        // one returned are the same.
        final ConnectionBinder instance = ConnectionBinder.instance;
        l_2.e(instance);
        return instance;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        ConcurrentHashMap connections = this.connections;

        boolean unbindDirectly = false;
        // a0_2 connections never enter the map. Those and any connection not currently tracked are
        // unbound directly, with no map update.
        if ((serviceConnection instanceof a0_2) || !connections.containsKey(serviceConnection)) {
            unbindDirectly = true;
        }
        if (unbindDirectly) {
            try {
                // The system throws IllegalArgumentException for a connection it does not know.
                // That and the other two listed exceptions are swallowed, so unbinding twice does
                // not throw here.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            } catch (NoSuchElementException ignored) {
            }
            return;
        }
        try {
            ServiceConnection trackedConnection = (ServiceConnection) connections.get(serviceConnection);
            try {
                context.unbindService(trackedConnection);
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            } catch (NoSuchElementException ignored) {
            }
        } finally {
            // finally clears the record even when unbindService throws something not caught above.
            connections.remove(serviceConnection);
        }
    }

    public final boolean bind(Context context, String tag, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        boolean bindService;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);
            // If the package lookup throws NameNotFoundException, the stopped-state check is
            // skipped and binding goes ahead.
            try {
                // Refuse to bind into a package that is in the stopped state
                if (((e_2.a(context).a(packageName, 0).flags & 2097152) != 0)) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (!(serviceConnection instanceof a0_2)) {
            ConcurrentHashMap connections = this.connections;
            // putIfAbsent uses the connection as both key and value. A repeat bind with the same
            // object leaves the entry in place and logs nothing. Only an equal but distinct object
            // already mapped triggers the warning.
            ServiceConnection previousConnection = (ServiceConnection) connections.putIfAbsent(serviceConnection, serviceConnection);
            if (previousConnection != null && serviceConnection != previousConnection) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, tag, intent.getAction()));
            }
            if (executor == null) {
                executor = null;
            }
            try {
                // On API 29 and above with an executor, binding goes through I_2.j. Otherwise
                // Context.bindService is used with the given flags and the executor is ignored.
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bindService = I_2.j(flags, context, intent, serviceConnection, executor);
                } else {
                    bindService = context.bindService(intent, serviceConnection, flags);
                }
            } catch (Throwable throwable) {
                // The two-argument remove drops the entry only if it still maps to this
                // connection. The original throwable then propagates to the caller.
                connections.remove(serviceConnection, serviceConnection);
                throw throwable;
            }
            if (!bindService) {
                // A false result means the system did not bind, so the record is dropped and a
                // later unbind takes the direct path.
                connections.remove(serviceConnection, serviceConnection);
                return false;
            }
            return bindService;
        }
        if (executor == null) {
            executor = null;
        }
        // a0_2 connections are never tracked: the bind result is returned as is, and nothing is
        // cleaned up on failure.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            bindService = I_2.j(flags, context, intent, serviceConnection, executor);
        } else {
            bindService = context.bindService(intent, serviceConnection, flags);
        }
        return bindService;
    }
}
