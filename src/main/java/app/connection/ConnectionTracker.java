/*
 * Keeps track of ServiceConnection objects bound through it, so a later unbind can find the
 * connection it recorded. bindWithExecutor refuses explicit intents whose package is stopped,
 * records the connection in a concurrent map, binds, and drops the record if binding throws or
 * returns false. unbind removes the record in a finally block and ignores the usual unbind
 * exceptions. UntrackedServiceConnection instances never enter the map. One shared instance comes
 * from getInstance.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.service.UntrackedServiceConnection;

import app.compat.BindHelper;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.util.PackageLookup;

import app.common.Logger;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;
    /**
     * Maps each tracked connection to itself. unbind reads the stored value, which stays the
     * instance registered first when an equal but distinct connection is bound later.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ConnectionTracker getInstance() {
        // The first null check skips the lock once the instance exists. The second, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (lock) {
                try {
                    if (instance == null) {
                        instance = new ConnectionTracker();
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Logger.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final boolean bind(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        // The context's class name is passed only for the duplicate-binding log message.
        return bindWithExecutor(context, context.getClass().getName(), intent, serviceConnection, flags, null);
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        // A tracked connection is unbound through the instance held in the map. Anything else,
        // including a connection never bound here, is unbound as given.
        if (!(serviceConnection instanceof UntrackedServiceConnection) && this.connections.containsKey(serviceConnection)) {
            try {
                try {
                    context.unbindService((ServiceConnection) this.connections.get(serviceConnection));
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                    // Failures while unbinding are ignored.
                }
                // The return runs after the finally block, so the map entry is removed whether
                // unbindService succeeds or throws.
                return;
            } finally {
                this.connections.remove(serviceConnection);
            }
        }
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            // Failures while unbinding are ignored.
        }
    }

    public final boolean bindWithExecutor(Context context, String str, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        // Implicit intents have no component, so they skip the stopped-package check. If the
        // package is not found, the error is ignored and binding goes ahead.
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 2097152 marks an application in the stopped state.
                if ((PackageLookup.of(context).getApplicationInfo(0, packageName).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        boolean bound = false;
        if (!(serviceConnection instanceof UntrackedServiceConnection)) {
            // putIfAbsent returns null for a new key. A non-null result means an equal key is
            // already tracked, and the earlier instance is kept.
            ServiceConnection serviceConnection2 = (ServiceConnection) this.connections.putIfAbsent(serviceConnection, serviceConnection);
            if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str, intent.getAction()));
            }
            try {
                // The executor is used only from Android Q (API 29) on. On older releases, or with
                // a null executor, plain bindService runs and the executor is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                    bound = BindHelper.bindService(flags, context, intent, serviceConnection, executor);
                } else {
                    bound = context.bindService(intent, serviceConnection, flags);
                }
            } catch (Throwable th) {
                // The two-argument remove drops the entry only while it still maps to this very
                // instance.
                this.connections.remove(serviceConnection, serviceConnection);
                throw th;
            }
            if (bound) {
                return bound;
            }
            this.connections.remove(serviceConnection, serviceConnection);
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
            bound = BindHelper.bindService(flags, context, intent, serviceConnection, executor);
        } else {
            bound = context.bindService(intent, serviceConnection, flags);
        }
        return bound;
    }
}
