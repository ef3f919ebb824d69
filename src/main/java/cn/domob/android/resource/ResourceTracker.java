/*
 * Keeps a process-wide singleton with two maps keyed by the caller's Class. ResourceLoader reads
 * these maps from its download threads, so every method synchronizes on the tracker.
 */
package cn.domob.android.resource;

import android.content.Context;

import cn.domob.android.resource.AdCacheHelper.ResourceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per identity (the caller's class), the listener told of its downloads and the
 * application context its downloads run with.
 */
public class ResourceTracker {

    private static final ResourceTracker instance = new ResourceTracker();

    private final Map<Class<?>, ResourceListener> listeners = new HashMap<Class<?>, ResourceListener>();
    private final Map<Class<?>, Context> contexts = new HashMap<Class<?>, Context>();

    public static ResourceTracker getInstance() {
        return instance;
    }

    /**
     * One listener per identity. Registering again replaces the previous listener.
     */
    public synchronized void registerListener(Class<?> identify, ResourceListener listener) {
        listeners.put(identify, listener);
    }

    /**
     * Drops both the listener and the bound context. Until bindContext is called again,
     * ResourceLoader gets a null context for this identity.
     */
    public synchronized void unregisterListener(Class<?> identify) {
        listeners.remove(identify);
        contexts.remove(identify);
    }

    public synchronized void bindContext(Class<?> identify, Context context) {
        // Stores the application context rather than the caller's own context, such as an
        // Activity. The context must not be null, since getApplicationContext is called on it.
        contexts.put(identify, context.getApplicationContext());
    }

    public synchronized Context getContext(Class<?> identify) {
        return contexts.get(identify);
    }

    public synchronized ResourceListener getListener(Class<?> identify) {
        return listeners.get(identify);
    }

}
