/*
 * Process-wide singleton that binds to FunService once and caches the BinderPoolImpl the
 * connection delivers. queryBinder then asks that pool for a binder by code. The pool field is
 * volatile, so isInitialized and queryBinder read it from any thread without the lock.
 */
package com.melvivan.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.melvivan.aidl.music.IMusicPlayerImpl;
import com.melvivan.application.ElnetroApp;

/**
 * Binds to FunService once and hands out the binders it serves by code (1: the music player).
 * FunService.onBind returns a BinderPoolImpl; until the connection is up, isInitialized() is
 * false and clients retry later.
 */
public class BinderPool {
    public static final int BINDER_MUSIC = 1;
    /** The service whose onBind hands out the pool: com.melvivan.servers.FunService. */
    public static final String SERVICE = "com.melvivan.servers.FunService";
    private static volatile BinderPool instance;
    private final Context context;
    /**
     * Null until onServiceConnected delivers the pool, and null again after a disconnect or
     * unbind.
     */
    private volatile BinderPoolImpl binderPool;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder is ignored, leaving isInitialized false.
            if (service instanceof BinderPoolImpl) {
                binderPool = (BinderPoolImpl) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binderPool = null;
        }
    };

    private BinderPool(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BinderPool getInstance(Context context) {
        // Double-checked locking; the context of the first call is the one kept, and later
        // arguments are ignored.
        if (instance == null) {
            synchronized (BinderPool.class) {
                if (instance == null) {
                    instance = new BinderPool(context);
                }
            }
        }
        return instance;
    }

    public synchronized void createBinderPool() {
        if (!bound) {
            Intent intent = new Intent().setClassName(context, SERVICE);
            // If binding fails, bound stays false, so the next call tries again; a call while
            // bound does nothing.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public boolean isInitialized() {
        return binderPool != null;
    }

    public IBinder queryBinder(int binderCode) {
        // Read once, so a disconnect between the check and the call cannot lead to a null
        // dereference.
        BinderPoolImpl pool = binderPool;
        return pool != null ? pool.queryBinder(binderCode) : null;
    }

    public synchronized void unbindService(Context context) {
        if (bound) {
            bound = false;
            binderPool = null;
            // Unbinds on the stored application context, the one the bind used.
            this.context.unbindService(connection);
        }
    }

    /**
     * The binder FunService returns from onBind. The music player is one per process.
     */
    public static class BinderPoolImpl extends Binder {
        /**
         * Static, so every pool in the process hands out the same player, created on first request
         * under the class lock.
         */
        private static IMusicPlayerImpl musicPlayer;

        public IBinder queryBinder(int binderCode) {
            if (binderCode == BINDER_MUSIC) {
                synchronized (BinderPoolImpl.class) {
                    if (musicPlayer == null) {
                        musicPlayer = new IMusicPlayerImpl(ElnetroApp.appContext);
                    }
                    return musicPlayer;
                }
            }
            return null;
        }
    }
}
